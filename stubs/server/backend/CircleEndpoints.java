package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Endpoints: circle posts, comments, fans, videos, live. */
final class CircleEndpoints {

    private CircleEndpoints() {
    }

    static void register(ShopServer server) {
        // Circle feed: "A" all posts (most liked first), "M" the caller's own posts.
        server.on("apiv1-1/snsSay-list", call -> {
            String me = call.param("qmi_id");
            List<JsonObject> posts = new ArrayList<>();
            for (JsonElement element : server.list("circlePosts")) {
                JsonObject post = element.getAsJsonObject();
                if (!"M".equals(call.param("type")) || str(post, "qmi_id").equals(me)) {
                    posts.add(post);
                }
            }
            if (!"M".equals(call.param("type"))) {
                posts.sort((a, b) -> likes(server, str(b, "qss_id")) - likes(server, str(a, "qss_id")));
            }
            JsonArray all = new JsonArray();
            for (JsonObject post : posts) {
                JsonObject item = author(server, post, me);
                JsonObject goods = server.find("goods", "qgi_id", str(post, "qgi_id"));
                item.addProperty("goods_id", str(post, "qgi_id"));
                item.addProperty("qgi_name", goods == null ? "" : str(goods, "qgi_name"));
                item.addProperty("qgi_des", goods == null ? "" : str(goods, "qgi_des"));
                all.add(item);
            }
            JsonObject data = call.pageReply(all);
            data.add("imgList", server.list("circleBanners"));
            return data;
        });
        server.on("apiv1-1/snsSay-details", call -> {
            JsonObject post = post(server, call.required("qss_id"));
            String me = call.param("qmi_id");
            JsonObject info = author(server, post, me);
            info.addProperty("qgi_id", post.has("qgi_id") ? post.get("qgi_id").getAsInt() : 0);
            JsonObject goods = server.find("goods", "qgi_id", str(post, "qgi_id"));
            info.addProperty("qgi_name", goods == null ? "" : str(goods, "qgi_name"));
            info.addProperty("qgi_des", goods == null ? "" : str(goods, "qgi_des"));
            info.addProperty("talk_num", comments(server, "circleComments", "qss_id", str(post, "qss_id")).size());
            info.addProperty("qss_give_up", String.valueOf(likes(server, str(post, "qss_id"))));
            info.addProperty("islike", liked(server, str(post, "qss_id"), me) ? "Y" : "N");
            JsonArray images = new JsonArray();
            for (String path : str(post, "qss_path").split(",")) {
                if (!path.isEmpty()) {
                    images.add(ShopServer.obj("path", path, "qss_img_width", 750, "qss_img_height", 750));
                }
            }
            info.add("qss_img", images);
            JsonArray praises = new JsonArray();
            for (JsonElement element : server.list("circleLikes")) {
                JsonObject like = element.getAsJsonObject();
                if (str(like, "qss_id").equals(str(post, "qss_id"))) {
                    JsonObject member = server.find("members", "qmi_id", str(like, "qmi_id"));
                    praises.add(ShopServer.obj("qmi_id", like.get("qmi_id").getAsInt(),
                            "qmi_portrait", member == null ? "" : str(member, "avatar")));
                }
            }
            JsonObject data = new JsonObject();
            data.add("info", info);
            JsonArray list = comments(server, "circleComments", "qss_id", str(post, "qss_id"));
            JsonArray firstFew = new JsonArray();
            for (int i = 0; i < Math.min(3, list.size()); i++) {
                firstFew.add(list.get(i));
            }
            data.add("list", firstFew);
            data.add("pList", praises);
            return data;
        });
        server.on("apiv1-1/snsSayEvaluate-list", call -> {
            return call.pageReply(comments(server, "circleComments", "qss_id", str(post(server, call.required("qss_id")), "qss_id")));
        });
        // A comment on a post (the app's "praiseTalk" sends the comment text).
        server.on("apiv1-1/memberInfotalkparise-add", call -> {
            JsonObject member = call.member();
            JsonObject post = post(server, call.required("qss_id"));
            String content = call.required("qsc_cont");
            server.list("circleComments").add(ShopServer.obj("qsc_id", server.nextId("circleComments", "qsc_id"),
                    "qss_id", post.get("qss_id").getAsInt(), "qmi_id", member.get("qmi_id").getAsInt(),
                    "qsc_cont", content, "qsc_time", now()));
            return new JsonObject();
        });
        // Like a post (once).
        server.on("apiv1-1/memberlike-add", call -> {
            JsonObject member = call.member();
            String id = call.required("qss_id");
            likeOnce(server, "circleLikes", "qss_id", id, str(member, "qmi_id"));
            return new JsonObject();
        });
        server.on("apiv1-1/public-say", call -> {
            // Each picture is kept with its bytes ("uploads") and answered with its address.
            JsonArray urls = new JsonArray();
            for (JsonObject file : call.files) {
                urls.add(ShopServer.obj("url", server.upload("say", file)));
            }
            if (urls.size() == 0) {
                throw new ShopServer.Fail("0001", "没有图片");
            }
            JsonObject data = new JsonObject();
            data.add("urls", urls);
            return data;
        });
        server.on("apiv1-1/memberInfotalk-add", call -> {
            JsonObject member = call.member();
            String title = call.required("qss_title");
            long id = server.nextId("circlePosts", "qss_id");
            JsonObject post = ShopServer.obj("qss_id", id, "qmi_id", member.get("qmi_id").getAsInt(),
                    "qss_title", title, "qss_cont", call.param("qss_cont"), "qss_path", call.param("qss_path"),
                    "qgi_id", call.param("qgi_id"), "qss_time", now());
            server.list("circlePosts").add(post);
            return ShopServer.obj("qss_id", id);
        });
        // Goods to tie to a new post: "O" the goods of the caller's orders, "A" all goods; by name.
        server.on("apiv1-1/memberInfoBuyGoods-list", call -> {
            List<String> bought = new ArrayList<>();
            if ("O".equals(call.param("search_type"))) {
                String me = str(call.member(), "qmi_id");
                for (JsonElement order : server.list("orders")) {
                    if (str(order.getAsJsonObject(), "qmi_id").equals(me)) {
                        goodsIds(order, bought);
                    }
                }
            }
            JsonArray all = new JsonArray();
            for (JsonElement element : server.list("goods")) {
                JsonObject goods = element.getAsJsonObject();
                if (("O".equals(call.param("search_type")) && !bought.contains(str(goods, "qgi_id")))
                        || !str(goods, "qgi_name").contains(call.param("qgi_name"))) {
                    continue;
                }
                all.add(ShopServer.obj("qgi_id", goods.get("qgi_id").getAsInt(), "qgi_name", str(goods, "qgi_name"),
                        "qgi_path", str(goods, "qgi_path"), "qgi_orig_price", goods.get("qgi_orig_price").getAsInt()));
            }
            return call.pageReply(all);
        });
        // A user's page: counts and their posts (qcp_id is the viewed user, qmi_id the caller).
        server.on("apiv1-1/memberInfoTalk-list", call -> {
            String target = call.required("qcp_id");
            JsonObject user = server.find("members", "qmi_id", target);
            if (user == null) {
                throw new ShopServer.Fail("0002", "用户不存在");
            }
            JsonObject data = profile(server, user);
            JsonArray posts = new JsonArray();
            for (JsonElement element : server.list("circlePosts")) {
                JsonObject post = element.getAsJsonObject();
                if (str(post, "qmi_id").equals(target)) {
                    posts.add(ShopServer.obj("qss_id", post.get("qss_id").getAsInt(), "qss_title", str(post, "qss_title"),
                            "qss_path", str(post, "qss_path").split(",")[0]));
                }
            }
            data.add("list", posts);
            data.addProperty("islike", follows(server, call.param("qmi_id"), target) ? "Y" : "N");
            return data;
        });
        // "F": who follows the user; "A": whom the user follows.
        server.on("apiv1-1/memberInfoFans-list", call -> {
            String target = call.required("qcp_id");
            boolean fans = "F".equals(call.param("type"));
            JsonArray all = new JsonArray();
            for (JsonObject follow : memberFollows(server)) {
                String other = fans ? str(follow, "target_id") : str(follow, "qmi_id");
                if (other.equals(target)) {
                    JsonObject user = server.find("members", "qmi_id", fans ? str(follow, "qmi_id") : str(follow, "target_id"));
                    if (user != null) {
                        all.add(profile(server, user));
                    }
                }
            }
            return call.pageReply(all);
        });
        // The live room: the broadcast that is on now ("1"), else the next one, with its goods.
        server.on("apiv1-1/livebroadcast-readlist", call -> {
            JsonObject live = server.find("lives", "qv_status", "1");
            if (live == null && server.list("lives").size() > 0) {
                live = server.list("lives").get(0).getAsJsonObject();
            }
            if (live == null) {
                throw new ShopServer.Fail("0002", "暂无直播");
            }
            return video(server, live, "list");
        });
        // Video wall: the recommended ones on top (tuiList), all of them paged below.
        server.on("apiv1-1/video-readList", call -> {
            JsonArray top = new JsonArray();
            JsonArray all = new JsonArray();
            for (JsonElement element : server.list("videos")) {
                JsonObject video = video(server, element.getAsJsonObject(), "goods_list");
                all.add(video);
                if (video.has("recommend") && video.get("recommend").getAsBoolean()) {
                    top.add(video);
                }
            }
            JsonObject data = new JsonObject();
            data.add("video_list", call.page(all));
            data.add("pager", call.pager);
            data.add("tuiList", top);
            return data;
        });
        // A video's detail; each view counts once more.
        server.on("apiv1-1/video-info", call -> {
            JsonObject stored = server.find("videos", "qv_id", call.required("qv_id"));
            if (stored == null) {
                throw new ShopServer.Fail("0002", "视频不存在");
            }
            stored.addProperty("qv_nums", stored.get("qv_nums").getAsInt() + 1);
            JsonObject video = video(server, stored, "list");
            video.addProperty("qv_length", str(stored, "qv_length"));
            video.add("share", ShopServer.obj("qv_id", stored.get("qv_id").getAsInt(), "qv_address", str(stored, "qv_address")));
            return video;
        });
        server.on("apiv1-1/videovaluation-list", call ->
                call.pageReply(comments(server, "videoComments", "qv_id", call.required("qv_id"))));
        server.on("apiv1-1/videovaluation-add", call -> {
            JsonObject member = call.member();
            String id = call.required("qv_id");
            if (server.find("videos", "qv_id", id) == null) {
                throw new ShopServer.Fail("0002", "视频不存在");
            }
            server.list("videoComments").add(ShopServer.obj("qge_id", server.nextId("videoComments", "qge_id"),
                    "qv_id", Long.parseLong(id), "qmi_id", member.get("qmi_id").getAsInt(),
                    "qge_content", call.required("qge_content"), "qge_time", now()));
            return new JsonObject();
        });
        // Praise a video (once per member); the video screen sends the video id as qss_id.
        server.on("apiv1-1/videopraise-add", call -> {
            String me = str(call.member(), "qmi_id");
            String id = call.required("qss_id");
            if (server.find("videos", "qv_id", id) == null) {
                throw new ShopServer.Fail("0002", "视频不存在");
            }
            likeOnce(server, "videoPraises", "qv_id", id, me);
            return new JsonObject();
        });
    }

