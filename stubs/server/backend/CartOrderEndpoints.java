package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Endpoints: cart, order confirm and submit, orders, logistics, reviews, coupons list, e-tickets. */
final class CartOrderEndpoints {

    private CartOrderEndpoints() {
    }

    static void register(ShopServer server) {
        // Cart lines: "carts" {qoc_id, qmi_id, goods_code, qoc_sku, goods_nums}; goods come from "goods".
        server.on("apiv1-2/goodscar-list", call -> {
            String qmiId = call.param("qmi_id");
            JsonArray guestRows = call.param("modelParams").isEmpty() ? new JsonArray()
                    : new JsonParser().parse(call.param("modelParams")).getAsJsonArray();
            JsonArray lines = new JsonArray();
            if (qmiId.isEmpty()) {
                for (JsonElement row : guestRows) {
                    JsonObject r = row.getAsJsonObject();
                    lines.add(ShopServer.obj("qoc_id", r.get("qac_id").getAsLong(), "goods_code", str(r, "goods_code"),
                            "qoc_sku", str(r, "qoc_sku"), "goods_nums", r.get("goods_nums").getAsInt()));
                }
            } else {
                call.member();
                for (JsonElement row : guestRows) {
                    JsonObject r = row.getAsJsonObject();
                    addLine(server, qmiId, str(r, "goods_code"), str(r, "qoc_sku"), r.get("goods_nums").getAsInt());
                }
                for (JsonElement line : server.list("carts")) {
                    if (str(line.getAsJsonObject(), "qmi_id").equals(qmiId)) {
                        lines.add(line);
                    }
                }
            }
            JsonObject cart = new JsonObject();
            JsonArray goods = new JsonArray();
            JsonArray noStock = new JsonArray();
            for (JsonElement line : lines) {
                JsonObject bean = cartLine(server, line.getAsJsonObject());
                if (bean != null) {
                    (bean.get("qss_stock").getAsInt() > 0 ? goods : noStock).add(bean);
                }
            }
            cart.add("goodslist", goods);
            cart.add("noCountList", noStock);
            cart.add("mailslist", new JsonArray());
            cart.add("relationlist", new JsonArray());
            cart.add("freight", server.store.get("freight"));
            return cart;
        });
        server.on("apiv1-1/guess-you-like", call -> {
            String qmiId = call.param("qmi_id");
            JsonArray like = new JsonArray();
            for (JsonElement element : server.list("goods")) {
                JsonObject g = element.getAsJsonObject();
                boolean inCart = false;
                for (JsonElement line : server.list("carts")) {
                    JsonObject l = line.getAsJsonObject();
                    inCart |= !qmiId.isEmpty() && str(l, "qmi_id").equals(qmiId) && str(l, "goods_code").equals(str(g, "qgi_code"));
                }
                if (!inCart && like.size() < 6) {
                    like.add(ShopServer.obj("qgi_id", g.get("qgi_id").getAsLong(), "qgi_code", str(g, "qgi_code"),
                            "qgi_name", str(g, "qgi_name"), "qgi_des", str(g, "qgi_des"), "qss_img", str(g, "qgi_path"),
                            "qgi_shop_price", g.get("qgi_shop_prices").getAsDouble(), "qgi_orig_price", str(g, "qgi_orig_price"),
                            "req_corner", str(g, "req_corner"), "req_corner_M", str(g, "req_corner_M"),
                            "req_corner_S", str(g, "req_corner_S"), "req_corner_X", str(g, "req_corner_X"), "type", mark(server, g)));
                }
            }
            JsonObject data = new JsonObject();
            data.add("guess_you_like", like);
            return data;
        });
        server.on("apiv1-1/goodscar-add", call -> {
            String qmiId = String.valueOf(call.member().get("qmi_id").getAsLong());
            int nums = call.intParam("goods_nums", 1);
            if (sku(server, call.required("goods_code"), call.required("qoc_sku")) == null) {
                throw new ShopServer.Fail("2001", "商品不存在");
            }
            addLine(server, qmiId, call.param("goods_code"), call.param("qoc_sku"), nums);
            return "";
        });
        server.on("apiv1-1/updateNumber-goodsCart", call -> {
            JsonObject line = server.find("carts", "qoc_id", call.required("qoc_id"));
            if (line == null || !str(line, "qmi_id").equals(call.param("qmi_id"))) {
                throw new ShopServer.Fail("2002", "购物车商品不存在");
            }
            JsonObject sku = sku(server, str(line, "goods_code"), str(line, "qoc_sku"));
            int nums = call.intParam("goods_nums", 1);
            if (sku != null && nums > sku.get("qss_stock").getAsInt()) {
                throw new ShopServer.Fail("2003", "库存不足");
            }
            line.addProperty("goods_nums", nums);
            return "";
        });
        server.on("apiv1-1/goodscar-del", call -> {
            String qmiId = String.valueOf(call.member().get("qmi_id").getAsLong());
            String type = call.required("type");
            JsonArray ids = call.param("del_list").isEmpty() ? new JsonArray()
                    : new JsonParser().parse(call.param("del_list")).getAsJsonArray();
            JsonArray carts = server.list("carts");
            for (int i = carts.size() - 1; i >= 0; i--) {
                JsonObject line = carts.get(i).getAsJsonObject();
                if (!str(line, "qmi_id").equals(qmiId)) {
                    continue;
                }
                boolean remove = "A".equals(type);
                if ("B".equals(type)) {
                    JsonObject sku = sku(server, str(line, "goods_code"), str(line, "qoc_sku"));
                    remove = sku == null || sku.get("qss_stock").getAsInt() <= 0;
                }
                for (JsonElement id : ids) {
                    remove |= "C".equals(type) && str(id.getAsJsonObject(), "qoc_id").equals(str(line, "qoc_id"));
                }
                if (remove) {
                    carts.remove(i);
                }
            }
            return "";
        });
        server.on("apiv1-1/member-isrealname", call -> {
            JsonObject member = call.member();
            String realName = str(member, "real_name");
            String check = str(member, "qmi_check_real");
            JsonObject data = new JsonObject();
            data.addProperty("qmi_check_real", !check.isEmpty() ? check : realName.isEmpty() ? "A" : "B");
            data.addProperty("tel_status", str(member, "mobile").isEmpty() ? "N" : "Y");
            data.addProperty("qmi_tel", str(member, "mobile"));
            data.addProperty("qmi_acc", str(member, "open_id"));
            return data;
        });
        // Order confirm: a quote ("orderQuotes") of the chosen cart lines, or of a sku bought at once
        // (qgeqgl_id 0), priced from the goods: a group order's (G, C) sku at the group purchase's price.
        server.on("apiv1-3/order-shownew", call -> {
            JsonObject member = call.member();
            String qmiId = String.valueOf(member.get("qmi_id").getAsLong());
            JsonArray chosen = new JsonParser().parse(call.required("data")).getAsJsonArray();
            JsonArray list = new JsonArray();
            double all = 0;
            for (JsonElement element : chosen) {
                JsonObject item = element.getAsJsonObject();
                int nums = item.get("goods_nums").getAsInt();
                boolean direct = item.get("qgeqgl_id").getAsLong() == 0;
                JsonObject line = direct ? ShopServer.obj("qoc_id", 0, "goods_code", goodsCodeOf(server, str(item, "qoc_sku")),
                        "qoc_sku", str(item, "qoc_sku"), "goods_nums", nums) : server.find("carts", "qoc_id", str(item, "qgeqgl_id"));
                if (line == null || !direct && !str(line, "qmi_id").equals(qmiId)) {
                    throw new ShopServer.Fail("5300", "购物车商品已变更，请刷新");
                }
                JsonObject bean = cartLine(server, line);
                if (bean == null) {
                    throw new ShopServer.Fail("2001", "商品不存在");
                }
                double price = bean.get("qgi_shop_price").getAsDouble();
                JsonObject offer = server.find("groupPurchases", "goods_id", str(bean, "qgi_id"));
                if (direct && offer != null && ("G".equals(str(item, "qoc_type")) || "C".equals(str(item, "qoc_type")))) {
                    price = offer.get("qgp_prices").getAsDouble();
                }
                all += price * nums;
                list.add(ShopServer.obj("qoc_id", line.get("qoc_id").getAsLong(), "qgi_code", str(bean, "qgi_code"),
                        "qgi_name", str(bean, "qgi_name"), "qss_img", str(bean, "qss_img"), "qoc_sku", str(line, "qoc_sku"),
                        "goods_nums", nums, "sku_enter_count", bean.get("sku_enter_count").getAsInt(), "rqgi_shop_price", price, "qgi_shop_price", (int) price));
            }
            long id = Math.max(server.nextId("orders", "qo_id"), server.nextId("orderQuotes", "qo_id"));
            String code = "Q" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%03d", id);
            JsonObject quote = ShopServer.obj("qo_id", id, "qo_code", code, "qmi_id", qmiId, "qo_type", call.param("qo_type"),
                    "qgs_id", call.param("qgs_id"), "all", all, "use_integral", 0);
            quote.add("list", list);
            JsonArray usable = usableCoupons(server, qmiId, all);
            quote.addProperty("coupon_code", usable.size() > 0 ? str(usable.get(0).getAsJsonObject(), "coupon_code") : "");
            JsonObject money = reprice(server, quote);
            server.list("orderQuotes").add(quote);
            JsonArray location = new JsonArray();
            for (JsonElement element : server.list("addresses")) {
                JsonObject a = element.getAsJsonObject();
                if (str(a, "qmi_id").equals(qmiId)) {
                    JsonObject address = ShopServer.obj("qma_id", a.get("qma_id").getAsLong(), "qma_name", str(a, "qma_name"),
                            "qma_tel", str(a, "qma_tel"), "detail_Address", str(a, "qma_address"),
                            "qma_ssq", String.join(" ", AccountEndpoints.areaNames(server, a)));
                    if ("Y".equals(str(a, "qma_default"))) {
                        JsonArray first = new JsonArray();
                        first.add(address);
                        first.addAll(location);
                        location = first;
                    } else {
                        location.add(address);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.add("moneyNum", money);
            data.add("location", location);
            data.add("coupon_list", usable);
            data.addProperty("is_location_need", "Y");
            data.add("member", ShopServer.obj("qmi_name", str(member, "real_name"),
                    "qmi_check_real", str(member, "qmi_check_real"), "is_need", str(member, "real_name").isEmpty() ? "Y" : "N"));
            return data;
        });
        // Submit: the quote becomes an order ("orders", unpaid "WF"), its cart lines leave the cart;
        // a group order opens (G) or joins (C) a group and carries it.
        server.on("apiv1-2/order-purchase-v2", call -> {
            JsonObject member = call.member();
            String qmiId = String.valueOf(member.get("qmi_id").getAsLong());
            JsonObject quote = server.find("orderQuotes", "qo_code", call.required("qo_code"));
            if (quote == null || !str(quote, "qmi_id").equals(qmiId)) {
                throw new ShopServer.Fail("5301", "订单不存在");
            }
            JsonObject address = server.find("addresses", "qma_id", call.param("qma_id"));
            JsonObject receiver;
            if (address != null && str(address, "qmi_id").equals(qmiId)) {
                receiver = ShopServer.obj("name", str(address, "qma_name"), "tel", str(address, "qma_tel"),
                        "province", str(address, "qma_sheng"), "city", str(address, "qma_shi"),
                        "district", str(address, "qma_qu"), "detail", str(address, "qma_address"));
            } else if (!call.param("addressInfo").isEmpty()) {
                receiver = new JsonParser().parse(call.param("addressInfo")).getAsJsonObject();
            } else {
                throw new ShopServer.Fail("5302", "请填写收货地址");
            }
            boolean group = "G".equals(str(quote, "qo_type")) || "C".equals(str(quote, "qo_type"));
            long groupId = group ? joinGroup(server, quote, qmiId) : 0;
            JsonObject order = ShopServer.obj("qo_id", server.nextId("orders", "qo_id"), "qo_code", str(quote, "qo_code"),
                    "qmi_id", qmiId, "qo_status", "WF", "qo_type", str(quote, "qo_type"), "pay_type", call.param("type"),
                    "qo_time", now(), "qgs_id", groupId,
                    "rqo_rmb", quote.getAsJsonObject("moneyNum").get("rqo_rmb").getAsDouble());
            JsonArray glist = new JsonArray();
            for (JsonElement element : quote.getAsJsonArray("list")) {
                JsonObject item = element.getAsJsonObject();
                JsonObject goods = server.find("goods", "qgi_code", str(item, "qgi_code"));
                double price = item.get("rqgi_shop_price").getAsDouble();
                glist.add(ShopServer.obj("qgi_id", str(goods, "qgi_id"), "qgi_name", str(item, "qgi_name"),
                        "qgi_path", str(item, "qss_img"), "qgi_des", str(goods, "qgi_des"), "sku_id", str(item, "qoc_sku"),
                        "qoi_nums", str(item, "goods_nums"), "qoi_price", String.valueOf(price),
                        "qoi_rmb", String.valueOf(price * item.get("goods_nums").getAsInt()), "qoi_status", "N"));
                glist.get(glist.size() - 1).getAsJsonObject().add("qge_imageslist", new JsonParser().parse("[\"add\"]"));
            }
            order.add("glist", glist);
            order.add("moneyNum", quote.get("moneyNum"));
            order.add("receiver", receiver);
            server.list("orders").add(order);
            server.list("orderQuotes").remove(quote);
            for (JsonElement held : usableCoupons(server, qmiId, quote.get("all").getAsDouble())) {
                if (str(held.getAsJsonObject(), "coupon_code").equals(str(quote, "coupon_code"))) {
                    held.getAsJsonObject().addProperty("couponFlg", "Y");
                }
            }
            JsonArray carts = server.list("carts");
            for (JsonElement item : quote.getAsJsonArray("list")) {
                carts.remove(server.find("carts", "qoc_id", str(item.getAsJsonObject(), "qoc_id")));
            }
            String code = str(order, "qo_code");
            // The payment fields are built locally in this stub: partnerid and sign are fixed
            // strings, prepayid is "prepay-" plus the order code and noncestr is the order code
            // itself. A real WeChat Pay app payment needs a merchant id, a prepay id issued by
            // WeChat Pay, a random nonce and a signature computed over these fields. A real Alipay
            // orderInfo is a signed request string, not just out_trade_no and total_amount.
            return ShopServer.obj("type", call.param("type"), "qo_type", str(quote, "qo_type"), "qgs_id", groupId,
                    "orderInfo", "out_trade_no=" + code + "&total_amount=" + str(order, "rqo_rmb"),
                    "partnerid", "stand-in", "prepayid", "prepay-" + code, "pkg", "Sign=WXPay",
                    "noncestr", code, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "stand-in");
        });
        // My orders: "orders" of the member, by the tab's mark (Q all, F unpaid, P to ship, M shipped).
        server.on("apiv1-1/memberinfoOrder-list", call -> {
            String qmiId = String.valueOf(call.member().get("qmi_id").getAsLong());
            String status = STATUS_OF_MARK.getOrDefault(call.param("qo_status"), "");
            JsonArray mine = new JsonArray();
            for (int i = server.list("orders").size() - 1; i >= 0; i--) {
                JsonObject order = server.list("orders").get(i).getAsJsonObject();
                if (str(order, "qmi_id").equals(qmiId) && (status.isEmpty() || status.equals(str(order, "qo_status")))) {
                    mine.add(order);
                }
            }
            return call.pageReply(mine);
        });
        ShopServer.Endpoint detail = call -> {
            JsonObject order = ownOrder(server, call, call.required("code"));
            JsonObject money = order.getAsJsonObject("moneyNum");
            JsonObject bean = ShopServer.obj("qo_code", str(order, "qo_code"), "qo_id", order.get("qo_id").getAsLong(),
                    "qmi_id", str(order, "qmi_id"), "qo_status", str(order, "qo_status"),
                    "qo_status_n", STATUS_NAME.getOrDefault(str(order, "qo_status"), ""),
                    "qo_waybil_code", str(order, "qo_waybil_code"), "rqo_rmb", order.get("rqo_rmb").getAsDouble(),
                    "rqo_all_moneys", money.get("rqo_all_moneys").getAsDouble(), "rqo_freight", money.get("rqo_freight").getAsDouble(),
                    "rqo_tariff", money.get("rqo_tariff").getAsDouble(), "rcoupon_price", money.get("rcoupon_price").getAsDouble(),
                    "ruse_integral_di", money.get("ruse_integral_di").getAsDouble());
            JsonArray list = new JsonArray();
            for (JsonElement element : order.getAsJsonArray("glist")) {
                JsonObject g = element.getAsJsonObject();
                list.add(ShopServer.obj("goods_id", g.get("qgi_id").getAsInt(), "goods_name", str(g, "qgi_name"),
                        "qo_code", str(order, "qo_code"), "qoi_nums", g.get("qoi_nums").getAsInt(), "qss_img", str(g, "qgi_path"),
                        "rqoi_price", g.get("qoi_price").getAsDouble()));
            }
            bean.add("list", list);
            JsonObject receiver = order.getAsJsonObject("receiver");
            String[] area = AccountEndpoints.areaNames(server, ShopServer.obj("qma_sheng", str(receiver, "province"),
                    "qma_shi", str(receiver, "city"), "qma_qu", str(receiver, "district")));
            bean.add("addr", ShopServer.obj("qma_name", str(receiver, "name"), "qma_tel", str(receiver, "tel"),
                    "qma_sheng", area[0], "qma_shi", area[1], "qma_qu", area[2], "qma_address", str(receiver, "detail")));
            bean.add("cancelReason", server.store.get("cancelReasons"));
            return bean;
        };
        server.on("apiv1-1/order-info", detail);
        server.on("apiv1-2/order-info", detail);
        server.on("apiv1-1/order-cancel", call -> {
            JsonObject order = ownOrder(server, call, call.required("qo_code"));
            if (!"WF".equals(str(order, "qo_status"))) {
                throw new ShopServer.Fail("5303", "订单当前状态不能取消");
            }
            order.addProperty("qo_status", "QX");
            order.addProperty("cancel_code", call.required("cancelCode"));
            return "";
        });
        // Pay again: the unpaid order's payment with the pay type it was submitted with.
        server.on("apiv1-1/order-purchaseRs", call -> {
            JsonObject order = ownOrder(server, call, call.required("qo_code"));
            if (!"WF".equals(str(order, "qo_status"))) {
                throw new ShopServer.Fail("5304", "订单无需支付");
            }
            String code = str(order, "qo_code");
            // As in order submit, this stub builds the payment fields without a payment service:
            // sign and partnerid are fixed, and prepayid and noncestr come from the order code.
            // WeChat Pay and Alipay instead issue a prepay id or a signed order string that the
            // app must pass on unchanged.
            return ShopServer.obj("type", str(order, "pay_type"), "qo_type", str(order, "qo_type"),
                    "orderInfo", "out_trade_no=" + code + "&total_amount=" + str(order, "rqo_rmb"),
                    "partnerid", "stand-in", "prepayid", "prepay-" + code, "pkg", "Sign=WXPay",
                    "noncestr", code, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "stand-in");
        });
        // Logistics: the parcels ("logistics" by waybill) of the member's shipped orders, and one parcel's trace.
        server.on("apiv1-1/memberlogistics_list", call -> {
            String qmiId = call.required("qmi_id");
            JsonArray parcels = new JsonArray();
            for (JsonElement element : server.list("logistics")) {
                JsonObject parcel = element.getAsJsonObject();
                JsonObject order = server.find("orders", "qo_code", str(parcel, "qo_code"));
                if (order != null && str(order, "qmi_id").equals(qmiId)) {
                    JsonObject bean = ShopServer.obj("qo_code", str(order, "qo_code"), "qo_code_sub", str(order, "qo_code"),
                            "qo_time", str(order, "qo_time"), "qo_waybil_code", str(parcel, "qo_waybil_code"),
                            "qo_status", STATUS_NAME.getOrDefault(str(order, "qo_status"), ""), "cwb_source", str(parcel, "cwb_source"),
                            "qss_img", str(order.getAsJsonArray("glist").get(0).getAsJsonObject(), "qgi_path"));
                    parcels.add(bean);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", parcels);
            return data;
        });
        server.on("apiv1-1/memberinfologstatic_list", call -> {
            JsonObject order = server.find("orders", "qo_code", call.required("qo_code"));
            JsonObject parcel = server.find("logistics", "qo_waybil_code", call.required("qo_waybil_code"));
            if (order == null || parcel == null || !str(order, "qmi_id").equals(call.param("qmi_id"))
                    || !str(parcel, "qo_code").equals(str(order, "qo_code"))) {
                throw new ShopServer.Fail("5305", "暂无物流信息");
            }
            JsonObject data = ShopServer.obj("cwb_source", str(parcel, "cwb_source"), "qo_waybil_code", str(parcel, "qo_waybil_code"),
                    "qo_status", STATUS_NAME.getOrDefault(str(order, "qo_status"), ""),
                    "qgi_path", str(order.getAsJsonArray("glist").get(0).getAsJsonObject(), "qgi_path"));
            data.add("list", parcel.get("list"));
            return data;
        });
        // My coupons: N unused and U used ("memberCoupons"), G the coupon centre ("coupons", goods helper's).
        server.on("apiv1-2/coupon-list", call -> {
            JsonObject member = call.member();
            String qmiId = String.valueOf(member.get("qmi_id").getAsLong());
            String type = call.required("type");
            JsonArray found = new JsonArray();
            if ("G".equals(type)) {
                for (JsonElement element : server.list("coupons")) {
                    JsonObject coupon = element.getAsJsonObject().deepCopy();
                    boolean mine = false;
                    for (JsonElement held : server.list("memberCoupons")) {
                        mine |= str(held.getAsJsonObject(), "qmi_id").equals(qmiId)
                                && str(held.getAsJsonObject(), "coupon_code").equals(str(coupon, "coupon_code"));
                    }
                    coupon.addProperty("isAcquired", mine);
                    found.add(priced(server, coupon));
                }
            } else {
                for (JsonElement element : server.list("memberCoupons")) {
                    JsonObject coupon = element.getAsJsonObject();
                    if (str(coupon, "qmi_id").equals(qmiId) && ("U".equals(type) == "Y".equals(str(coupon, "couponFlg")))) {
                        found.add(priced(server, coupon.deepCopy()));
                    }
                }
            }
            return call.pageReply(found);
        });
        // Exchange code ("couponCodes": code, coupon_code, used_by) for a coupon of the member.
        server.on("apiv1-2/exchange-coupon", call -> {
            JsonObject member = call.member();
            JsonObject code = server.find("couponCodes", "code", call.required("coupon_code"));
            if (code == null) {
                throw new ShopServer.Fail("5401", "兑换码不存在");
            }
            if (!str(code, "used_by").isEmpty()) {
                throw new ShopServer.Fail("5402", "兑换码已被使用");
            }
            JsonObject mine = server.find("coupons", "coupon_code", str(code, "coupon_code")).deepCopy();
            mine.addProperty("qmi_id", member.get("qmi_id").getAsLong());
            mine.addProperty("couponFlg", "N");
            server.list("memberCoupons").add(mine);
            code.addProperty("used_by", member.get("qmi_id").getAsLong());
            return "";
        });
        // E-tickets ("tickets"): N unused, Y used.
        server.on("apiv1-1/e-ticket", call -> {
            String qmiId = String.valueOf(call.member().get("qmi_id").getAsLong());
            String type = call.required("type");
            JsonArray found = new JsonArray();
            for (JsonElement element : server.list("tickets")) {
                JsonObject ticket = element.getAsJsonObject();
                if (str(ticket, "qmi_id").equals(qmiId) && type.equals(str(ticket, "qet_use_flg"))) {
                    found.add(ticket);
                }
            }
            return call.pageReply(found);
        });
        // Review photos: each upload is kept with its bytes in "uploads" and answered with its address.
        server.on("apiv1-1/order-evaluation", call -> {
            JsonArray urls = new JsonArray();
            for (JsonObject file : call.files) {
                urls.add(ShopServer.obj("url", server.upload("evaluation", file)));
            }
            JsonObject data = new JsonObject();
            data.add("urls", urls);
            return data;
        });
        // Review an order: each item becomes a goods comment ("goodsComments") and is marked reviewed.
        server.on("apiv1-1/orderAppraise-add", call -> {
            JsonObject member = call.member();
            JsonArray items = new JsonParser().parse(call.required("appraiseStr")).getAsJsonArray();
            for (JsonElement element : items) {
                JsonObject item = element.getAsJsonObject();
                JsonObject order = ownOrder(server, call, str(item, "qo_code"));
                JsonArray images = new JsonArray();
                for (String url : str(item, "qge_images").split(";")) {
                    if (!url.isEmpty()) {
                        images.add(url);
                    }
                }
                JsonObject comment = ShopServer.obj("qge_id", server.nextId("goodsComments", "qge_id"),
                        "qgi_id", item.get("qgi_id").getAsLong(), "qmi_id", member.get("qmi_id").getAsLong(),
                        "qmi_username", str(member, "nick_name"), "qmi_portrait", str(member, "avatar"),
                        "qge_content", str(item, "qge_content"), "qge_time", now().substring(0, 10), "qge_star", item.get("qge_star").getAsInt(),
                        "qss_sku_code", str(item, "sku_id"), "qo_code", str(order, "qo_code"));
                comment.add("qge_images", images);
                server.list("goodsComments").add(comment);
                for (JsonElement g : order.getAsJsonArray("glist")) {
                    if (str(g.getAsJsonObject(), "qgi_id").equals(str(item, "qgi_id"))) {
                        g.getAsJsonObject().addProperty("qoi_status", "Y");
                    }
                }
            }
            return "";
        });
        // My reviews: the member's goods comments with their goods, and the member's circle comments with their post.
        server.on("apiv1-1/memberEvaluateinfo_list", call -> {
            String qmiId = String.valueOf(call.member().get("qmi_id").getAsLong());
            JsonArray mine = new JsonArray();
            for (int i = server.list("goodsComments").size() - 1; i >= 0; i--) {
                JsonObject c = server.list("goodsComments").get(i).getAsJsonObject();
                JsonObject g = server.find("goods", "qgi_id", str(c, "qgi_id"));
                if (str(c, "qmi_id").equals(qmiId) && g != null) {
                    JsonObject bean = c.deepCopy();
                    bean.add("qge_images_list", c.get("qge_images"));
                    for (String field : new String[]{"qgi_name", "qgi_path", "qgi_des", "qgi_code"}) {
                        bean.addProperty(field, str(g, field));
                    }
                    bean.addProperty("qgi_shop_prices", g.get("qgi_shop_prices").getAsDouble());
                    mine.add(bean);
                }
            }
            return call.pageReply(mine);
        });
        server.on("apiv1-1/saycomment-list", call -> {
            String qmiId = call.required("qmi_id");
            JsonArray mine = new JsonArray();
            for (int i = server.list("circleComments").size() - 1; i >= 0; i--) {
                JsonObject c = server.list("circleComments").get(i).getAsJsonObject();
                JsonObject post = server.find("circlePosts", "qss_id", str(c, "qss_id"));
                if (str(c, "qmi_id").equals(qmiId) && post != null) {
                    mine.add(ShopServer.obj("qss_id", str(post, "qss_id"), "qss_title", str(post, "qss_title"),
                            "qss_path", str(post, "qss_path"), "qsc_time", str(c, "qsc_time"), "qsc_cont", str(c, "qsc_cont")));
                }
            }
            return call.pageReply(mine);
        });
        // Coupons and points on the quote: the usable coupons, choosing one, using points (100 = 1 yuan).
        server.on("apiv1-2/availabe-couponList", call -> {
            JsonObject quote = ownQuote(server, call);
            JsonObject data = new JsonObject();
            data.add("coupon_list", usableCoupons(server, str(quote, "qmi_id"), quote.get("all").getAsDouble()));
            return data;
        });
        server.on("apiv1-2/order-coupon", call -> {
            JsonObject quote = ownQuote(server, call);
            String code = call.param("coupon_code");
            boolean usable = code.isEmpty();
            for (JsonElement held : usableCoupons(server, str(quote, "qmi_id"), quote.get("all").getAsDouble())) {
                usable |= str(held.getAsJsonObject(), "coupon_code").equals(code);
            }
            if (!usable) {
                throw new ShopServer.Fail("5501", "该优惠券不可用");
            }
            quote.addProperty("coupon_code", code);
            JsonObject data = new JsonObject();
            data.add("moneyNum", reprice(server, quote));
            return data;
        });
        server.on("apiv1-2/order-integral", call -> {
            JsonObject quote = ownQuote(server, call);
            int points = call.intParam("use_integral", 0);
            if (points < 0 || points > points(server, str(quote, "qmi_id"))) {
                throw new ShopServer.Fail("5502", "可用积分不足");
            }
            quote.addProperty("use_integral", points);
            JsonObject data = new JsonObject();
            data.add("moneyNum", reprice(server, quote));
            return data;
        });
        // Group after paying: "groupBuys" {qgs_id, qgi_id, member_count, end_time (s), members [{qmi_id, create_time}]}.
        server.on("apiv1-1/group_buy_list", call -> {
            String qmiId = String.valueOf(call.member().get("qmi_id").getAsLong());
            JsonObject group = null;
            for (JsonElement element : server.list("groupBuys")) {
                JsonObject g = element.getAsJsonObject();
                boolean mine = false;
                for (JsonElement m : g.getAsJsonArray("members")) {
                    mine |= str(m.getAsJsonObject(), "qmi_id").equals(qmiId);
                }
                if (mine && (call.param("qgs_id").isEmpty() || str(g, "qgs_id").equals(call.param("qgs_id")))) {
                    group = g;
                }
            }
            if (group == null) {
                throw new ShopServer.Fail("5600", "拼团不存在");
            }
            JsonObject goods = server.find("goods", "qgi_id", str(group, "qgi_id"));
            JsonObject offer = server.find("groupPurchases", "goods_id", str(group, "qgi_id"));
            JsonArray members = new JsonArray();
            for (JsonElement m : group.getAsJsonArray("members")) {
                JsonObject who = server.find("members", "qmi_id", str(m.getAsJsonObject(), "qmi_id"));
                members.add(ShopServer.obj("qmi_username", str(who, "nick_name"), "qmi_portrait", str(who, "avatar"),
                        "create_time", str(m.getAsJsonObject(), "create_time")));
            }
            int count = group.get("member_count").getAsInt();
            long left = Math.max(0, group.get("end_time").getAsLong() * 1000 - System.currentTimeMillis());
            boolean ended = members.size() >= count || left == 0;
            JsonObject data = new JsonObject();
            data.add("groupInfo", ShopServer.obj("qgs_id", str(group, "qgs_id"), "member_count", count,
                    "left_member", Math.max(0, count - members.size()), "left_time", left, "end_time", group.get("end_time").getAsLong(),
                    "end_flg", ended ? "Y" : "N", "end_msg", members.size() >= count ? "拼团成功" : ended ? "拼团已结束" : ""));
            data.add("memberList", members);
            JsonArray goodsList = new JsonArray();
            goodsList.add(ShopServer.obj("qgi_id", str(goods, "qgi_id"), "qgi_code", str(goods, "qgi_code"),
                    "qgi_name", str(goods, "qgi_name"), "qss_image", str(goods, "qgi_path"),
                    "qgi_shop_prices", offer != null ? str(offer, "qgp_prices") : str(goods, "qgi_shop_prices"),
                    "group_sales_count", groupSales(server, str(goods, "qgi_id"))));
            data.add("goodsList", goodsList);
            JsonArray relation = new JsonArray();
            for (JsonElement element : server.list("goods")) {
                JsonObject g = element.getAsJsonObject();
                if (!str(g, "qgi_id").equals(str(goods, "qgi_id")) && relation.size() < 4) {
                    relation.add(ShopServer.obj("qgi_id", g.get("qgi_id").getAsInt(), "qgi_code", str(g, "qgi_code"),
                            "qgi_name", str(g, "qgi_name"), "qgi_des", str(g, "qgi_des"), "qgi_path", str(g, "qgi_path"),
                            "qgi_orig_price", str(g, "qgi_orig_price"), "qgg_sku_price", str(g, "qgi_shop_prices"),
                            "qgg_goods_mark", mark(server, g), "group_sales_count", groupSales(server, str(g, "qgi_id"))));
                }
            }
            data.add("relationList", relation);
            return data;
        });
    }

    /** A G order opens a group of its goods for the member, a C order joins the open group it names: the group's id. */
    static long joinGroup(ShopServer server, JsonObject quote, String qmiId) {
        JsonObject first = quote.getAsJsonArray("list").get(0).getAsJsonObject();
        String qgiId = str(server.find("goods", "qgi_code", str(first, "qgi_code")), "qgi_id");
        long now = System.currentTimeMillis() / 1000;
        JsonObject group;
        if ("G".equals(str(quote, "qo_type"))) {
            JsonObject offer = server.find("groupPurchases", "goods_id", qgiId);
            if (offer == null || offer.get("qgp_end_time").getAsLong() <= now) {
                throw new ShopServer.Fail("5601", "该商品暂无拼团");
            }
            group = ShopServer.obj("qgs_id", server.nextId("groupBuys", "qgs_id"), "qgi_id", Long.parseLong(qgiId),
                    "member_count", offer.get("member_count").getAsInt(),
                    "end_time", Math.min(now + offer.get("group_hours").getAsLong() * 3600, offer.get("qgp_end_time").getAsLong()));
            group.add("members", new JsonArray());
            server.list("groupBuys").add(group);
        } else {
            group = server.find("groupBuys", "qgs_id", str(quote, "qgs_id"));
            boolean joined = false;
            for (JsonElement m : group == null ? new JsonArray() : group.getAsJsonArray("members")) {
                joined |= str(m.getAsJsonObject(), "qmi_id").equals(qmiId);
            }
            if (group == null || !str(group, "qgi_id").equals(qgiId) || joined || group.get("end_time").getAsLong() <= now
                    || group.getAsJsonArray("members").size() >= group.get("member_count").getAsInt()) {
                throw new ShopServer.Fail("5602", "该团已结束或不能参加");
            }
        }
        group.getAsJsonArray("members").add(ShopServer.obj("qmi_id", Long.parseLong(qmiId), "create_time", now()));
        return group.get("qgs_id").getAsLong();
    }

    /** The goods' groups still open (neither full nor ended), as the goods detail lists them to join. */
    static JsonArray openGroups(ShopServer server, String qgiId) {
        JsonArray open = new JsonArray();
        for (JsonElement element : server.list("groupBuys")) {
            JsonObject g = element.getAsJsonObject();
            JsonArray members = g.getAsJsonArray("members");
            long left = g.get("end_time").getAsLong() * 1000 - System.currentTimeMillis();
            int missing = g.get("member_count").getAsInt() - members.size();
            if (str(g, "qgi_id").equals(qgiId) && left > 0 && missing > 0) {
                JsonObject opener = server.find("members", "qmi_id", str(members.get(0).getAsJsonObject(), "qmi_id"));
                open.add(ShopServer.obj("qgs_id", g.get("qgs_id").getAsLong(), "end_time", left,
                        "left_member", String.valueOf(missing), "qmi_portrait", str(opener, "avatar"), "end_flg", "N"));
            }
        }
        return open;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The code of the goods that has the sku, or "". */
    static String goodsCodeOf(ShopServer server, String skuCode) {
        for (JsonElement goods : server.list("goods")) {
            if (goods.getAsJsonObject().has("skus") && sku(server, str(goods.getAsJsonObject(), "qgi_code"), skuCode) != null) {
                return str(goods.getAsJsonObject(), "qgi_code");
            }
        }
        return "";
    }

    /** Pieces of the goods sold in group orders (qo_type G or C) of "orders". */
    static int groupSales(ShopServer server, String qgiId) {
        int sold = 0;
        for (JsonElement element : server.list("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (("G".equals(str(order, "qo_type")) || "C".equals(str(order, "qo_type"))) && order.has("glist")) {
                for (JsonElement item : order.getAsJsonArray("glist")) {
                    if (str(item.getAsJsonObject(), "qgi_id").equals(qgiId)) {
                        sold += Integer.parseInt(str(item.getAsJsonObject(), "qoi_nums"));
                    }
                }
            }
        }
        return sold;
    }

    static final java.util.Map<String, String> STATUS_OF_MARK = new java.util.HashMap<>();

    static final java.util.Map<String, String> STATUS_NAME = new java.util.HashMap<>();

    static {
        STATUS_NAME.put("WF", "待付款");
        STATUS_NAME.put("DF", "待发货");
        STATUS_NAME.put("F", "已发货");
        STATUS_NAME.put("D", "已签收");
        STATUS_NAME.put("QX", "订单已取消");
        STATUS_OF_MARK.put("F", "WF");
        STATUS_OF_MARK.put("P", "DF");
        STATUS_OF_MARK.put("M", "F");
    }

    /** The caller's own order of that code, or a refusal. */
    static JsonObject ownOrder(ShopServer server, ShopServer.Call call, String code) {
        String qmiId = String.valueOf(call.member().get("qmi_id").getAsLong());
        JsonObject order = server.find("orders", "qo_code", code);
        if (order == null || !str(order, "qmi_id").equals(qmiId)) {
            throw new ShopServer.Fail("5301", "订单不存在");
        }
        return order;
    }


    /** The caller's own open quote of the call's qo_code, or a refusal. */
    static JsonObject ownQuote(ShopServer server, ShopServer.Call call) {
        String qmiId = String.valueOf(call.member().get("qmi_id").getAsLong());
        JsonObject quote = server.find("orderQuotes", "qo_code", call.required("qo_code"));
        if (quote == null || !str(quote, "qmi_id").equals(qmiId)) {
            throw new ShopServer.Fail("5301", "订单不存在");
        }
        return quote;
    }

    /** The member's unused coupons whose threshold the goods total reaches. */
    static JsonArray usableCoupons(ShopServer server, String qmiId, double all) {
        JsonArray usable = new JsonArray();
        for (JsonElement element : server.list("memberCoupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (str(coupon, "qmi_id").equals(qmiId) && "N".equals(str(coupon, "couponFlg"))
                    && coupon.get("qc_limit").getAsDouble() <= all) {
                usable.add(priced(server, coupon));
            }
        }
        return usable;
    }

    /** The coupon (a record or its copy) with its RMB value, rcoupon_price. */
    static JsonObject priced(ShopServer server, JsonObject coupon) {
        coupon.addProperty("rcoupon_price", rmb(server, coupon));
        return coupon;
    }

    /** A coupon's RMB value: its yen figure qc_price at the store's rate, to the fen. */
    static double rmb(ShopServer server, JsonObject coupon) {
        return Math.round(coupon.get("qc_price").getAsDouble() * rate(server) * 100) / 100.0;
    }

    /** The exchange rate of yen to RMB (the freight record's qo_rate, the rate the app's cart applies). */
    static double rate(ShopServer server) {
        return server.store.getAsJsonObject("freight").get("qo_rate").getAsDouble();
    }

    /** The goods' mark: "G" when it is sold in a group purchase ("groupPurchases"), else "P". */
    static String mark(ShopServer server, JsonObject g) {
        return server.find("groupPurchases", "goods_id", str(g, "qgi_id")) != null ? "G" : "P";
    }

    /** The member's points: earned less spent ("integral", the account helper's records). */
    static int points(ShopServer server, String qmiId) {
        int sum = 0;
        for (JsonElement element : server.list("integral")) {
            JsonObject record = element.getAsJsonObject();
            if (str(record, "qmi_id").equals(qmiId)) {
                sum += ("S".equals(str(record, "qmir_status")) ? 1 : -1) * record.get("qmir_num").getAsInt();
            }
        }
        return sum;
    }

    /** The quote's money block: goods, freight, the chosen coupon and points, what is left to pay. */
    static JsonObject reprice(ShopServer server, JsonObject quote) {
        double all = quote.get("all").getAsDouble();
        double freight = all >= server.store.getAsJsonObject("freight").get("zero_freight_price").getAsDouble() ? 0 : 10;
        JsonObject coupon = str(quote, "coupon_code").isEmpty() ? null
                : server.find("coupons", "coupon_code", str(quote, "coupon_code"));
        double couponOff = coupon == null ? 0 : rmb(server, coupon);
        int used = quote.get("use_integral").getAsInt();
        int available = points(server, str(quote, "qmi_id"));
        double rmb = all + freight - couponOff - used / 100.0;
        JsonObject money = ShopServer.obj("qo_code", str(quote, "qo_code"), "rqo_all_moneys", all, "qo_all_moneys", (int) all,
                "rqo_freight", freight, "qo_freight", (int) freight, "rqo_tariff", 0.0, "qo_tariff", 0,
                "rcoupon_price", couponOff, "coupon_value", String.valueOf(couponOff), "use_integral", used,
                "ruse_integral_di", used / 100.0, "use_integral_di", used / 100, "qmi_integral_avialable", available,
                "qmi_integral", available, "qmi_integral_rmb", available / 100.0, "rqo_rmb", rmb,
                "qo_rmb", (int) Math.round(rmb), "qo_rate", rate(server), "point_flg", "Y", "packedweightAll", 0.5,
                "allbuyback_integral", (int) (all / 10));
        quote.add("moneyNum", money);
        return money;
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** The sku record of the goods (from the goods helper's "goods" collection), or null. */
    static JsonObject sku(ShopServer server, String goodsCode, String skuCode) {
        JsonObject goods = server.find("goods", "qgi_code", goodsCode);
        if (goods == null || !goods.has("skus")) {
            return null;
        }
        for (JsonElement sku : goods.getAsJsonArray("skus")) {
            if (str(sku.getAsJsonObject(), "qss_sku_code").equals(skuCode)) {
                return sku.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds to the member's line of the same goods and sku, or makes a new line. */
    static void addLine(ShopServer server, String qmiId, String goodsCode, String skuCode, int nums) {
        for (JsonElement element : server.list("carts")) {
            JsonObject line = element.getAsJsonObject();
            if (str(line, "qmi_id").equals(qmiId) && str(line, "goods_code").equals(goodsCode)
                    && str(line, "qoc_sku").equals(skuCode)) {
                line.addProperty("goods_nums", line.get("goods_nums").getAsInt() + nums);
                return;
            }
        }
        server.list("carts").add(ShopServer.obj("qoc_id", server.nextId("carts", "qoc_id"), "qmi_id", qmiId,
                "goods_code", goodsCode, "qoc_sku", skuCode, "goods_nums", nums));
    }

    /** A cart line as the app's CarGoodsListBean, priced from its goods and sku. */
    static JsonObject cartLine(ShopServer server, JsonObject line) {
        JsonObject goods = server.find("goods", "qgi_code", str(line, "goods_code"));
        JsonObject sku = sku(server, str(line, "goods_code"), str(line, "qoc_sku"));
        if (goods == null || sku == null) {
            return null;
        }
        double price = sku.get("qgi_shop_prices").getAsDouble();
        JsonObject bean = ShopServer.obj("qoc_id", line.get("qoc_id").getAsLong(), "qgi_id", goods.get("qgi_id").getAsLong(),
                "qgi_code", str(goods, "qgi_code"), "qgi_name", str(goods, "qgi_name"), "qss_img", str(sku, "qss_img"),
                "qss_sku_code", str(sku, "qss_sku_code"), "goods_nums", line.get("goods_nums").getAsInt(),
                "qss_stock", sku.get("qss_stock").getAsInt(), "qgi_shop_price", price, "normal_shop_price", price,
                "tariff_shop_price", price, "notariff_shop_price", price, "event_stock", -1, "sku_enter_count", goods.get("sku_enter_count").getAsInt(),
                "qgi_points", goods.has("qgi_points") ? goods.get("qgi_points").getAsInt() : 0,
                "qoc_type", "P", "qgi_status", "Y", "qss_status", "Y", "type_id", str(goods, "type_id"),
                "packedweight", 0.5, "volume", 1.0);
        return bean;
    }
}
