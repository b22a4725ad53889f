package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/** Endpoints: verify codes, register, login, members, profile, real name, addresses, feedback, customer service, points. */
final class AccountEndpoints {

    private static final Random RANDOM = new Random();

    private AccountEndpoints() {
    }

    static void register(ShopServer server) {
        // A code is issued per phone (as if sent by SMS) and kept until used.
        server.on("apiv1-1/phonenote-send", call -> {
            String tel = call.required("qmi_tel");
            JsonObject old = server.find("verifyCodes", "qmi_tel", tel);
            if (old != null) {
                server.list("verifyCodes").remove(old);
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            server.list("verifyCodes").add(ShopServer.obj("qmi_tel", tel, "code", code, "time", now()));
            return ShopServer.obj("qmi_tel", tel);
        });
        server.on("apiv1-1/member-register", call -> {
            String tel = call.required("qmi_tel");
            String pwd = call.required("qmi_pwd");
            checkCode(server, tel, call.required("validate"));
            if (server.find("members", "mobile", tel) != null) {
                throw new ShopServer.Fail("2003", "该手机号已注册");
            }
            JsonObject member = newMember(server, tel, pwd, "用户" + tel.substring(tel.length() - 4), "");
            JsonObject data = login(member);
            data.addProperty("qmi_soure", "A");
            data.addProperty("qmi_status", "Y");
            data.addProperty("qmi_datetimes", str(member, "reg_time"));
            return data;
        });
        server.on("apiv1-1/member-login", call -> {
            JsonObject member = server.find("members", "mobile", call.required("qmi_acc"));
            if (member == null || !str(member, "password").equals(call.param("qmi_pwd"))) {
                throw new ShopServer.Fail("2001", "账号或密码错误");
            }
            return login(member);
        });
        // A known open id logs in; an unknown one is told to bind a phone first.
        server.on("apiv1-2/thirdpart-login", call -> {
            String openId = call.required("qmi_open_id");
            JsonObject member = server.find("members", "open_id", openId);
            if (member == null) {
                return ShopServer.obj("phone_unbind", true, "qmi_open_id", openId);
            }
            return login(member);
        });
        // Binds the open id to the phone's member, gives the phone to the open id's member who has
        // none yet, or makes a member of the third-party profile.
        server.on("apiv1-1/tel-bind", call -> {
            String tel = call.required("qmi_tel");
            String openId = call.required("qmi_open_id");
            String pwd = call.required("qmi_pwd");
            checkCode(server, tel, call.required("validate_code"));
            JsonObject member = server.find("members", "mobile", tel);
            JsonObject phoneless = server.find("members", "open_id", openId);
            if (member == null && phoneless != null && str(phoneless, "mobile").isEmpty()) {
                member = phoneless;
                member.addProperty("mobile", tel);
                member.addProperty("password", pwd);
            }
            if (member == null) {
                member = newMember(server, tel, pwd, call.param("qmi_username"), call.param("qmi_portrait"));
            }
            member.addProperty("open_id", openId);
            return login(member);
        });
        server.on("apiv1-1/password-find", call -> {
            String tel = call.required("qmi_tel");
            String pwd = call.required("qmi_pwd");
            checkCode(server, tel, call.required("validate"));
            JsonObject member = server.find("members", "mobile", tel);
            if (member == null) {
                throw new ShopServer.Fail("2004", "该手机号未注册");
            }
            member.addProperty("password", pwd);
            return null;
        });
        // The mine tab: a guest gets the banners only, a member also the profile and counts.
        server.on("apiv1-1/memberInfo-info", call -> {
            JsonObject data = new JsonObject();
            data.add("alone_list", server.list("userCenterBanners"));
            JsonObject member = call.param("qmi_id").isEmpty() ? null : call.member();
            data.addProperty("enquete_flg", member == null ? "N" : str(member, "enquete_flg"));
            if (member != null) {
                data = merge(data, userInfo(server, member));
            }
            return data;
        });
        server.on("apiv1-1/memberedit-info", call -> {
            JsonObject member = call.member();
            JsonObject data = ShopServer.obj("qmi_id", str(member, "qmi_id"), "qmi_acc", str(member, "mobile"),
                    "qmi_username", str(member, "nick_name"), "qmi_portrait", str(member, "avatar"),
                    "qmi_sex", str(member, "sex"), "qmi_biday", str(member, "birthday"),
                    "qmi_name", str(member, "real_name"), "qmi_id_number", str(member, "id_number"),
                    "qmi_introduce", str(member, "introduce"));
            String check = checkReal(member);
            data.addProperty("qmi_check_real", check);
            data.addProperty("qmi_check_real_n", "C".equals(check) ? "已认证" : "B".equals(check) ? "认证中" : "未认证");
            return data;
        });
        server.on("apiv1-1/memberInfo-edit", call -> {
            JsonObject member = call.member();
            String[][] fields = {{"qmi_username", "nick_name"}, {"qmi_sex", "sex"}, {"qmi_biday", "birthday"},
                    {"qmi_introduce", "introduce"}, {"qmi_portrait", "avatar"}};
            for (String[] field : fields) {
                if (call.params.containsKey(field[0])) {
                    member.addProperty(field[1], call.param(field[0]));
                }
            }
            return userInfo(server, member);
        });
        // The avatar file: kept with its bytes ("uploads"; the form carries no member), answered with its address.
        server.on("apiv1-1/personal-head", call -> {
            if (call.files.isEmpty() || call.files.get(0).get("bytes").getAsInt() == 0) {
                throw new ShopServer.Fail("0001", "请选择图片");
            }
            String url = server.upload("avatar", call.files.get(0));
            JsonArray urls = new JsonArray();
            urls.add(ShopServer.obj("url", url));
            JsonObject data = ShopServer.obj("name", url.substring(url.lastIndexOf('/') + 1), "url", url);
            data.add("urls", urls);
            return data;
        });
        server.on("apiv1-1/realname-add-mini", call -> {
            JsonObject member = call.member();
            member.addProperty("real_name", call.required("qmi_name"));
            if (call.params.containsKey("qmi_id_number")) {
                member.addProperty("id_number", call.param("qmi_id_number"));
            }
            member.addProperty("qmi_check_real", "B");
            return ShopServer.obj("check_status", "已提交，请等待审核");
        });
        server.on("apiv1-1/user-feedback", call -> {
            JsonObject member = call.member();
            String text = call.required("qf_cont");
            server.list("feedback").add(ShopServer.obj("qf_id", server.nextId("feedback", "qf_id"),
                    "qmi_id", member.get("qmi_id").getAsLong(), "qf_cont", text, "time", now()));
            return null;
        });
        server.on("apiv1-1/cityarea-readlist", call -> {
            JsonObject data = new JsonObject();
            data.add("list", server.list("areas"));
            return data;
        });
        server.on("apiv1-1/memberAddress-readlist", call -> {
            String me = str(call.member(), "qmi_id");
            JsonArray list = new JsonArray();
            for (JsonElement element : server.list("addresses")) {
                JsonObject address = element.getAsJsonObject();
                if (str(address, "qmi_id").equals(me)) {
                    list.add(addressItem(server, address));
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        // Status S makes the address the default, D deletes it.
        server.on("apiv1-1/memberAddress-editor", call -> {
            String me = str(call.member(), "qmi_id");
            JsonObject address = ownAddress(server, me, call.required("qma_id"));
            if ("D".equals(call.param("status"))) {
                server.list("addresses").remove(address);
            } else if ("S".equals(call.param("status"))) {
                for (JsonElement element : server.list("addresses")) {
                    JsonObject other = element.getAsJsonObject();
                    if (str(other, "qmi_id").equals(me)) {
                        other.addProperty("qma_default", other == address ? "Y" : "N");
                    }
                }
            } else {
                throw new ShopServer.Fail("0001", "缺少参数 status");
            }
            return ShopServer.obj("msg", "操作成功");
        });
        server.on("apiv1-1/address-add", call -> {
            String me = str(call.member(), "qmi_id");
            boolean first = true;
            for (JsonElement element : server.list("addresses")) {
                first &= !str(element.getAsJsonObject(), "qmi_id").equals(me);
            }
            JsonObject address = ShopServer.obj("qma_id", server.nextId("addresses", "qma_id"),
                    "qmi_id", Long.parseLong(me), "qma_default", first ? "Y" : "N");
            // The app sends the recipient's name under qmi_name here, under qma_name when editing.
            call.params.put("qma_name", call.required("qmi_name"));
            fillAddress(server, address, call, true);
            server.list("addresses").add(address);
            return null;
        });
        server.on("apiv1-1/memberAddress-info", call -> {
            JsonObject address = ownAddress(server, str(call.member(), "qmi_id"), call.required("qma_id"));
            JsonObject data = ShopServer.obj("qma_id", str(address, "qma_id"), "user_id", str(address, "qmi_id"),
                    "qma_name", str(address, "qma_name"), "qma_tel", str(address, "qma_tel"),
                    "qma_address", str(address, "qma_address"), "qma_sheng", str(address, "qma_sheng"),
                    "qma_shi", str(address, "qma_shi"), "qma_qu", str(address, "qma_qu"));
            String[] names = areaNames(server, address);
            data.addProperty("qc_sheng_n", names[0]);
            data.addProperty("qc_shi_n", names[1]);
            data.addProperty("qc_qu_n", names[2]);
            return data;
        });
        server.on("apiv1-1/address-edit", call -> {
            JsonObject address = ownAddress(server, str(call.member(), "qmi_id"), call.required("qma_id"));
            fillAddress(server, address, call, false);
            return null;
        });
        // Points: the member's records, newest first; S adds, others spend. 100 points are worth 1 yuan.
        server.on("apiv1-1/memberintegral-list", call -> {
            String me = str(call.member(), "qmi_id");
            JsonArray list = new JsonArray();
            int sum = 0;
            for (JsonElement element : server.list("integral")) {
                JsonObject record = element.getAsJsonObject();
                if (str(record, "qmi_id").equals(me)) {
                    list.add(record);
                    sum += ("S".equals(str(record, "qmir_status")) ? 1 : -1) * record.get("qmir_num").getAsInt();
                }
            }
            JsonArray newest = new JsonArray();
            for (int i = list.size() - 1; i >= 0; i--) {
                newest.add(list.get(i));
            }
            JsonObject data = ShopServer.obj("sum_num", String.valueOf(sum),
                    "sum_money", String.format("%.2f", sum / 100.0), "expired_show", "N");
            data.add("list", newest);
            return data;
        });
        // What the customer service sees of the member: name, phone, last order, default address.
        server.on("apiv1-1/customer-service", call -> {
            JsonObject member = call.member();
            String me = str(member, "qmi_id");
            JsonObject data = ShopServer.obj("real_name", str(member, "real_name"), "mobile_phone", str(member, "mobile"),
                    "last_order_code", "", "last_order_time", "", "order_address", "");
            for (JsonElement element : server.list("orders")) {
                JsonObject order = element.getAsJsonObject();
                if (str(order, "qmi_id").equals(me)) {
                    data.addProperty("last_order_code", str(order, "qo_code"));
                    data.addProperty("last_order_time", str(order, "qo_time"));
                }
            }
            for (JsonElement element : server.list("addresses")) {
                JsonObject address = element.getAsJsonObject();
                if (str(address, "qmi_id").equals(me) && "Y".equals(str(address, "qma_default"))) {
                    data.addProperty("order_address", fullAddress(server, address));
                }
            }
            return data;
        });
    }

    private static void checkCode(ShopServer server, String tel, String code) {
        JsonObject issued = server.find("verifyCodes", "qmi_tel", tel);
        if (issued == null || !str(issued, "code").equals(code)) {
            throw new ShopServer.Fail("2002", "验证码错误");
        }
        server.list("verifyCodes").remove(issued);
    }

    private static JsonObject newMember(ShopServer server, String tel, String pwd, String name, String avatar) {
        long id = server.nextId("members", "qmi_id");
        JsonObject member = ShopServer.obj("qmi_id", id, "mobile", tel, "password", pwd, "token", "token-" + id,
                "nick_name", name, "avatar", avatar, "real_name", "", "id_number", "", "qmi_check_real", "A",
                "reg_time", now());
        server.list("members").add(member);
        return member;
    }

    /** The session the app keeps (LoginBean / RegisterBean). */
    private static JsonObject login(JsonObject member) {
        return ShopServer.obj("qmi_id", member.get("qmi_id").getAsLong(), "qmi_acc", str(member, "mobile"),
                "qmi_tel", str(member, "mobile"), "qmi_username", str(member, "nick_name"),
                "qmi_portrait", str(member, "avatar"), "token", str(member, "token"),
                "qmi_name", str(member, "real_name"), "qmi_id_number", str(member, "id_number"),
                "qmi_open_id", str(member, "open_id"), "token_datetime", now(), "phone_unbind", false);
    }

    /** UserInfoBean: profile and the circle counts of the member. */
    private static JsonObject userInfo(ShopServer server, JsonObject member) {
        String me = str(member, "qmi_id");
        int talks = 0;
        int fans = 0;
        int follows = 0;
        for (JsonElement element : server.list("circlePosts")) {
            talks += str(element.getAsJsonObject(), "qmi_id").equals(me) ? 1 : 0;
        }
        for (JsonElement element : server.list("circleFollows")) {
            fans += str(element.getAsJsonObject(), "qgi_id").equals(me) ? 1 : 0;
            follows += str(element.getAsJsonObject(), "qmi_id").equals(me) ? 1 : 0;
        }
        return ShopServer.obj("qmi_id", member.get("qmi_id").getAsLong(), "qmi_username", str(member, "nick_name"),
                "qmi_portrait", str(member, "avatar"), "qmi_sex", str(member, "sex"),
                "qmi_introduce", str(member, "introduce"), "talk_num", talks, "fans_num", fans, "attention_num", follows);
    }

    /** A: not yet, B: under review, C: passed, D: refused (apiv1-1/member-isrealname answers it). */
    private static String checkReal(JsonObject member) {
        String check = str(member, "qmi_check_real");
        return !check.isEmpty() ? check : str(member, "real_name").isEmpty() ? "A" : "C";
    }

    private static JsonObject ownAddress(ShopServer server, String me, String id) {
        JsonObject address = server.find("addresses", "qma_id", id);
        if (address == null || !str(address, "qmi_id").equals(me)) {
            throw new ShopServer.Fail("3001", "地址不存在");
        }
        return address;
    }

    /** Copies the posted fields; a new address needs them all, and the area ids must exist. */
    private static void fillAddress(ShopServer server, JsonObject address, ShopServer.Call call, boolean all) {
        String[] fields = {"qma_name", "qma_tel", "qma_sheng", "qma_shi", "qma_qu", "qma_address"};
        for (String field : fields) {
            if (all) {
                call.required(field);
            }
            if (call.params.containsKey(field)) {
                address.addProperty(field, call.param(field));
            }
        }
        if (areaNames(server, address)[2].isEmpty()) {
            throw new ShopServer.Fail("3002", "请选择您所在的地区");
        }
    }

    /** Province, city and district names of the address's area ids ("" where not found). */
    static String[] areaNames(ShopServer server, JsonObject address) {
        String[] names = {"", "", ""};
        for (JsonElement p : server.list("areas")) {
            JsonObject province = p.getAsJsonObject();
            if (!str(province, "id").equals(str(address, "qma_sheng"))) {
                continue;
            }
            names[0] = str(province, "name");
            for (JsonElement c : province.getAsJsonArray("city")) {
                JsonObject city = c.getAsJsonObject();
                if (!str(city, "id").equals(str(address, "qma_shi"))) {
                    continue;
                }
                names[1] = str(city, "name");
                for (JsonElement d : city.getAsJsonArray("qu")) {
                    if (str(d.getAsJsonObject(), "id").equals(str(address, "qma_qu"))) {
                        names[2] = str(d.getAsJsonObject(), "name");
                    }
                }
            }
        }
        return names;
    }

    private static String fullAddress(ShopServer server, JsonObject address) {
        return String.join("", areaNames(server, address)) + str(address, "qma_address");
    }

    /** AddressBean: the record with its area names and whole address text. */
    private static JsonObject addressItem(ShopServer server, JsonObject address) {
        JsonObject item = address.deepCopy();
        item.addProperty("qma_ssq", String.join(" ", areaNames(server, address)));
        item.addProperty("address", fullAddress(server, address));
        item.addProperty("qma_defaults", "Y".equals(str(address, "qma_default")) ? "默认" : "");
        return item;
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        for (java.util.Map.Entry<String, JsonElement> entry : from.entrySet()) {
            into.add(entry.getKey(), entry.getValue());
        }
        return into;
    }

    private static String str(JsonObject record, String field) {
        return record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