    private static String str(JsonObject record, String field) {
        return record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** The stored video with its goods (their records from "goods") under the given name. */
    private static JsonObject video(ShopServer server, JsonObject stored, String goodsField) {
        JsonObject video = stored.deepCopy();
        video.remove("goods");
        JsonArray goodsList = new JsonArray();
        if (stored.has("goods")) {
            for (JsonElement id : stored.getAsJsonArray("goods")) {
                JsonObject goods = server.find("goods", "qgi_id", id.getAsString());
                if (goods != null) {
                    goodsList.add(ShopServer.obj("qgi_id", goods.get("qgi_id").getAsInt(), "qgi_name", str(goods, "qgi_name"),
                            "qgi_des", str(goods, "qgi_des"), "qgi_path", str(goods, "qgi_path"),
                            "qgi_shop_prices", str(goods, "qgi_shop_prices"), "qgi_orig_price", str(goods, "qgi_orig_price")));
                }
            }
        }
        video.add(goodsField, goodsList);
        return video;
    }

    /** Every qgi_id under the record (an order and its goods lines). */
    private static void goodsIds(JsonElement element, List<String> into) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (entry.getKey().equals("qgi_id") && entry.getValue().isJsonPrimitive()) {
                    into.add(entry.getValue().getAsString());
                } else {
                    goodsIds(entry.getValue(), into);
                }
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                goodsIds(item, into);
            }
        }
    }

    private static JsonObject post(ShopServer server, String id) {
        JsonObject post = server.find("circlePosts", "qss_id", id);
        if (post == null) {
            throw new ShopServer.Fail("0002", "说说不存在");
        }
        return post;
    }

    /** The post as a list item: its fields with its author's name and portrait, and whether the caller follows them. */
    private static JsonObject author(ShopServer server, JsonObject post, String me) {
        JsonObject item = post.deepCopy();
        JsonObject member = server.find("members", "qmi_id", str(post, "qmi_id"));
        item.addProperty("qmi_username", member == null ? "" : str(member, "nick_name"));
        item.addProperty("qmi_portrait", member == null ? "" : str(member, "avatar"));
        item.addProperty("isEvaluate", follows(server, me, str(post, "qmi_id")) ? "Y" : "N");
        return item;
    }

    private static JsonObject profile(ShopServer server, JsonObject user) {
        String id = str(user, "qmi_id");
        int talks = 0;
        for (JsonElement element : server.list("circlePosts")) {
            talks += str(element.getAsJsonObject(), "qmi_id").equals(id) ? 1 : 0;
        }
        int fans = 0;
        int attention = 0;
        for (JsonObject follow : memberFollows(server)) {
            fans += str(follow, "target_id").equals(id) ? 1 : 0;
            attention += str(follow, "qmi_id").equals(id) ? 1 : 0;
        }
        return ShopServer.obj("qmi_id", user.get("qmi_id").getAsInt(), "qmi_username", str(user, "nick_name"),
                "qmi_portrait", str(user, "avatar"), "qmi_sex", str(user, "sex"),
                "talk_num", talks, "fans_num", fans, "attention_num", attention);
    }

    private static boolean follows(ShopServer server, String me, String target) {
        for (JsonObject follow : memberFollows(server)) {
            if (str(follow, "qmi_id").equals(me) && str(follow, "target_id").equals(target)) {
                return true;
            }
        }
        return false;
    }

    /** Members following members: the follows the goods area's goodsCollection-add stores with qmi_type "A". */
    private static List<JsonObject> memberFollows(ShopServer server) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : server.list("follows")) {
            if ("A".equals(str(element.getAsJsonObject(), "qmi_type"))) {
                out.add(element.getAsJsonObject());
            }
        }
        return out;
    }

    private static int likes(ShopServer server, String id) {
        int count = 0;
        for (JsonElement element : server.list("circleLikes")) {
            count += str(element.getAsJsonObject(), "qss_id").equals(id) ? 1 : 0;
        }
        return count;
    }

    private static boolean liked(ShopServer server, String id, String me) {
        for (JsonElement element : server.list("circleLikes")) {
            JsonObject like = element.getAsJsonObject();
            if (str(like, "qss_id").equals(id) && str(like, "qmi_id").equals(me)) {
                return true;
            }
        }
        return false;
    }

    /** Keeps the member's like (of the collection) of the post or video whose field is the id; a second is refused. */
    private static void likeOnce(ShopServer server, String collection, String field, String id, String me) {
        JsonArray likes = server.list(collection);
        for (JsonElement element : likes) {
            JsonObject like = element.getAsJsonObject();
            if (str(like, field).equals(id) && str(like, "qmi_id").equals(me)) {
                throw new ShopServer.Fail("0003", "已经赞过了");
            }
        }
        likes.add(ShopServer.obj(field, Long.parseLong(id), "qmi_id", Long.parseLong(me)));
    }

    /** The comments (of the collection) on the post or video whose field is the id, newest first, with their authors. */
    private static JsonArray comments(ShopServer server, String collection, String field, String id) {
        JsonArray list = new JsonArray();
        JsonArray all = server.list(collection);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject comment = all.get(i).getAsJsonObject();
            if (str(comment, field).equals(id)) {
                JsonObject item = comment.deepCopy();
                JsonObject member = server.find("members", "qmi_id", str(comment, "qmi_id"));
                item.addProperty("qmi_username", member == null ? "" : str(member, "nick_name"));
                item.addProperty("qmi_portrait", member == null ? "" : str(member, "avatar"));
                list.add(item);
            }
        }
        return list;
    }
}
