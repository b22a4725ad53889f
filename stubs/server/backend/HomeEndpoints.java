package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/** Endpoints: start pages, campaigns, home feed and module pages, search, categories, version check. */
final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(ShopServer server) {
        server.on("apiv1-1/getStartPageList", call -> {
            List<JsonObject> pages = select(server.list("startPages"), r -> true, "date");
            if (pages.isEmpty()) {
                return ShopServer.obj("startpagelist", new JsonArray());
            }
            return pages.get(pages.size() - 1);
        });
        server.on("apiv1-1/getCampaignList", call -> {
            boolean guest = call.param("qmi_id").isEmpty() || server.find("members", "qmi_id", call.param("qmi_id")) == null;
            JsonObject data = new JsonObject();
            data.add("campaignList", array(select(server.list("campaigns"),
                    r -> guest || !"Y".equals(text(r, "qpc_newer_flg")), "qpc_sort")));
            data.add("festivalList", server.list("festivals"));
            return data;
        });
        server.on("apiv1-1/special-column", call -> listData(select(server.list("homeColumns"),
                r -> text(r, "type").equals(call.required("type")), "qs_sort")));
        server.on("apiv1-1/special-colone", call -> column(server, call.required("qs_id")));
        server.on("apiv1-1/createHtmlJson", call -> {
            JsonObject column = column(server, call.required("qs_id"));
            JsonArray modules = array(select(server.list("homeModules"),
                    r -> text(r, "qs_id").equals(text(column, "qs_id")), "qm_sort"));
            JsonObject data = call.pageReply(modules);
            data.add("model", ShopServer.obj("title_name", text(column, "qs_name")));
            return data;
        });
        server.on("apiv1-1/search-hint", call -> {
            List<JsonObject> hints = select(server.list("hotKeywords"), r -> "Y".equals(text(r, "qhw_hint")), "qhw_sort");
            return ShopServer.obj("searchHint", hints.isEmpty() ? "" : text(hints.get(0), "qhw_title"));
        });
        server.on("apiv1-1/keyword-hot", call -> listData(select(server.list("hotKeywords"), r -> true, "qhw_sort")));
        server.on("apiv1-1/commoditysearch-recommend", call -> {
            String keyword = call.required("keyword");
            JsonArray words = new JsonArray();
            for (JsonObject r : select(server.list("hotKeywords"), r -> true, "qhw_sort")) {
                addMatch(words, text(r, "qhw_title"), keyword);
            }
            for (JsonElement goods : server.list("goods")) {
                addMatch(words, text(goods.getAsJsonObject(), "qgi_name"), keyword);
            }
            return listData(words);
        });
        server.on("apiv1-1/primaryclass-list", call -> listData(primaryClasses(server)));
        server.on("apiv1-1/type-readlist", call -> {
            String qtId = call.required("qt_id");
            JsonArray list = new JsonArray();
            for (JsonObject second : select(server.list("classes"), r -> text(r, "qt_pid").equals(qtId), "qt_sort")) {
                JsonObject row = second.deepCopy();
                row.add("childList", array(select(server.list("classes"),
                        r -> text(r, "qt_pid").equals(text(second, "qt_id")), "qt_sort")));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.add("brandList", brandsOf(server, qtId));
            return data;
        });
        server.on("apiv1-1/goodbrand_readlist", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement primary : primaryClasses(server)) {
                JsonArray brands = brandsOf(server, text(primary.getAsJsonObject(), "qt_id"));
                if (brands.size() > 0) {
                    JsonObject row = ShopServer.obj("qt_id", primary.getAsJsonObject().get("qt_id"),
                            "qt_name", text(primary.getAsJsonObject(), "qt_name"));
                    row.add("brand_list", brands);
                    list.add(row);
                }
            }
            return listData(list);
        });
        server.on("apiv1-1/app-version", call -> {
            List<JsonObject> versions = select(server.list("appVersions"),
                    r -> text(r, "dev_type").equals(call.required("type")), "ver_code");
            if (versions.isEmpty()) {
                throw new ShopServer.Fail("0002", "暂无版本信息");
            }
            JsonObject data = new JsonObject();
            data.add("verApp", versions.get(versions.size() - 1));
            return data;
        });
    }

    private static JsonObject column(ShopServer server, String qsId) {
        JsonObject column = server.find("homeColumns", "qs_id", qsId);
        if (column == null) {
            throw new ShopServer.Fail("0002", "专题馆不存在");
        }
        return column;
    }

    private static JsonArray primaryClasses(ShopServer server) {
        return array(select(server.list("classes"), r -> "1".equals(text(r, "qt_level")), "qt_sort"));
    }

    /** The brands ("brands" of the goods area) that "classBrands" links to a primary class. */
    private static JsonArray brandsOf(ShopServer server, String qtId) {
        JsonArray brands = new JsonArray();
        for (JsonObject link : select(server.list("classBrands"), r -> text(r, "qt_id").equals(qtId), "qcb_id")) {
            JsonObject brand = server.find("brands", "qcb_id", text(link, "qcb_id"));
            if (brand != null) {
                brands.add(ShopServer.obj("qcb_id", brand.get("qcb_id"), "qcb_name", text(brand, "qcb_name"),
                        "qcb_logo", text(brand, "qcb_logo"), "qcb_code", text(brand, "qcb_code")));
            }
        }
        return brands;
    }

    private static void addMatch(JsonArray words, String word, String keyword) {
        if (word.contains(keyword) && !words.contains(new com.google.gson.JsonPrimitive(word))) {
            words.add(word);
        }
    }

    /** Records matching the filter, ordered by the numeric field. */
    private static List<JsonObject> select(JsonArray records, Predicate<JsonObject> filter, String sortField) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : records) {
            if (filter.test(element.getAsJsonObject())) {
                out.add(element.getAsJsonObject());
            }
        }
        out.sort(Comparator.comparingDouble(r -> number(text(r, sortField))));
        return out;
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonArray array(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        records.forEach(array::add);
        return array;
    }

    private static JsonObject listData(List<JsonObject> list) {
        return listData(array(list));
    }

    private static JsonObject listData(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }
}
