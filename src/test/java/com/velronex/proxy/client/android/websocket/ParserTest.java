package com.velronex.proxy.client.android.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velronex.proxy.client.android.App;
import com.velronex.proxy.client.android.AppTestBase;
import com.velronex.proxy.client.android.localdatabase.model.ChanUserEntity;
import com.velronex.proxy.client.android.localdatabase.model.ChannelEntity;
import com.velronex.proxy.client.android.localdatabase.model.MessageEntity;
import com.velronex.proxy.client.android.localdatabase.model.MessageType;
import com.velronex.proxy.client.android.localdatabase.model.QueryEntity;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.common.websocket.model.client.Login;
import com.velronex.proxy.common.websocket.model.client.MarkAsRead;
import com.velronex.proxy.common.websocket.model.client.RawIRCCommand;
import com.velronex.proxy.common.websocket.model.client.SendMessage;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;

public class ParserTest extends AppTestBase {

    @Test
    public void channelEventsFromIrcReachTheDatabaseAndEveryPacketIsAcknowledged() throws Exception {
        String token = signIn("b1chan");
        connect();
        String id = join("#b1chan");

        server.say("b1guest", "#b1chan", "\u00034hello");
        server.say("b1other", "#b1chan", "hi");
        waitUntil(() -> members(id).equals("b1chan@ b1guest b1other"));
        WebSocketClient.getInstance().send(new RawIRCCommand("MODE #b1chan +o b1guest"));
        waitUntil(() -> members(id).equals("b1chan@ b1guest@ b1other"));
        WebSocketClient.getInstance().send(new RawIRCCommand("KICK #b1chan b1other :bye"));
        waitUntil(() -> members(id).equals("b1chan@ b1guest@"));
        server.netsplit("b1guest", false);
        waitUntil(() -> members(id).equals("b1chan@"));
        server.netsplit("b1guest", true);
        waitUntil(() -> members(id).equals("b1chan@ b1guest@"));
        server.quit("b1guest", "gone");
        waitUntil(() -> members(id).equals("b1chan@"));
        WebSocketClient.getInstance().send(new RawIRCCommand("TOPIC #b1chan :news"));
        waitUntil(() -> "news".equals(db().channelDao().findById(id).getTopic()));
        rest(token, "POST", "/api/settings", "{\"nick\":\"b1nick\"}");
        waitUntil(() -> "b1nick".equals(SharedPreferencesUtil.getString(app(), "nick")));

        assertEquals("b1nick@", members(id));
        assertEquals("b1nick", App.getMyNick());
        ChannelEntity channel = db().channelDao().findById(id);
        List<MessageEntity> rows = rows(id);
        assertEquals("DATE JOIN JOIN PRIVMSG JOIN PRIVMSG CHANNEL_MODE KICK QUIT TOPIC NICK_CHANGE", types(rows));
        assertEquals("hello", rows.get(3).getData());
        assertEquals("+o b1guest", rows.get(6).getData());
        assertEquals("b1other", rows.get(7).getTo());
        assertEquals("bye", rows.get(7).getData());
        assertEquals("b1nick", rows.get(10).getData());
        assertEquals("hi", channel.getPreviewMessage().getData());
        assertEquals(MessageType.NICK_CHANGE.toString(), channel.getLastMessage().getType());

        waitUntil(() -> {
            List<String> acked = new ArrayList<>();
            for (String ack : received("b1chan", "ACK")) {
                acked.add(field(ack, "id"));
            }
            for (String packet : server.sent("b1chan")) {
                if (!acked.contains(field(packet, "id"))) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void echoReadMarkerOfAnotherDeviceAndDeletedChats() throws Exception {
        String token = signIn("b2query");
        connect();
        assertTrue(server.privmsg("b2friend", "b2query", "hello"));
        waitUntil(() -> db().queryDao().findByName("b2friend", false) != null
                && db().queryDao().findByName("b2friend", false).getPreviewMessage() != null);
        QueryEntity query = db().queryDao().findByName("b2friend", false);
        assertEquals("hello", query.getPreviewMessage().getData());

        // A queued message takes the index of the server's echo, which comes after a message that
        // crossed it.
        MessageEntity queued = new MessageEntity(MessageType.PRIVMSG, UUID.randomUUID().toString(), query.getId(),
                query.getLastMessage().getIndex() + 1, "b2query", true, "answer", new Date());
        queued.setQueued(true);
        Parser.insertMessage(db(), queued, false);
        server.privmsg("b2friend", "b2query", "crossed");
        WebSocketClient.getInstance().send(new SendMessage(queued.getId(), null, query.getId(), "answer", null));
        waitUntil(() -> !db().messageDao().findById(queued.getId()).isQueued());
        assertEquals(3, db().messageDao().findById(queued.getId()).getIndex());
        assertEquals(3, rows(query.getId()).size());

        // The same account reads the query on another device.
        WebSocket device = new OkHttpClient().newWebSocket(new Request.Builder()
                .url(server.url().replace("http", "ws") + "/websocket-new").build(), new okhttp3.WebSocketListener() {
        });
        device.send(new Gson().toJson(new Login(token, "other", 0, "en")));
        device.send(new Gson().toJson(new MarkAsRead(query.getId(), 3)));
        waitUntil(() -> db().queryDao().findById(query.getId()).getReadUntilIndex() == 3);
        device.close(1000, null);

        String channelId = join("#b2query");
        rest(token, "DELETE", "/api/channel/" + channelId, null);
        rest(token, "DELETE", "/api/query/" + query.getId(), null);
        waitUntil(() -> db().channelDao().findById(channelId) == null && db().queryDao().findById(query.getId()) == null);
    }

    @Test
    public void packetRulesAndFailures() throws Exception {
        signIn("b3rules");
        connect();
        parse("{'type':'CHANNEL','id':'b3chan','name':'#b3rules','readUntilIndex':5,'joined':true,"
                + "'notificationForAllMessagesEnabled':false,'vibrationOnNotificationEnabled':false,"
                + "'chanUserList':[{'nick':'b3a','op':true},{'nick':'b3b','voice':true}]}");
        assertEquals("b3a@ b3b", members("b3chan"));

        // During a sync member lists are left alone, but the history entry is stored.
        parse("{'type':'SYNC_STATUS','status':'START'}");
        parse(message("b3m10", 10, "JOIN", "b3c", "", day(1, 9)));
        parse("{'type':'SYNC_STATUS','status':'FINISH'}");
        parse(message("b3m11", 11, "PRIVMSG", "b3a", "one", day(1, 10)));
        parse(message("b3m12", 12, "JOIN", "b3d", "", day(1, 11)));
        parse(message("b3m13", 13, "PRIVMSG", "b3b", "two", day(2, 8)));
        parse(message("b3m14", 14, "PART", "b3d", "", day(2, 9)));
        assertEquals("b3a@ b3b", members("b3chan"));
        parse(message("b3m15", 15, "JOIN", "b3e", "", day(2, 10)));
        assertEquals("b3a@ b3b b3e", members("b3chan"));

        // An update moves the read marker only forward, keeps the topic when it is empty and the
        // members when no list is sent, and asks for the history missing at either end.
        parse("{'type':'CHANNEL','id':'b3chan','readUntilIndex':8,'topic':'first'}");
        parse("{'type':'CHANNEL','id':'b3chan','readUntilIndex':2,'topic':'','joined':false,"
                + "'firstMessageIndex':3,'lastMessageIndex':20}");
        ChannelEntity channel = db().channelDao().findById("b3chan");
        assertEquals(8, channel.getReadUntilIndex());
        assertEquals("first", channel.getTopic());
        assertFalse(channel.isJoined());
        assertEquals("b3a@ b3b b3e", members("b3chan"));
        waitUntil(() -> received("b3rules", "FETCH_MISSING_MESSAGES").size() == 2);
        List<String> fetches = received("b3rules", "FETCH_MISSING_MESSAGES");
        assertEquals("15", field(fetches.get(0), "lastIndex"));
        assertEquals("3 10", field(fetches.get(1), "fromIndex") + " " + field(fetches.get(1), "toIndex"));

        // Only newer PRIVMSG and NOTICE become the preview; a date line starts each day.
        parse(message("b3m9", 9, "NOTICE", "b3a", "old", day(0, 12)));
        channel = db().channelDao().findById("b3chan");
        assertEquals("two", channel.getPreviewMessage().getData());
        assertEquals("old", channel.getLastMessage().getData());
        List<Date> dates = new ArrayList<>();
        for (MessageEntity row : rows("b3chan")) {
            if (row.getType().equals("DATE")) {
                dates.add(row.getDate());
            }
        }
        assertEquals(Arrays.asList(day(0, 0), day(1, 0), day(2, 0)), dates);

        // A channel's read marker only moves forward, a query's is taken as sent.
        parse("{'type':'QUERY','id':'b3q','name':'b3friend','readUntilIndex':7,"
                + "'notificationForAllMessagesEnabled':false,'vibrationOnNotificationEnabled':false}");
        parse("{'type':'MARK_AS_READ','chatId':'b3chan','readUntilIndex':4}");
        parse("{'type':'MARK_AS_READ','chatId':'b3q','readUntilIndex':4}");
        assertEquals(8, db().channelDao().findById("b3chan").getReadUntilIndex());
        assertEquals(4, db().queryDao().findById("b3q").getReadUntilIndex());

        parse("{'type':'IRC_CONNECTION_STATUS_CHANGED','connectedToIRC':false}");
        assertEquals(WebSocketConnectionStatus.LOGGED_IN, WebSocketClient.getInstance().getConnectionStatus());
        assertNull(App.getMyNick());

        // A failing packet is reported and not acknowledged; an unknown one is acknowledged.
        parse("{'type':5,'id':'b3bad'}");
        parse("{'type':'B3_UNKNOWN','id':'b3unknown'}");
        waitUntil(() -> received("b3rules", "ACK").toString().contains("b3unknown"));
        String acks = received("b3rules", "ACK").toString();
        assertTrue(acks.contains("b3m11"));
        assertFalse(acks.contains("b3bad"));
        assertEquals(1, received("b3rules", "ERROR_REPORT").size());
    }

    private void parse(String json) {
        Parser.getInstance().parse(json.replace('\'', '"'), app());
    }

    private static String message(String id, long index, String type, String from, String data, Date date) {
        return "{'type':'MESSAGE','id':'" + id + "','chatId':'b3chan','index':" + index + ",'messageType':'" + type
                + "','from':'" + from + "','data':'" + data + "','timestamp':" + date.getTime() + ",'channel':true,'unread':false}";
    }

    /** 2020-03-(10 + day) at the hour, local time. */
    private static Date day(int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2020, Calendar.MARCH, 10 + day, hour, 0);
        return c.getTime();
    }

    private String members(String channelId) {
        List<String> nicks = new ArrayList<>();
        for (ChanUserEntity user : db().chanUserDao().findAll()) {
            if (channelId.equals(user.getChannelId())) {
                nicks.add(user.getNick() + (user.isOp() ? "@" : ""));
            }
        }
        Collections.sort(nicks);
        return String.join(" ", nicks);
    }

    /** The chat's rows, oldest first. */
    private List<MessageEntity> rows(String chatId) {
        List<MessageEntity> rows = db().messageDao().findByChatId(chatId, Long.MAX_VALUE, -1);
        Collections.reverse(rows);
        return rows;
    }

    private static String types(List<MessageEntity> rows) {
        List<String> types = new ArrayList<>();
        for (MessageEntity row : rows) {
            types.add(row.getType());
        }
        return String.join(" ", types);
    }

    private static String field(String json, String name) {
        JsonObject object = new Gson().fromJson(json, JsonObject.class);
        return object.has(name) ? object.get(name).getAsString() : null;
    }

    private static void rest(String token, String method, String path, String json) throws Exception {
        Request request = new Request.Builder().url(server.url() + path)
                .header("Authorization", "Bearer " + token)
                .method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.isSuccessful());
        }
    }
}
