package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Endpoints: message centre, lists, settings, unread counts. */
final class MessageEndpoints {

    /** Setting switches by the msg_type letter the settings screens send. */
    private static final String[][] SWITCHES = {{"O", "is_order"}, {"F", "is_fen"}, {"H", "is_huo"},
            {"C", "is_coment"}, {"B", "is_brand"}, {"S", "is_system"}, {"K", "is_kefu"}, {"A", "is_arrive"}};
    /** Count fields of the message centre (MsgListCountBean). */
    private static final String[] TYPES = {"dd", "fs", "gs", "hd", "pl", "pp", "xt", "zb"};

    private MessageEndpoints() {
    }

    static void register(ShopServer server) {
        server.on("apiv1-1/message-list", call -> {
            String type = call.param("qmmi_send_status");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject message : messagesOf(call.server, call.member())) {
                if (type.isEmpty() || type.equals(message.get("qmmi_send_status").getAsString())) {
                    found.add(message);
                }
            }
            found.sort((a, b) -> b.get("qmir_date").getAsString().compareTo(a.get("qmir_date").getAsString()));
            JsonArray all = new JsonArray();
            found.forEach(all::add);
            JsonObject data = new JsonObject();
            data.add("list", call.page(all));
            return data;
        });
        server.on("apiv1-1/message-setIsLook", call -> {
            String id = call.required("qmm_id");
            for (JsonObject message : messagesOf(call.server, call.member())) {
                if (id.equals(message.get("qmm_id").getAsString())) {
                    message.addProperty("is_look", "Y");
                    return new JsonObject();
                }
            }
            throw new ShopServer.Fail("0002", "消息不存在");
        });
        server.on("apiv1-1/message-deleteLooked", call -> {
            String member = call.member().get("qmi_id").getAsString();
            String type = call.required("qmm_send_status");
            JsonObject data = new JsonObject();
            int deleted = 0;
            for (Iterator<JsonElement> it = call.server.list("messages").iterator(); it.hasNext(); ) {
                JsonObject message = it.next().getAsJsonObject();
                if (member.equals(message.get("qmi_id").getAsString()) && type.equals(message.get("qmmi_send_status").getAsString())
                        && "Y".equals(message.get("is_look").getAsString())) {
                    it.remove();
                    deleted++;
                }
            }
            data.addProperty("deleted", deleted);
            return data;
        });
        server.on("apiv1-1/messagenotchecked-count", call -> {
            // A guest has no messages: the mine tab asks without a member.
            JsonObject member = call.server.memberOf(call);
            int count = 0;
            if (member != null) {
                for (JsonObject message : messagesOf(call.server, member)) {
                    count += "N".equals(message.get("is_look").getAsString()) ? 1 : 0;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", count);
            return data;
        });
        server.on("apiv1-1/messagelistunchecked-count", call -> {
            JsonObject data = new JsonObject();
            for (String type : TYPES) {
                data.addProperty(type, 0);
            }
            for (JsonObject message : messagesOf(call.server, call.member())) {
                String type = message.get("qmmi_send_status").getAsString();
                if ("N".equals(message.get("is_look").getAsString()) && data.has(type)) {
                    data.addProperty(type, data.get(type).getAsInt() + 1);
                }
            }
            return data;
        });
        server.on("apiv1-1/user-messageIsOpen", call -> {
            JsonObject data = new JsonObject();
            data.add("message", settingsOf(call.server, call.member()));
            return data;
        });
        server.on("apiv1-1/user-messageSet", call -> {
            JsonObject settings = settingsOf(call.server, call.member());
            String type = call.required("msg_type");
            String status = call.required("status");
            if (!"Y".equals(status) && !"N".equals(status)) {
                throw new ShopServer.Fail("0003", "状态无效");
            }
            for (String[] sw : SWITCHES) {
                if (sw[0].equals(type)) {
                    settings.addProperty(sw[1], status);
                    return new JsonObject();
                }
            }
            throw new ShopServer.Fail("0003", "消息类型无效");
        });
    }

    private static List<JsonObject> messagesOf(ShopServer server, JsonObject member) {
        String id = member.get("qmi_id").getAsString();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.list("messages")) {
            if (id.equals(element.getAsJsonObject().get("qmi_id").getAsString())) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    /** The member's switches, every one "Y" until set (kept in "messageSettings"). */
    private static JsonObject settingsOf(ShopServer server, JsonObject member) {
        String id = member.get("qmi_id").getAsString();
        JsonObject record = server.find("messageSettings", "qmi_id", id);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("qmi_id", member.get("qmi_id").getAsLong());
            server.list("messageSettings").add(record);
        }
        for (String[] sw : SWITCHES) {
            if (!record.has(sw[1])) {
                record.addProperty(sw[1], "Y");
            }
        }
        return record;
    }
}
