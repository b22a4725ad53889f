package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Endpoints: goods lists and detail, follows, coupons of goods, flash sale, group purchases, ranking, brands. */
final class GoodsEndpoints {

    private GoodsEndpoints() {
    }

    static void register(ShopServer server) {
        // A class's goods (type P), or a featured collection's goods and title (type T, type_id = its id).
        server.on("apiv1-1/goodstype-readlist", call -> {
            boolean featured = "T".equals(call.param("type"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : all(server, "goods")) {
                boolean inFeature = g.has("features") && g.getAsJsonArray("features").contains(new com.google.gson.JsonPrimitive(call.param("type_id")));
                if (featured ? inFeature : call.param("type_id").equals(str(g, "type_id"))) {
                    found.add(g);
                }
            }
            JsonObject data = listReply(server, call, sorted(found, call.param("sort")));
            JsonObject feature = featured ? server.find("featured", "feature_id", call.param("type_id")) : null;
            if (feature != null) {
                data.add("model", ShopServer.obj("title_name", str(feature, "title_name")));
            }
            return data;
        });
        server.on("apiv1-1/goods-search", call -> {
            String keyword = call.param("keyword").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : all(server, "goods")) {
                String text = str(g, "qgi_name") + " " + str(g, "qgi_des") + " " + str(g, "keywords") + " " + str(g, "qgi_code");
                if (!keyword.isEmpty() && text.contains(keyword)) {
                    found.add(g);
                }
            }
            return listReply(server, call, sorted(found, call.param("sort")));
        });
        // Top up to free shipping: money is the cart's total; goods that cover what it lacks of the
        // free-freight threshold, cheapest first.
        server.on("apiv1-1/order_marking", call -> {
            double missing = server.store.getAsJsonObject("freight").get("zero_freight_price").getAsDouble() - call.intParam("money", 0);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : all(server, "goods")) {
                if (g.get("qgi_shop_prices").getAsDouble() >= missing) {
                    found.add(g);
                }
            }
            return listReply(server, call, sorted(found, "S"));
        });
        // Ranking: by the week's ("W") or the month's sales.
        server.on("apiv1-1/front_sales_list", call -> {
            final String field = "W".equals(call.param("sort")) ? "sales_week" : "sales";
            List<JsonObject> found = all(server, "goods");
            found.sort(Comparator.comparingDouble((JsonObject g) -> num(g, field)).reversed());
            return listReply(server, call, found);
        });
        server.on("apiv1-1/goods-info", call -> detail(server, call));
        server.on("apiv1-1/goodSku-read", call -> {
            JsonObject goods = goods(server, call.required("qgi_id"));
            JsonArray chosen = new JsonParser().parse(call.param("sku_json").isEmpty() ? "[]" : call.param("sku_json")).getAsJsonArray();
            for (JsonElement e : goods.getAsJsonArray("skus")) {
                JsonObject sku = e.getAsJsonObject();
                boolean match = true;
                for (JsonElement c : chosen) {
                    JsonObject spec = c.getAsJsonObject();
                    JsonElement value = sku.getAsJsonObject("specs").get(str(spec, "name"));
                    match &= value != null && value.getAsString().equals(str(spec, "value"));
                }
                if (match) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("qss_sku_code", str(sku, "qss_sku_code"));
                    bean.addProperty("qss_img", str(sku, "qss_img"));
                    bean.addProperty("qss_stock", String.valueOf(sku.get("qss_stock").getAsInt()));
                    bean.addProperty("qgi_shop_prices", num(sku, "qgi_shop_prices"));
                    bean.addProperty("qgi_shop_price", (int) num(sku, "qgi_shop_prices"));
                    bean.addProperty("qgi_group_prices", groupPrice(server, goods));
                    bean.addProperty("isSaled", str(goods, "isSaled"));
                    bean.addProperty("isTagged", tagged(server, call, str(sku, "qss_sku_code")) ? "Y" : "N");
                    return bean;
                }
            }
            throw new ShopServer.Fail("2001", "该规格暂无商品");
        });
        // Follow or unfollow (a toggle): goods "B", brand "C", member "A".
        server.on("apiv1-1/goodsCollection-add", call -> {
            JsonObject member = call.member();
            String type = call.required("qmi_type");
            String target = call.required("qgi_id");
            JsonObject follow = follow(server, member, type, target);
            if (follow != null) {
                server.list("follows").remove(follow);
            } else {
                server.list("follows").add(ShopServer.obj("qpa_id", server.nextId("follows", "qpa_id"),
                        "qmi_id", member.get("qmi_id").getAsLong(), "qmi_type", type, "target_id", target));
            }
            return null;
        });
        server.on("apiv1-1/spattention-list", call -> {
            JsonObject member = call.member();
            JsonArray out = new JsonArray();
            for (JsonObject f : followsOf(server, member, "B")) {
                JsonObject g = server.find("goods", "qgi_id", str(f, "target_id"));
                if (g != null) {
                    JsonObject bean = listBean(server, g);
                    bean.addProperty("qpa_id", f.get("qpa_id").getAsInt());
                    bean.addProperty("qgi_code", str(g, "qgi_code"));
                    bean.addProperty("qss_img", str(g, "qgi_path"));
                    out.add(bean);
                }
            }
            return call.pageReply(out);
        });
        server.on("apiv1-1/ppattention-list", call -> {
            JsonObject member = call.member();
            JsonArray out = new JsonArray();
            for (JsonObject f : followsOf(server, member, "C")) {
                JsonObject b = server.find("brands", "qcb_id", str(f, "target_id"));
                if (b != null) {
                    out.add(ShopServer.obj("qpa_id", f.get("qpa_id").getAsInt(), "qcb_id", str(b, "qcb_id"),
                            "qcb_name", str(b, "qcb_name"), "qcb_logo", str(b, "qcb_logo"), "qcb_des", str(b, "qcb_des")));
                }
            }
            return call.pageReply(out);
        });
        // Arrival notice of one SKU: tag_flg "Y" books it, "N" cancels.
        server.on("apiv1-1/modGoodsTag", call -> {
            JsonObject member = call.member();
            String sku = call.required("sku_code");
            JsonObject old = null;
            for (JsonElement e : server.list("arrivalNotices")) {
                JsonObject n = e.getAsJsonObject();
                if (str(n, "sku_code").equals(sku) && str(n, "qmi_id").equals(str(member, "qmi_id"))) {
                    old = n;
                }
            }
            if (old != null) {
                server.list("arrivalNotices").remove(old);
            }
            if ("Y".equals(call.param("tag_flg"))) {
                server.list("arrivalNotices").add(ShopServer.obj("qmi_id", member.get("qmi_id").getAsLong(), "sku_code", sku,
                        "qgi_id", call.param("qgi_id"), "sys_flg", call.param("sys_flg")));
            }
            return null;
        });
        server.on("apiv1-1/goodsEvaluateinfo_list", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : all(server, "goodsComments")) {
                if (str(c, "qgi_id").equals(call.required("qgi_id"))) {
                    JsonObject bean = c.deepCopy();
                    bean.add("qge_images_list", c.get("qge_images"));
                    out.add(bean);
                }
            }
            return call.pageReply(out);
        });
        // Flash sale: the day's time slots, the goods of a slot, remind me (a toggle).
        server.on("apiv1-1/goodstimelimt-list", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : all(server, "timeLimit")) {
                out.add(ShopServer.obj("qlt_id", t.get("qlt_id").getAsInt(), "qlt_status", str(t, "qlt_status"),
                        "qlt_start_time", str(t, "qlt_start_time"), "qlt_end_time", str(t, "qlt_end_time")));
            }
            return call.pageReply(out);
        });
        server.on("apiv1-1/goodslimt-list", call -> {
            JsonObject slot = server.find("timeLimit", "qlt_id", call.required("qlt_id"));
            if (slot == null) {
                throw new ShopServer.Fail("2002", "抢购时段不存在");
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : slot.getAsJsonArray("goods")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject g = server.find("goods", "qgi_id", str(item, "qgi_id"));
                JsonObject bean = item.deepCopy();
                bean.addProperty("qgi_name", str(g, "qgi_name"));
                bean.addProperty("qgi_path", str(g, "qgi_path"));
                bean.addProperty("qo_rmb", num(g, "qgi_shop_prices"));
                bean.addProperty("msg_status", warned(server, call, str(item, "qgl_id")) != null ? "Y" : "N");
                out.add(bean);
            }
            return call.pageReply(out);
        });
        server.on("apiv1-1/goodslimtwarn-add", call -> {
            JsonObject member = call.member();
            JsonObject old = warned(server, call, call.required("qgl_id"));
            if (old != null) {
                server.list("limitWarns").remove(old);
            } else {
                server.list("limitWarns").add(ShopServer.obj("qmi_id", member.get("qmi_id").getAsLong(),
                        "qgl_id", call.param("qgl_id"), "qlt_id", call.param("qlt_id"), "device", call.param("device")));
            }
            return null;
        });
        // Time-limit zone: the campaign's days, and the goods of one day.
        server.on("apiv1-1/goodsLimitColumn", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : all(server, "timeLimit")) {
                if (str(t, "campaign_id").equals(call.param("campaign_id"))) {
                    out.add(ShopServer.obj("qgp_limit_date", str(t, "qgp_limit_date"), "title_text", str(t, "title_text"),
                            "title_time", str(t, "title_time"), "is_default", str(t, "is_default")));
                }
            }
            return call.pageReply(out);
        });
        server.on("apiv1-1/goodsLimitList", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject t : all(server, "timeLimit")) {
                if (str(t, "campaign_id").equals(call.param("campaign_id")) && str(t, "qgp_limit_date").equals(call.param("qgp_limit_date"))) {
                    for (JsonElement e : t.getAsJsonArray("goods")) {
                        found.add(goods(server, str(e.getAsJsonObject(), "qgi_id")));
                    }
                }
            }
            return listReply(server, call, found);
        });
        server.on("apiv1-1/purchase-readlist", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : all(server, "groupPurchases")) {
                JsonObject g = goods(server, str(p, "goods_id"));
                JsonObject bean = p.deepCopy();
                bean.addProperty("qgp_price", (int) num(p, "qgp_prices"));
                bean.addProperty("qgi_name", str(g, "qgi_name"));
                bean.addProperty("qgi_des", str(g, "qgi_des"));
                bean.addProperty("qgi_path", str(g, "qgi_path"));
                bean.addProperty("qgi_orig_price", num(g, "qgi_shop_prices"));
                bean.addProperty("nowtime", System.currentTimeMillis() / 1000);
                out.add(bean);
            }
            return call.pageReply(out);
        });
        server.on("apiv1-1/brand-info", call -> {
            JsonObject brand = server.find("brands", "qcb_id", call.required("qcb_id"));
            if (brand == null) {
                throw new ShopServer.Fail("2003", "品牌不存在");
            }
            JsonObject top = brand.deepCopy();
            List<JsonObject> brandGoods = brandGoods(server, str(brand, "qcb_id"));
            JsonObject member = server.memberOf(call);
            top.addProperty("good_count", brandGoods.size());
            top.addProperty("attention_count", followers(server, "C", str(brand, "qcb_id")));
            top.addProperty("attention", member != null && follow(server, member, "C", str(brand, "qcb_id")) != null ? "Y" : "N");
            JsonArray newList = new JsonArray();
            brandGoods.sort(Comparator.comparing((JsonObject g) -> str(g, "qgi_time")).reversed());
            for (JsonObject g : brandGoods) {
                newList.add(listBean(server, g));
            }
            JsonArray coupons = new JsonArray();
            for (JsonObject c : all(server, "coupons")) {
                if (str(c, "qcb_id").equals(str(brand, "qcb_id"))) {
                    JsonObject bean = CartOrderEndpoints.priced(server, c.deepCopy());
                    bean.addProperty("get_flg", member != null && received(server, member, str(c, "coupon_code")) ? 1 : 0);
                    coupons.add(bean);
                }
            }
            JsonObject data = new JsonObject();
            data.add("brand", top);
            data.add("new_list", newList);
            data.add("brandCouponList", coupons);
            return data;
        });
        // Brand goods: sort_type "X" sales, "J" price, "Z" newest; sort_aod "A" ascending, else descending.
        server.on("apiv1-1/brand-Goodsinfo", call -> {
            List<JsonObject> found = brandGoods(server, call.required("qcb_id"));
            final String field = "J".equals(call.param("sort_type")) ? "qgi_shop_prices" : "Z".equals(call.param("sort_type")) ? "qgi_time" : "sales";
            Comparator<JsonObject> order = "qgi_time".equals(field) ? Comparator.comparing((JsonObject g) -> str(g, field))
                    : Comparator.comparingDouble((JsonObject g) -> num(g, field));
            found.sort("A".equals(call.param("sort_aod")) ? order : order.reversed());
            return listReply(server, call, found);
        });
        server.on("apiv1-2/receive-coupon", call -> {
            JsonObject member = call.member();
            JsonObject coupon = server.find("coupons", "coupon_code", call.required("coupon_code"));
            if (coupon == null) {
                throw new ShopServer.Fail("2004", "优惠券不存在");
            }
            if (received(server, member, str(coupon, "coupon_code")) && !"Y".equals(str(coupon, "qc_repeat"))) {
                throw new ShopServer.Fail("2005", "您已领取过该优惠券");
            }
            JsonObject mine = coupon.deepCopy();
            mine.addProperty("qmi_id", member.get("qmi_id").getAsLong());
            mine.addProperty("couponFlg", "N");
            server.list("memberCoupons").add(mine);
            return null;
        });
    }

    /** The goods detail, for the member who asks (follow, cart count, received coupons, arrival notice). */
    private static JsonObject detail(ShopServer server, ShopServer.Call call) {
        JsonObject g = server.find("goods", "qgi_id", call.required("qgi_id"));
        if (g == null) {
            throw new ShopServer.Fail("2000", "商品已下架或不存在");
        }
        JsonObject member = server.memberOf(call);
        JsonObject bean = listBean(server, g);
        String type = call.param("type").isEmpty() ? "P" : call.param("type");
        bean.addProperty("type", type);
        bean.add("qgi_path", g.get("images"));
        bean.add("qgi_biao", new JsonArray());
        for (String field : new String[]{"qgi_code", "qgi_points", "qgi_video_path", "qgi_cont", "qgi_sku_type", "isSaled", "type_id"}) {
            bean.addProperty(field, str(g, field));
        }
        bean.addProperty("qgi_day", (int) num(g, "qgi_day"));
        bean.addProperty("qgi_orig_price", num(g, "qgi_orig_price"));
        bean.addProperty("qgi_shop_price", (int) num(g, "qgi_shop_prices"));
        JsonObject firstSku = g.getAsJsonArray("skus").get(0).getAsJsonObject();
        int stock = 0;
        for (JsonElement e : g.getAsJsonArray("skus")) {
            stock += e.getAsJsonObject().get("qss_stock").getAsInt();
        }
        bean.addProperty("qss_stock", stock);
        bean.addProperty("qss_sku_code", str(firstSku, "qss_sku_code"));
        bean.addProperty("isTagged", tagged(server, call, str(firstSku, "qss_sku_code")) ? "Y" : "N");
        bean.add("contlist", g.get("contlist"));
        // The pieces one sku holds: prices are per piece, the sums are of one sku.
        int pieces = g.get("sku_enter_count").getAsInt();
        bean.addProperty("sku_enter_count", pieces);
        bean.addProperty("qgi_group_prices", groupPrice(server, g));
        bean.addProperty("groupSumPrice", String.valueOf(groupPrice(server, g) * pieces));
        bean.addProperty("isattention", member != null && follow(server, member, "B", str(g, "qgi_id")) != null ? "Y" : "N");
        JsonObject brand = server.find("brands", "qcb_id", str(g, "qcb_id"));
        if (brand != null) {
            JsonObject info = ShopServer.obj("qcb_id", str(brand, "qcb_id"), "qcb_name", str(brand, "qcb_name"), "qcb_logo", str(brand, "qcb_logo"));
            JsonArray best = new JsonArray();
            for (JsonObject other : brandGoods(server, str(brand, "qcb_id"))) {
                if (!str(other, "qgi_id").equals(str(g, "qgi_id"))) {
                    best.add(listBean(server, other));
                }
            }
            info.addProperty("qcb_count", best.size() + 1);
            info.add("brandBestGoodslist", best);
            bean.add("qcb_info", info);
        }
        JsonArray coupons = new JsonArray();
        for (JsonObject c : all(server, "coupons")) {
            for (JsonElement id : c.getAsJsonArray("qgi_ids")) {
                if (id.getAsString().equals(str(g, "qgi_id"))) {
                    JsonObject coupon = CartOrderEndpoints.priced(server, c.deepCopy());
                    coupon.addProperty("isAcquired", member != null && received(server, member, str(c, "coupon_code")));
                    coupons.add(coupon);
                }
            }
        }
        bean.add("coupon_list", coupons);
        JsonArray comments = new JsonArray();
        for (JsonObject c : all(server, "goodsComments")) {
            if (str(c, "qgi_id").equals(str(g, "qgi_id")) && comments.size() < 2) {
                JsonObject comment = c.deepCopy();
                comment.add("qge_images_list", c.get("qge_images"));
                comment.remove("qge_images");
                comments.add(comment);
            }
        }
        bean.add("valuationlist", comments);
        int inCart = 0;
        if (member != null) {
            for (JsonElement e : server.list("carts")) {
                if (str(e.getAsJsonObject(), "qmi_id").equals(str(member, "qmi_id"))) {
                    inCart++;
                }
            }
        }
        bean.addProperty("goods_nums", inCart);
        bean.add("share", ShopServer.obj("qgi_id", g.get("qgi_id").getAsInt(), "qgi_cont", str(g, "qgi_cont")));
        bean.addProperty("nowtime", System.currentTimeMillis() / 1000);
        // A group purchase (T) or a flash-sale item (X) is named by qgeqgl_id and sells at its own price.
        JsonObject group = "T".equals(type) ? server.find("groupPurchases", "qge_id", call.param("qgeqgl_id")) : null;
        if (group != null) {
            bean.addProperty("qgp_start_time", group.get("qgp_start_time").getAsLong());
            bean.addProperty("qgp_end_time", group.get("qgp_end_time").getAsLong());
            bean.addProperty("qgp_price", String.valueOf(num(group, "qgp_prices")));
            bean.addProperty("qgi_shop_prices", num(group, "qgp_prices"));
            bean.addProperty("qgeqgl_id", group.get("qge_id").getAsInt());
        }
        JsonObject open = "G".equals(type) || "C".equals(type) ? server.find("groupPurchases", "goods_id", str(g, "qgi_id")) : null;
        if (open != null) {
            bean.add("grouplist", CartOrderEndpoints.openGroups(server, str(g, "qgi_id")));
        }
        for (JsonObject slot : "X".equals(type) ? all(server, "timeLimit") : new ArrayList<JsonObject>()) {
            for (JsonElement e : slot.getAsJsonArray("goods")) {
                if (str(e.getAsJsonObject(), "qgl_id").equals(call.param("qgeqgl_id"))) {
                    bean.addProperty("qgi_shop_prices", num(e.getAsJsonObject(), "qgl_price"));
                    bean.addProperty("qgeqgl_id", e.getAsJsonObject().get("qgl_id").getAsInt());
                }
            }
        }
        bean.addProperty("sumPrice", String.valueOf(bean.get("qgi_shop_prices").getAsDouble() * pieces));
        return bean;
    }

    /** A goods record in the shape of the list beans (GoodsListBean and its kin). */
    private static JsonObject listBean(ShopServer server, JsonObject g) {
        JsonObject bean = new JsonObject();
        for (String field : new String[]{"qgi_name", "qgi_des", "qgi_path", "req_corner", "req_corner_M", "req_corner_S", "req_corner_X", "req_corner_T"}) {
            if (g.has(field)) {
                bean.addProperty(field, str(g, field));
            }
        }
        bean.addProperty("qgi_id", g.get("qgi_id").getAsInt());
        bean.addProperty("qgi_shop_prices", num(g, "qgi_shop_prices"));
        bean.addProperty("qoi_price", num(g, "qgi_shop_prices"));
        bean.addProperty("qgi_shop_price", String.valueOf(num(g, "qgi_shop_prices")));
        bean.addProperty("qgi_orig_price", String.valueOf(num(g, "qgi_orig_price")));
        int stock = 0;
        for (JsonElement e : g.getAsJsonArray("skus")) {
            stock += e.getAsJsonObject().get("qss_stock").getAsInt();
        }
        bean.addProperty("qgi_stock", stock);
        JsonObject brand = server.find("brands", "qcb_id", str(g, "qcb_id"));
        if (brand != null) {
            bean.addProperty("qcb_name", str(brand, "qcb_name"));
        }
        return bean;
    }

    private static JsonObject listReply(ShopServer server, ShopServer.Call call, List<JsonObject> goods) {
        JsonArray out = new JsonArray();
        for (JsonObject g : goods) {
            out.add(listBean(server, g));
        }
        return call.pageReply(out);
    }

    /** "X" sales, "Z" newest, "S" price ascending, "D" price descending. */
    private static List<JsonObject> sorted(List<JsonObject> goods, String sort) {
        if ("S".equals(sort) || "D".equals(sort)) {
            Comparator<JsonObject> byPrice = Comparator.comparingDouble(g -> num(g, "qgi_shop_prices"));
            goods.sort("S".equals(sort) ? byPrice : byPrice.reversed());
        } else if ("Z".equals(sort)) {
            goods.sort(Comparator.comparing((JsonObject g) -> str(g, "qgi_time")).reversed());
        } else {
            goods.sort(Comparator.comparingDouble((JsonObject g) -> num(g, "sales")).reversed());
        }
        return goods;
    }

    private static List<JsonObject> all(ShopServer server, String collection) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.list(collection)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject goods(ShopServer server, String id) {
        JsonObject g = server.find("goods", "qgi_id", id);
        if (g == null) {
            throw new ShopServer.Fail("2000", "商品已下架或不存在");
        }
        return g;
    }

    private static List<JsonObject> brandGoods(ShopServer server, String brandId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : all(server, "goods")) {
            if (str(g, "qcb_id").equals(brandId)) {
                out.add(g);
            }
        }
        return out;
    }

    private static double groupPrice(ShopServer server, JsonObject g) {
        JsonObject p = server.find("groupPurchases", "goods_id", str(g, "qgi_id"));
        return p == null ? num(g, "qgi_shop_prices") : num(p, "qgp_prices");
    }

    private static JsonObject follow(ShopServer server, JsonObject member, String type, String target) {
        for (JsonObject f : followsOf(server, member, type)) {
            if (str(f, "target_id").equals(target)) {
                return f;
            }
        }
        return null;
    }

    /** The member's follows of one kind, newest first. */
    private static List<JsonObject> followsOf(ShopServer server, JsonObject member, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : all(server, "follows")) {
            if (str(f, "qmi_id").equals(str(member, "qmi_id")) && str(f, "qmi_type").equals(type)) {
                out.add(0, f);
            }
        }
        return out;
    }

    private static int followers(ShopServer server, String type, String target) {
        int count = 0;
        for (JsonObject f : all(server, "follows")) {
            if (str(f, "qmi_type").equals(type) && str(f, "target_id").equals(target)) {
                count++;
            }
        }
        return count;
    }

    private static boolean received(ShopServer server, JsonObject member, String code) {
        for (JsonObject c : all(server, "memberCoupons")) {
            if (str(c, "qmi_id").equals(str(member, "qmi_id")) && str(c, "coupon_code").equals(code)) {
                return true;
            }
        }
        return false;
    }

    private static boolean tagged(ShopServer server, ShopServer.Call call, String sku) {
        JsonObject member = server.memberOf(call);
        for (JsonObject n : all(server, "arrivalNotices")) {
            if (member != null && str(n, "qmi_id").equals(str(member, "qmi_id")) && str(n, "sku_code").equals(sku)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject warned(ShopServer server, ShopServer.Call call, String qglId) {
        JsonObject member = server.memberOf(call);
        for (JsonObject w : all(server, "limitWarns")) {
            if (member != null && str(w, "qmi_id").equals(str(member, "qmi_id")) && str(w, "qgl_id").equals(qglId)) {
                return w;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? "" : o.get(field).getAsString();
    }

    private static double num(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? 0 : o.get(field).getAsDouble();
    }
}
