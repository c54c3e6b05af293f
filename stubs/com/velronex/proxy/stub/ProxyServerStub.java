/*
 * Stands in for the proxy server the app talks to (REST under /auth and /api, the websocket at
 * /websocket-new), for the IRC network behind it and for the channel list service (DataTables
 * search under /clis). Everything is kept in memory and every answer is built from that state.
 * It listens on 127.0.0.1 only. It sends no mail and no push: the confirmation link of a new
 * account is read with confirmationLink(username), the pushes it would send with pushes().
 */
package com.velronex.proxy.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.typeadapters.UtcDateTypeAdapter;
import com.velronex.proxy.client.android.datatables.ChannelDTO;
import com.velronex.proxy.client.android.datatables.DTRequest;
import com.velronex.proxy.client.android.datatables.DTResponse;
import com.velronex.proxy.client.android.localdatabase.model.MessageType;
import com.velronex.proxy.common.UserStatus;
import com.velronex.proxy.common.nickvalidator.NickValidator;
import com.velronex.proxy.common.rest.ChangeSettings;
import com.velronex.proxy.common.rest.ChatSettings;
import com.velronex.proxy.common.rest.IRCPresence;
import com.velronex.proxy.common.rest.request.AccessTokenRequest;
import com.velronex.proxy.common.rest.request.CreateChannel;
import com.velronex.proxy.common.rest.request.DeleteAccount;
import com.velronex.proxy.common.rest.request.Register;
import com.velronex.proxy.common.rest.response.AccessTokenResponse;
import com.velronex.proxy.common.rest.response.ChannelSuggestion;
import com.velronex.proxy.common.rest.response.RegisterResult;
import com.velronex.proxy.common.websocket.model.client.FetchMissingMessages;
import com.velronex.proxy.common.websocket.model.client.JoinChannel;
import com.velronex.proxy.common.websocket.model.client.LeaveChannel;
import com.velronex.proxy.common.websocket.model.client.Login;
import com.velronex.proxy.common.websocket.model.client.MarkAsRead;
import com.velronex.proxy.common.websocket.model.client.RawIRCCommand;
import com.velronex.proxy.common.websocket.model.client.SendMessage;
import com.velronex.proxy.common.websocket.model.client.UpdateNotificationToken;
import com.velronex.proxy.common.websocket.model.pojo.ChannelModeData;
import com.velronex.proxy.common.websocket.model.pojo.KickData;
import com.velronex.proxy.common.websocket.model.server.ChanUser;
import com.velronex.proxy.common.websocket.model.server.ChannelCreated;
import com.velronex.proxy.common.websocket.model.server.ChannelWS;
import com.velronex.proxy.common.websocket.model.server.DeletedChat;
import com.velronex.proxy.common.websocket.model.server.IRCConnectionStatusChanged;
import com.velronex.proxy.common.websocket.model.server.LoginResult;
import com.velronex.proxy.common.websocket.model.server.Message;
import com.velronex.proxy.common.websocket.model.server.NetsplitJoin;
import com.velronex.proxy.common.websocket.model.server.NetsplitQuit;
import com.velronex.proxy.common.websocket.model.server.Query;
import com.velronex.proxy.common.websocket.model.server.SyncStatus;
import com.velronex.proxy.common.websocket.model.server.UserConfiguration;
import com.velronex.proxy.common.websocket.model.server.WhoisReply;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

public class ProxyServerStub {

    /**
     * Name of the IRC server behind the proxy, used as sender of error lines and in WHOIS.
     */
    private static final String NETWORK = "irc.localhost";

    /**
     * A join asked for over REST reaches IRC a moment after the answer, as the IRC round trip
     * would take.
     */
    private static final long JOIN_DELAY_MS = 300;

    /**
     * Held so its level stays set: MockWebServer logs every request at INFO otherwise.
     */
    private static final Logger MOCK_WEB_SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    static {
        MOCK_WEB_SERVER_LOG.setLevel(Level.WARNING);
    }

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new UtcDateTypeAdapter()).create();
    private final ScheduledExecutorService irc = Executors.newSingleThreadScheduledExecutor();

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Channel> channels = new LinkedHashMap<>();
    private final Map<String, IrcUser> ircUsers = new LinkedHashMap<>();
    private final List<Suggestion> suggestions = new ArrayList<>();
    private final List<Push> pushes = new ArrayList<>();
    private final Map<String, SocketPolicy> lostAnswers = new ConcurrentHashMap<>();
    private boolean registrationAllowed = true;
    private long packetCount;
    private int guestCount;

    // Public API

    /**
     * Starts on a free port of 127.0.0.1 and returns the http base address.
     */
    public String start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    SocketPolicy lost = lostAnswers.get(request.getPath());
                    return lost == null ? handle(request) : handle(request).setSocketPolicy(lost);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.out.println("Proxy server stand-in at " + url() + " (channel list service " + clisUrl() + ")");
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public String clisUrl() {
        return url() + "/clis/";
    }

    public void shutdown() throws IOException {
        irc.shutdownNow();
        server.shutdown();
    }

    public void addAccount(String username, String password, String nick, UserStatus status) {
        addAccount(username, password, nick, username + "@localhost", status);
    }

    public synchronized void addAccount(String username, String password, String nick, String emailAddress, UserStatus status) {
        Account a = newAccount(username, password, nick, emailAddress, status);
        if (status == UserStatus.EMAIL_CONFIRMATION) {
            a.confirmationCode = UUID.randomUUID().toString();
        }
    }

    /**
     * Returns the id of the new suggestion.
     */
    public synchronized String addSuggestion(String languageCode, String name, String description) {
        Suggestion s = new Suggestion();
        s.id = UUID.randomUUID().toString();
        s.lang = languageCode;
        s.name = name;
        s.description = description;
        suggestions.add(s);
        return s.id;
    }

    /**
     * A channel of the IRC network with the given number of IRC users (Guest1, Guest2, ...; the
     * first one is op) and topic. Returns its id.
     */
    public synchronized String addListedChannel(String name, int users, String topic) {
        Channel ch = channel(name);
        ch.topic = topic;
        for (int i = 0; i < users; i++) {
            IrcUser u = ircUser("Guest" + (++guestCount));
            ch.members.add(new Member(null, u.nick, ch.members.isEmpty()));
        }
        return ch.id;
    }

    /**
     * When true (the default), /api/register-new creates accounts, else it answers FORBIDDEN.
     */
    public synchronized void setRegistrationAllowed(boolean registrationAllowed) {
        this.registrationAllowed = registrationAllowed;
    }

    /**
     * Until called again with null, requests for the path are served but their answers are lost as
     * a bad network loses them: DISCONNECT_AFTER_REQUEST none arrives, DISCONNECT_DURING_RESPONSE_BODY
     * it breaks off after its status line.
     */
    public void loseAnswers(String path, SocketPolicy policy) {
        if (policy == null) {
            lostAnswers.remove(path);
        } else {
            lostAnswers.put(path, policy);
        }
    }

    /**
     * The link of the confirmation mail of an account waiting for it, else null.
     */
    public synchronized String confirmationLink(String username) {
        Account a = accounts.get(lower(username));
        return a == null || a.confirmationCode == null ? null : url() + "/confirm/" + a.confirmationCode;
    }

    public synchronized UserStatus status(String username) {
        Account a = accounts.get(lower(username));
        return a == null ? null : a.status;
    }

    /**
     * The websocket packets received from the account's connections, as JSON, in order.
     */
    public synchronized List<String> received(String username) {
        Account a = accounts.get(lower(username));
        return a == null ? Collections.<String>emptyList() : new ArrayList<>(a.received);
    }

    /**
     * The websocket packets sent to the account's connections, as JSON, in order.
     */
    public synchronized List<String> sent(String username) {
        Account a = accounts.get(lower(username));
        return a == null ? Collections.<String>emptyList() : new ArrayList<>(a.sent);
    }

    /**
     * The pushes the server would have sent to accounts without an open websocket.
     */
    public synchronized List<Push> pushes() {
        return new ArrayList<>(pushes);
    }

    /**
     * The server's wake-up call: a PING push to every account with a notification token and no
     * open websocket.
     */
    public synchronized void ping() {
        for (Account a : accounts.values()) {
            if (a.sessions.isEmpty() && a.notificationToken != null) {
                pushes.add(new Push(a.notificationToken, Collections.singletonMap("PING", "")));
            }
        }
    }

    /**
     * An IRC user (not an account) says something on a channel, joining it first if needed.
     */
    public synchronized void say(String nick, String channelName, String text) {
        if (accountByNick(nick) != null) {
            throw new IllegalArgumentException(nick + " is the nick of an account");
        }
        Channel ch = channel(channelName);
        IrcUser u = ircUser(nick);
        u.lastActive = System.currentTimeMillis();
        if (member(ch, u.nick) == null) {
            ch.members.add(new Member(null, u.nick, ch.members.isEmpty()));
            deliver(ch, append(ch.messages, MessageType.JOIN, u.nick, null, ""), null);
        }
        deliver(ch, append(ch.messages, MessageType.PRIVMSG, u.nick, null, text), null);
    }

    /**
     * An IRC user (not an account) sends a private message to a nick. False when no account on
     * IRC has that nick.
     */
    public synchronized boolean privmsg(String fromNick, String toNick, String text) {
        Account to = accountByNick(toNick);
        if (to == null || !onIrc(to) || accountByNick(fromNick) != null) {
            return false;
        }
        IrcUser u = ircUser(fromNick);
        u.lastActive = System.currentTimeMillis();
        QueryChat q = query(to, u.nick, false);
        deliver(to, q, append(q.messages, MessageType.PRIVMSG, u.nick, null, text));
        return true;
    }

    /**
     * An IRC user quits the network: QUIT on every channel it was on.
     */
    public synchronized void quit(String nick, String reason) {
        IrcUser u = ircUsers.remove(lower(nick));
        if (u == null) {
            return;
        }
        for (Channel ch : channels.values()) {
            Member m = member(ch, u.nick);
            if (m != null) {
                ch.members.remove(m);
                deliver(ch, append(ch.messages, MessageType.QUIT, u.nick, null, reason), null);
            }
        }
    }

    /**
     * An IRC user is lost in a netsplit (back false) or returns from it (back true).
     */
    public synchronized void netsplit(String nick, boolean back) {
        IrcUser u = ircUsers.get(lower(nick));
        if (u == null) {
            return;
        }
        if (!back) {
            for (Channel ch : channels.values()) {
                Member m = member(ch, u.nick);
                if (m != null) {
                    ch.members.remove(m);
                    u.split.put(ch, m);
                    sendToJoined(ch, set(set(new NetsplitQuit(), "chatId", ch.id), "nick", u.nick));
                }
            }
        } else {
            for (Map.Entry<Channel, Member> e : u.split.entrySet()) {
                e.getKey().members.add(e.getValue());
                NetsplitJoin p = set(set(new NetsplitJoin(), "chatId", e.getKey().id), "nick", u.nick);
                sendToJoined(e.getKey(), set(set(p, "op", e.getValue().op), "voice", e.getValue().voice));
            }
            u.split.clear();
        }
    }

    /**
     * Starts on a free local port with one demo account (demo / demo) for hand runs.
     */
    public static void main(String[] args) throws Exception {
        ProxyServerStub stub = new ProxyServerStub();
        stub.start();
        stub.addAccount("demo", "demo", "demo", UserStatus.ACTIVE);
        stub.addSuggestion("en", "#demo", "Demo channel");
        stub.addListedChannel("#demo", 3, "Welcome to #demo");
        System.out.println("Demo account: demo / demo");
        Thread.currentThread().join();
    }

    public static class Push {
        public final String token;
        public final Map<String, String> data;

        Push(String token, Map<String, String> data) {
            this.token = token;
            this.data = data;
        }
    }

    // State

    private static class Account {
        String username;
        String password;
        String emailAddress;
        String nick;
        String notificationToken;
        String confirmationCode;
        UserStatus status;
        IRCPresence presence = IRCPresence.ENABLED;
        boolean notificationsDisabled;
        long signon = System.currentTimeMillis();
        long lastActive = signon;
        Map<String, ChannelChat> channels = new LinkedHashMap<>();
        Map<String, QueryChat> queries = new LinkedHashMap<>();
        List<Session> sessions = new ArrayList<>();
        List<String> received = new ArrayList<>();
        List<String> sent = new ArrayList<>();
    }

    private static class IrcUser {
        String nick;
        long signon = System.currentTimeMillis();
        long lastActive = signon;
        Map<Channel, Member> split = new LinkedHashMap<>();
    }

    private static class Channel {
        String id = UUID.randomUUID().toString();
        String name;
        String topic;
        List<Msg> messages = new ArrayList<>();
        List<Member> members = new ArrayList<>();
    }

    /**
     * A nick on a channel: an account (its current nick) or an IRC user.
     */
    private static class Member {
        Account account;
        String ircNick;
        boolean op;
        boolean voice;

        Member(Account account, String ircNick, boolean op) {
            this.account = account;
            this.ircNick = ircNick;
            this.op = op;
        }

        String nick() {
            return account != null ? account.nick : ircNick;
        }
    }

    /**
     * What one account keeps per chat.
     */
    private static class ChatState {
        long readUntil;
        boolean notify;
        boolean vibrate = true;
    }

    private static class ChannelChat extends ChatState {
        Channel channel;
        boolean joined;
        /**
         * The account sees the channel's messages from its first join on.
         */
        long firstIndex = Long.MAX_VALUE;
    }

    private static class QueryChat extends ChatState {
        String id = UUID.randomUUID().toString();
        String name;
        boolean internal;
        boolean closed;
        List<Msg> messages = new ArrayList<>();

        QueryChat() {
            notify = true;
        }
    }

    private static long lastTimestamp;

    /**
     * Message times in the order the messages were made, as one server's clock gives them.
     */
    private static synchronized long nextTimestamp() {
        lastTimestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
        return lastTimestamp;
    }

    private static class Msg {
        String id = UUID.randomUUID().toString();
        long index;
        MessageType type;
        String from;
        String fromUser;
        String data;
        long timestamp = nextTimestamp();
        /**
         * KICK: the reason, and the username of the kicked account (null for an IRC user).
         */
        String reason;
        String target;
        /**
         * Error lines meant for one account only.
         */
        String onlyFor;
    }

    private static class Suggestion {
        String id;
        String lang;
        String name;
        String description;
    }

    // REST

    private synchronized MockResponse handle(RecordedRequest r) {
        String path = r.getPath();
        String query = path.contains("?") ? path.substring(path.indexOf('?') + 1) : "";
        path = path.contains("?") ? path.substring(0, path.indexOf('?')) : path;
        String method = r.getMethod();
        String body = r.getBody().readUtf8();

        if (path.equals("/websocket-new")) {
            return new MockResponse().withWebSocketUpgrade(new Session());
        } else if (path.startsWith("/confirm/") && method.equals("GET")) {
            return confirm(path.substring("/confirm/".length()));
        } else if (path.startsWith("/clis") && method.equals("POST")) {
            return channelList(gson.fromJson(body, DTRequest.class));
        } else if (path.equals("/auth/token") && method.equals("POST")) {
            AccessTokenRequest request = gson.fromJson(body, AccessTokenRequest.class);
            Account a = accounts.get(lower(get(request, "username")));
            if (a == null || !a.password.equals(get(request, "password"))) {
                return new MockResponse().setResponseCode(401);
            }
            return json(200, set(new AccessTokenResponse(), "token", newToken(a)));
        } else if (path.equals("/api/register-new") && method.equals("POST")) {
            return register(gson.fromJson(body, Register.class));
        } else if (path.startsWith("/api/channelSuggestions/") && method.equals("GET")) {
            String fallback = query.startsWith("fallback=") ? query.substring("fallback=".length()) : null;
            List<ChannelSuggestion> list = suggestions(path.substring("/api/channelSuggestions/".length()));
            if (list.isEmpty() && fallback != null) {
                list = suggestions(fallback);
            }
            return json(200, list);
        }

        String auth = r.getHeader("Authorization");
        Account a = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring("Bearer ".length())) : null;
        if (a == null) {
            return new MockResponse().setResponseCode(401);
        }
        String[] p = path.split("/");

        if (path.equals("/api/settings") && method.equals("POST")) {
            return settings(a, gson.fromJson(body, ChangeSettings.class));
        } else if (path.equals("/api/deleteAccount") && method.equals("POST")) {
            if (!a.password.equals(get(gson.fromJson(body, DeleteAccount.class), "password"))) {
                return new MockResponse().setResponseCode(403);
            }
            deleteAccount(a);
            return new MockResponse();
        } else if (path.equals("/api/channel") && method.equals("POST")) {
            return createChannel(a, gson.fromJson(body, CreateChannel.class));
        } else if (p.length == 5 && p[4].equals("settings") && method.equals("POST")) {
            ChatState cs = p[2].equals("channel") ? a.channels.get(p[3]) : p[2].equals("query") ? a.queries.get(p[3]) : null;
            if (cs == null) {
                return new MockResponse().setResponseCode(404);
            }
            ChatSettings s = gson.fromJson(body, ChatSettings.class);
            if (s.getNotificationForAllMessagesEnabled() != null) {
                cs.notify = s.getNotificationForAllMessagesEnabled();
            }
            if (s.getVibrationOnNotificationEnabled() != null) {
                cs.vibrate = s.getVibrationOnNotificationEnabled();
            }
            return json(200, new ChatSettings(cs.notify, cs.vibrate));
        } else if (p.length == 5 && p[2].equals("channel") && p[4].equals("leave") && method.equals("POST")) {
            ChannelChat cc = a.channels.get(p[3]);
            if (cc == null) {
                return new MockResponse().setResponseCode(404);
            }
            part(a, cc, true);
            return new MockResponse();
        } else if (p.length == 4 && p[2].equals("channel") && method.equals("DELETE")) {
            ChannelChat cc = a.channels.get(p[3]);
            if (cc == null) {
                return new MockResponse().setResponseCode(404);
            }
            // The app removes its row itself, so the leaver gets no PART, only DELETED_CHAT.
            part(a, cc, false);
            a.channels.remove(p[3]);
            send(a, new DeletedChat(p[3], true));
            return new MockResponse();
        } else if (p.length == 4 && p[2].equals("query") && method.equals("DELETE")) {
            if (a.queries.remove(p[3]) == null) {
                return new MockResponse().setResponseCode(404);
            }
            send(a, new DeletedChat(p[3], false));
            return new MockResponse();
        }
        return new MockResponse().setResponseCode(404);
    }

    private MockResponse register(Register request) {
        String username = get(request, "username");
        String emailAddress = get(request, "emailAddress");
        RegisterResult.Result result = null;
        int code = 200;
        if (!registrationAllowed) {
            result = RegisterResult.Result.FORBIDDEN;
            code = 403;
        } else if (!NickValidator.isValidNick(username)) {
            result = RegisterResult.Result.ILLEGAL_USERNAME;
            code = 400;
        } else if (accounts.containsKey(lower(username))) {
            result = RegisterResult.Result.USERNAME_ALREADY_IN_USE;
            code = 409;
        } else if (emailInUse(emailAddress, null)) {
            result = RegisterResult.Result.EMAIL_ADDRESS_ALREADY_IN_USE;
            code = 409;
        }
        if (result != null) {
            return json(code, new RegisterResult(result));
        }
        Account a = newAccount(username, get(request, "password"), username, emailAddress, UserStatus.EMAIL_CONFIRMATION);
        a.confirmationCode = UUID.randomUUID().toString();
        return json(200, new RegisterResult(RegisterResult.Result.SUCCESS, newToken(a)));
    }

    private MockResponse confirm(String code) {
        for (Account a : accounts.values()) {
            if (code.equals(a.confirmationCode)) {
                a.confirmationCode = null;
                a.status = UserStatus.ACTIVE;
                a.signon = System.currentTimeMillis();
                send(a, new com.velronex.proxy.common.websocket.model.server.UserStatus(UserStatus.ACTIVE));
                send(a, ircStatus(a));
                return new MockResponse().setHeader("Content-Type", "text/plain").setBody("E-mail address confirmed.");
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    private MockResponse settings(Account a, ChangeSettings c) {
        String nick = c.getNick();
        if (nick != null && !nick.equals(a.nick)) {
            if (!NickValidator.isValidNick(nick)) {
                return new MockResponse().setResponseCode(400);
            }
            Account other = accountByNick(nick);
            if ((other != null && other != a) || ircUsers.containsKey(lower(nick))) {
                return new MockResponse().setResponseCode(409);
            }
        }
        if (c.getEmailAddress() != null && emailInUse(c.getEmailAddress(), a)) {
            return new MockResponse().setResponseCode(409);
        }

        if (nick != null && !nick.equals(a.nick)) {
            String old = a.nick;
            a.nick = nick;
            for (ChannelChat cc : a.channels.values()) {
                if (cc.joined) {
                    deliver(cc.channel, append(cc.channel.messages, MessageType.NICK_CHANGE, old, a.username, nick), null);
                }
            }
            if (onIrc(a)) {
                send(a, ircStatus(a));
            }
        }
        if (c.getEmailAddress() != null) {
            a.emailAddress = c.getEmailAddress();
        }
        if (c.getNotificationsDisabled() != null) {
            a.notificationsDisabled = c.getNotificationsDisabled();
        }
        if (c.getIrcPresence() != null && c.getIrcPresence() != a.presence) {
            a.presence = c.getIrcPresence();
            a.signon = System.currentTimeMillis();
            send(a, ircStatus(a));
        }
        send(a, userConfiguration(a));

        ChangeSettings answer = new ChangeSettings();
        answer.setNick(a.nick);
        answer.setEmailAddress(a.emailAddress);
        answer.setNotificationsDisabled(a.notificationsDisabled);
        answer.setIrcPresence(a.presence);
        return json(200, answer);
    }

    private MockResponse createChannel(final Account a, CreateChannel request) {
        String name = get(request, "name");
        String suggestionId = get(request, "suggestionId");
        if (suggestionId != null) {
            name = null;
            for (Suggestion s : suggestions) {
                if (s.id.equals(suggestionId)) {
                    name = s.name;
                }
            }
        }
        if (name == null || name.trim().isEmpty()) {
            return new MockResponse().setResponseCode(400);
        }
        if (channelChat(a, name) != null) {
            return new MockResponse().setResponseCode(409);
        }
        final ChannelChat cc = newChannelChat(a, channel(name));
        irc.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (ProxyServerStub.this) {
                    if (a.channels.get(cc.channel.id) == cc && accounts.containsValue(a)) {
                        join(a, cc);
                    }
                }
            }
        }, JOIN_DELAY_MS, TimeUnit.MILLISECONDS);
        return json(200, new ChannelCreated(cc.channel.id, cc.channel.name, cc.notify, cc.vibrate));
    }

    private void deleteAccount(Account a) {
        for (ChannelChat cc : a.channels.values()) {
            if (cc.joined) {
                cc.channel.members.remove(member(cc.channel, a.nick));
                deliver(cc.channel, append(cc.channel.messages, MessageType.QUIT, a.nick, a.username, "Account deleted"), a);
            }
        }
        accounts.remove(lower(a.username));
        tokens.values().removeAll(Collections.singleton(a));
        for (Account b : accounts.values()) {
            for (QueryChat q : b.queries.values()) {
                if (q.internal && q.name.equalsIgnoreCase(a.username)) {
                    q.closed = true;
                    send(b, queryPacket(b, q));
                }
            }
        }
        for (Session s : a.sessions) {
            s.account = null;
            s.ws.close(1000, "Account deleted");
        }
        a.sessions.clear();
    }

    private List<ChannelSuggestion> suggestions(String lang) {
        List<ChannelSuggestion> list = new ArrayList<>();
        for (Suggestion s : suggestions) {
            if (s.lang.equalsIgnoreCase(lang)) {
                list.add(new ChannelSuggestion(s.id, s.name));
            }
        }
        return list;
    }

    /**
     * DataTables server side: global search over the searchable columns, order by the asked
     * columns, then the page from start with length rows (-1 = all).
     */
    private MockResponse channelList(DTRequest request) {
        final List<String> columns = new ArrayList<>();
        List<Boolean> searchable = new ArrayList<>();
        for (Object column : request.getColumns()) {
            columns.add(this.<String>get(column, "data"));
            searchable.add(this.<Boolean>get(column, "searchable"));
        }
        Object search = get(request, "search");
        String value = search == null ? null : this.<String>get(search, "value");

        List<ChannelDTO> all = new ArrayList<>();
        for (Channel ch : channels.values()) {
            if (!ch.members.isEmpty()) {
                ChannelDTO dto = new ChannelDTO();
                dto.setName(ch.name);
                dto.setTopic(ch.topic);
                dto.setUserCount(ch.members.size());
                all.add(dto);
            }
        }
        List<ChannelDTO> rows = new ArrayList<>();
        for (ChannelDTO dto : all) {
            boolean match = value == null || value.isEmpty();
            for (int i = 0; i < columns.size() && !match; i++) {
                String cell = cell(dto, columns.get(i));
                match = searchable.get(i) && cell != null && cell.toLowerCase().contains(value.toLowerCase());
            }
            if (match) {
                rows.add(dto);
            }
        }
        List<Object> order = get(request, "order");
        if (order != null) {
            Comparator<ChannelDTO> comparator = null;
            for (Object o : order) {
                int index = this.<Integer>get(o, "column");
                if (index < 0 || index >= columns.size()) {
                    continue;
                }
                final String column = columns.get(index);
                Comparator<ChannelDTO> c = new Comparator<ChannelDTO>() {
                    @Override
                    public int compare(ChannelDTO x, ChannelDTO y) {
                        if (column.equals("userCount")) {
                            return Integer.compare(x.getUserCount(), y.getUserCount());
                        }
                        return String.valueOf(cell(x, column)).compareToIgnoreCase(String.valueOf(cell(y, column)));
                    }
                };
                if ("desc".equalsIgnoreCase(this.<String>get(o, "dir"))) {
                    c = Collections.reverseOrder(c);
                }
                comparator = comparator == null ? c : comparator.thenComparing(c);
            }
            if (comparator != null) {
                Collections.sort(rows, comparator);
            }
        }
        int start = Math.min(this.<Integer>get(request, "start"), rows.size());
        int length = get(request, "length");
        List<Object> page = new ArrayList<Object>(rows.subList(start, length < 0 ? rows.size() : Math.min(rows.size(), start + length)));

        JsonObject answer = gson.toJsonTree(set(new DTResponse(), "data", page)).getAsJsonObject();
        answer.addProperty("draw", this.<Integer>get(request, "draw"));
        answer.addProperty("recordsTotal", all.size());
        answer.addProperty("recordsFiltered", rows.size());
        return json(200, answer.toString());
    }

    private static String cell(ChannelDTO dto, String column) {
        return "name".equals(column) ? dto.getName() : "topic".equals(column) ? dto.getTopic()
                : "userCount".equals(column) ? String.valueOf(dto.getUserCount()) : null;
    }

    // Websocket

    private class Session extends WebSocketListener {
        volatile WebSocket ws;
        Account account;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            ws = webSocket;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            packet(this, text);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            closed(this);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            closed(this);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            closed(this);
        }

        /**
         * Packets without an id of their own get a packet id, so each one is acknowledged.
         */
        void send(Object payload) {
            JsonObject json = gson.toJsonTree(payload).getAsJsonObject();
            if (!json.has("id")) {
                json.addProperty("id", "packet-" + (++packetCount));
            }
            if (account != null) {
                account.sent.add(json.toString());
            }
            ws.send(json.toString());
        }
    }

    private synchronized void closed(Session s) {
        if (s.account != null) {
            s.account.sessions.remove(s);
        }
    }

    private synchronized void packet(Session s, String text) {
        JsonObject json = gson.fromJson(text, JsonObject.class);
        String type = json.has("type") ? json.get("type").getAsString() : "";
        if (type.equals(Login.TYPE)) {
            login(s, gson.fromJson(text, Login.class));
        }
        Account a = s.account;
        if (a == null) {
            return;
        }
        a.received.add(text);

        if (type.equals(UpdateNotificationToken.TYPE)) {
            a.notificationToken = get(gson.fromJson(text, UpdateNotificationToken.class), "token");
        } else if (type.equals(FetchMissingMessages.TYPE)) {
            fetch(a, s, gson.fromJson(text, FetchMissingMessages.class));
        } else if (type.equals(MarkAsRead.TYPE)) {
            MarkAsRead m = gson.fromJson(text, MarkAsRead.class);
            ChatState cs = a.channels.containsKey(m.getChatId()) ? a.channels.get(m.getChatId()) : a.queries.get(m.getChatId());
            if (cs != null) {
                cs.readUntil = Math.max(cs.readUntil, m.getReadUntilIndex());
                for (Session other : a.sessions) {
                    if (other != s) {
                        other.send(new MarkAsRead(m.getChatId(), cs.readUntil));
                    }
                }
            }
        } else if (type.equals(JoinChannel.TYPE)) {
            ChannelChat cc = a.channels.get(gson.fromJson(text, JoinChannel.class).getChatId());
            if (cc != null) {
                join(a, cc);
            }
        } else if (type.equals(LeaveChannel.TYPE)) {
            ChannelChat cc = a.channels.get(gson.fromJson(text, LeaveChannel.class).getChatId());
            if (cc != null) {
                part(a, cc, true);
            }
        } else if (type.equals(com.velronex.proxy.common.websocket.model.client.CreateChannel.TYPE)) {
            // Channel keys are not modelled: the key of the packet is not checked.
            String name = get(gson.fromJson(text, com.velronex.proxy.common.websocket.model.client.CreateChannel.class), "name");
            ChannelChat cc = channelChat(a, name);
            join(a, cc != null ? cc : newChannelChat(a, channel(name)));
        } else if (type.equals(SendMessage.TYPE)) {
            sendMessage(a, gson.fromJson(text, SendMessage.class));
        } else if (type.equals(RawIRCCommand.TYPE)) {
            rawCommand(a, this.<String>get(gson.fromJson(text, RawIRCCommand.class), "command"));
        }
        // ACK and ERROR_REPORT are only recorded.
    }

    private void login(Session s, Login login) {
        Account a = login.getToken() == null ? null : tokens.get(login.getToken());
        if (a == null) {
            s.send(new LoginResult(LoginResult.Result.INVALID_CREDENTIALS, null));
            return;
        }
        if (a.status == UserStatus.DEACTIVATED) {
            s.send(new LoginResult(LoginResult.Result.DEACTIVATED, a.status));
            return;
        }
        if (s.account != null) {
            s.account.sessions.remove(s);
        }
        s.account = a;
        a.sessions.add(s);
        s.send(new LoginResult(LoginResult.Result.SUCCESS, a.status));
        s.send(userConfiguration(a));
        s.send(set(new SyncStatus(), "status", SyncStatus.Status.START));
        for (ChannelChat cc : a.channels.values()) {
            s.send(channelPacket(a, cc));
        }
        for (QueryChat q : a.queries.values()) {
            s.send(queryPacket(a, q));
        }
        s.send(set(new SyncStatus(), "status", SyncStatus.Status.FINISH));
        s.send(ircStatus(a));
    }

    /**
     * Answers all three forms: indexes, a range [fromIndex, toIndex), or all after lastIndex. The
     * answer is framed by SYNC_STATUS START and FINISH.
     */
    private void fetch(Account a, Session s, FetchMissingMessages f) {
        ChannelChat cc = a.channels.get(f.getChatId());
        QueryChat q = a.queries.get(f.getChatId());
        if (cc == null && q == null) {
            return;
        }
        List<Long> indexes = f.getIndexes() == null ? null : Arrays.asList(f.getIndexes());
        s.send(set(new SyncStatus(), "status", SyncStatus.Status.START));
        for (Msg m : cc != null ? visible(cc.channel.messages, cc.firstIndex, a) : visible(q.messages, 0, a)) {
            boolean wanted = indexes != null ? indexes.contains(m.index)
                    : f.getFromIndex() != null ? m.index >= f.getFromIndex() && (f.getToIndex() == null || m.index < f.getToIndex())
                    : f.getLastIndex() == null || m.index > f.getLastIndex();
            if (wanted) {
                s.send(cc != null ? message(m, cc.channel.id, true, a, cc.readUntil) : message(m, q.id, false, a, q.readUntil));
            }
        }
        s.send(set(new SyncStatus(), "status", SyncStatus.Status.FINISH));
    }

    private void sendMessage(Account a, SendMessage sm) {
        String chatId = get(sm, "chatId");
        String data = get(sm, "data");
        String id = get(sm, "id");
        a.lastActive = System.currentTimeMillis();

        ChannelChat cc = chatId == null ? null : a.channels.get(chatId);
        if (cc != null) {
            if (!cc.joined || !onIrc(a)) {
                error(a, cc, "CANNOT_SEND");
                return;
            }
            Msg m = append(cc.channel.messages, MessageType.PRIVMSG, a.nick, a.username, data);
            m.id = id != null ? id : m.id;
            deliver(cc.channel, m, null);
            return;
        }

        QueryChat q = chatId != null ? a.queries.get(chatId) : query(a, this.<String>get(sm, "recipient"), Boolean.TRUE.equals(get(sm, "internal")));
        if (q == null) {
            return;
        }
        String from = q.internal ? a.username : a.nick;
        if (!q.internal && !onIrc(a)) {
            deliver(a, q, errorLine(q.messages, a, "DISCONNECTED"));
            return;
        }
        Msg m = append(q.messages, MessageType.PRIVMSG, from, a.username, data);
        m.id = id != null ? id : m.id;
        deliver(a, q, m);

        Account partner = q.internal ? accounts.get(lower(q.name)) : accountByNick(q.name);
        if (partner != null && !q.closed && (q.internal || onIrc(partner))) {
            QueryChat pq = query(partner, from, q.internal);
            deliver(partner, pq, append(pq.messages, MessageType.PRIVMSG, from, a.username, data));
        } else if (q.internal || !ircUsers.containsKey(lower(q.name))) {
            deliver(a, q, errorLine(q.messages, a, "NO_SUCH_NICK"));
        }
    }

    private void rawCommand(Account a, String command) {
        String[] w = command.trim().split(" +");
        String verb = w[0].toUpperCase();
        if (verb.equals("WHOIS") && w.length > 1) {
            whois(a, w[w.length - 1]);
            return;
        }
        ChannelChat cc = w.length > 2 ? channelChat(a, w[1]) : null;
        if (cc == null || !cc.joined) {
            return;
        }
        Channel ch = cc.channel;
        Member me = member(ch, a.nick);
        String text = command.contains(" :") ? command.substring(command.indexOf(" :") + 2) : null;

        if (verb.equals("TOPIC") && text != null) {
            ch.topic = text;
            deliver(ch, append(ch.messages, MessageType.TOPIC, a.nick, a.username, text), null);
        } else if (verb.equals("MODE") && w.length > 3 && w[2].matches("[+-][ov]")) {
            Member target = member(ch, w[3]);
            if (!me.op) {
                error(a, cc, ch.name + ": You're not channel operator");
            } else if (target == null) {
                error(a, cc, w[3] + " " + ch.name + ": They aren't on that channel");
            } else {
                boolean plus = w[2].charAt(0) == '+';
                if (w[2].charAt(1) == 'o') {
                    target.op = plus;
                } else {
                    target.voice = plus;
                }
                String data = gson.toJson(new ChannelModeData(w[2].charAt(0), w[2].charAt(1), target.nick()));
                deliver(ch, append(ch.messages, MessageType.CHANNEL_MODE, a.nick, a.username, data), null);
            }
        } else if (verb.equals("KICK")) {
            Member target = member(ch, w[2]);
            if (!me.op) {
                error(a, cc, ch.name + ": You're not channel operator");
            } else if (target == null) {
                error(a, cc, w[2] + " " + ch.name + ": They aren't on that channel");
            } else {
                Msg m = append(ch.messages, MessageType.KICK, a.nick, a.username, target.nick());
                m.reason = text != null ? text : a.nick;
                m.target = target.account != null ? target.account.username : null;
                deliver(ch, m, null);
                ch.members.remove(target);
                if (target.account != null) {
                    ChannelChat kicked = target.account.channels.get(ch.id);
                    kicked.joined = false;
                    send(target.account, channelPacket(target.account, kicked));
                }
            }
        }
    }

    private void whois(Account a, String nick) {
        WhoisReply reply = set(new WhoisReply(), "nick", nick);
        Account t = accountByNick(nick);
        IrcUser u = ircUsers.get(lower(nick));
        if ((t == null || !onIrc(t)) && u == null) {
            send(a, set(reply, "noSuchNick", true));
            return;
        }
        String realNick = t != null && onIrc(t) ? t.nick : u.nick;
        List<String> list = new ArrayList<>();
        for (Channel ch : channels.values()) {
            Member m = member(ch, realNick);
            if (m != null) {
                list.add((m.op ? "@" : m.voice ? "+" : "") + ch.name);
            }
        }
        set(reply, "nick", realNick);
        set(reply, "username", t != null && onIrc(t) ? t.username : lower(u.nick));
        set(reply, "hostname", "localhost");
        set(reply, "realname", t != null && onIrc(t) ? t.username : u.nick);
        set(reply, "channels", list);
        set(reply, "server", NETWORK);
        set(reply, "serverInfo", "IRC network of the proxy server stand-in");
        long lastActive = t != null && onIrc(t) ? t.lastActive : u.lastActive;
        set(reply, "idleSeconds", (System.currentTimeMillis() - lastActive) / 1000);
        set(reply, "signonTime", new Date(t != null && onIrc(t) ? t.signon : u.signon));
        send(a, reply);
    }

    // Chats

    private void join(Account a, ChannelChat cc) {
        if (cc.joined) {
            return;
        }
        Channel ch = cc.channel;
        cc.joined = true;
        if (cc.firstIndex == Long.MAX_VALUE) {
            cc.firstIndex = ch.messages.isEmpty() ? 1 : ch.messages.get(ch.messages.size() - 1).index + 1;
        }
        if (member(ch, a.nick) == null) {
            ch.members.add(new Member(a, null, ch.members.isEmpty()));
        }
        // The member list comes with CHANNEL, before the JOIN line.
        send(a, channelPacket(a, cc));
        deliver(ch, append(ch.messages, MessageType.JOIN, a.nick, a.username, ""), null);
    }

    /**
     * tellLeaver false: the leaver gets neither the PART line nor the CHANNEL update.
     */
    private void part(Account a, ChannelChat cc, boolean tellLeaver) {
        if (!cc.joined) {
            return;
        }
        Channel ch = cc.channel;
        deliver(ch, append(ch.messages, MessageType.PART, a.nick, a.username, ""), tellLeaver ? null : a);
        cc.joined = false;
        ch.members.remove(member(ch, a.nick));
        if (tellLeaver) {
            send(a, channelPacket(a, cc));
        }
    }

    private void error(Account a, ChannelChat cc, String text) {
        send(a, message(errorLine(cc.channel.messages, a, text), cc.channel.id, true, a, cc.readUntil));
    }

    private Msg errorLine(List<Msg> messages, Account a, String text) {
        Msg m = append(messages, MessageType.ERROR, NETWORK, null, text);
        m.onlyFor = a.username;
        return m;
    }

    private Msg append(List<Msg> messages, MessageType type, String from, String fromUser, String data) {
        Msg m = new Msg();
        m.index = messages.isEmpty() ? 1 : messages.get(messages.size() - 1).index + 1;
        m.type = type;
        m.from = from;
        m.fromUser = fromUser;
        m.data = data;
        messages.add(m);
        return m;
    }

    /**
     * To every account joined to the channel except skip; a push for those without a connection.
     */
    private void deliver(Channel ch, Msg m, Account skip) {
        for (Account a : accounts.values()) {
            ChannelChat cc = a.channels.get(ch.id);
            if (a != skip && cc != null && cc.joined && (m.onlyFor == null || m.onlyFor.equals(a.username))) {
                Message p = message(m, ch.id, true, a, cc.readUntil);
                send(a, p);
                push(a, cc, m, p);
            }
        }
    }

    private void deliver(Account a, QueryChat q, Msg m) {
        Message p = message(m, q.id, false, a, q.readUntil);
        send(a, p);
        push(a, q, m, p);
    }

    private void push(Account a, ChatState cs, Msg m, Message p) {
        if (a.sessions.isEmpty() && cs.notify && !a.notificationsDisabled && a.notificationToken != null
                && (m.type == MessageType.PRIVMSG || m.type == MessageType.NOTICE) && !a.username.equals(m.fromUser)) {
            pushes.add(new Push(a.notificationToken, Collections.singletonMap("channelMessage", gson.toJson(p))));
        }
    }

    private void sendToJoined(Channel ch, Object payload) {
        for (Account a : accounts.values()) {
            ChannelChat cc = a.channels.get(ch.id);
            if (cc != null && cc.joined) {
                send(a, payload);
            }
        }
    }

    private void send(Account a, Object payload) {
        for (Session s : a.sessions) {
            s.send(payload);
        }
    }

    private List<Msg> visible(List<Msg> messages, long firstIndex, Account a) {
        List<Msg> list = new ArrayList<>();
        for (Msg m : messages) {
            if (m.index >= firstIndex && (m.onlyFor == null || m.onlyFor.equals(a.username))) {
                list.add(m);
            }
        }
        return list;
    }

    // Packets

    private Message message(Msg m, String chatId, boolean channel, Account to, long readUntil) {
        boolean fromMe = to.username.equals(m.fromUser);
        String data = m.type != MessageType.KICK ? m.data : gson.toJson(new KickData(m.data, m.reason, to.username.equals(m.target)));
        Message p = new Message();
        set(p, "id", m.id);
        set(p, "chatId", chatId);
        set(p, "index", m.index);
        set(p, "messageType", m.type);
        set(p, "from", m.from);
        set(p, "fromMe", fromMe);
        set(p, "data", data);
        set(p, "timestamp", m.timestamp);
        set(p, "channel", channel);
        set(p, "unread", !fromMe && m.index > readUntil);
        return p;
    }

    private ChannelWS channelPacket(Account a, ChannelChat cc) {
        Channel ch = cc.channel;
        List<ChanUser> users = new ArrayList<>();
        if (cc.joined) {
            for (Member m : ch.members) {
                String user = m.account != null ? m.account.username : lower(m.ircNick);
                users.add(new ChanUser(m.nick(), user, "localhost", m.op, m.voice, m.account != null ? m.account.username : null));
            }
        }
        List<Msg> v = visible(ch.messages, cc.firstIndex, a);
        Message last = v.isEmpty() ? null : message(v.get(v.size() - 1), ch.id, true, a, cc.readUntil);
        ChannelWS p = new ChannelWS(ch.id, ch.name, cc.readUntil, cc.joined, users, cc.notify, cc.vibrate, ch.topic, last);
        if (!v.isEmpty()) {
            p.setFirstMessageIndex(v.get(0).index);
            p.setLastMessageIndex(v.get(v.size() - 1).index);
        }
        return p;
    }

    private Query queryPacket(Account a, QueryChat q) {
        List<Msg> v = visible(q.messages, 0, a);
        Message last = v.isEmpty() ? null : message(v.get(v.size() - 1), q.id, false, a, q.readUntil);
        Query p = new Query(q.id, q.name, q.readUntil, q.notify, q.vibrate, last, q.internal);
        p.setClosed(q.closed);
        if (!v.isEmpty()) {
            p.setFirstMessageIndex(v.get(0).index);
            p.setLastMessageIndex(v.get(v.size() - 1).index);
        }
        return p;
    }

    private UserConfiguration userConfiguration(Account a) {
        return new UserConfiguration(a.nick, a.emailAddress, a.notificationsDisabled, a.presence);
    }

    private IRCConnectionStatusChanged ircStatus(Account a) {
        IRCConnectionStatusChanged p = new IRCConnectionStatusChanged();
        p.setConnectedToIRC(onIrc(a));
        p.setNick(onIrc(a) ? a.nick : null);
        return p;
    }

    // Look-ups

    private Account newAccount(String username, String password, String nick, String emailAddress, UserStatus status) {
        Account a = new Account();
        a.username = username;
        a.password = password;
        a.nick = nick;
        a.emailAddress = emailAddress;
        a.status = status;
        accounts.put(lower(username), a);
        return a;
    }

    private String newToken(Account a) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, a);
        return token;
    }

    private boolean onIrc(Account a) {
        return a.presence == IRCPresence.ENABLED && a.status == UserStatus.ACTIVE;
    }

    private boolean emailInUse(String emailAddress, Account except) {
        for (Account a : accounts.values()) {
            if (a != except && a.emailAddress != null && a.emailAddress.equalsIgnoreCase(emailAddress)) {
                return true;
            }
        }
        return false;
    }

    private Account accountByNick(String nick) {
        for (Account a : accounts.values()) {
            if (a.nick.equalsIgnoreCase(nick)) {
                return a;
            }
        }
        return null;
    }

    private IrcUser ircUser(String nick) {
        IrcUser u = ircUsers.get(lower(nick));
        if (u == null) {
            u = new IrcUser();
            u.nick = nick;
            ircUsers.put(lower(nick), u);
        }
        return u;
    }

    /**
     * The network's channel of that name, created when missing.
     */
    private Channel channel(String name) {
        for (Channel ch : channels.values()) {
            if (ch.name.equalsIgnoreCase(name)) {
                return ch;
            }
        }
        Channel ch = new Channel();
        ch.name = name;
        channels.put(ch.id, ch);
        return ch;
    }

    private ChannelChat channelChat(Account a, String name) {
        for (ChannelChat cc : a.channels.values()) {
            if (cc.channel.name.equalsIgnoreCase(name)) {
                return cc;
            }
        }
        return null;
    }

    private ChannelChat newChannelChat(Account a, Channel ch) {
        ChannelChat cc = new ChannelChat();
        cc.channel = ch;
        a.channels.put(ch.id, cc);
        return cc;
    }

    /**
     * The account's query with that name, created (and sent as QUERY) when missing.
     */
    private QueryChat query(Account a, String name, boolean internal) {
        for (QueryChat q : a.queries.values()) {
            if (q.name.equalsIgnoreCase(name) && q.internal == internal) {
                return q;
            }
        }
        QueryChat q = new QueryChat();
        q.name = name;
        q.internal = internal;
        a.queries.put(q.id, q);
        send(a, queryPacket(a, q));
        return q;
    }

    private static Member member(Channel ch, String nick) {
        for (Member m : ch.members) {
            if (m.nick().equalsIgnoreCase(nick)) {
                return m;
            }
        }
        return null;
    }

    private static String lower(String s) {
        return s == null ? null : s.toLowerCase();
    }

    private MockResponse json(int code, Object body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
                .setBody(body instanceof String ? (String) body : gson.toJson(body));
    }

    /**
     * The shared payload classes carry only the accessors the app uses; their other fields are
     * read and written by name, so a name the app's classes do not have fails at once.
     */
    @SuppressWarnings("unchecked")
    private <T> T get(Object o, String name) {
        try {
            return (T) field(o.getClass(), name).get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T set(T o, String name, Object value) {
        try {
            field(o.getClass(), name).set(o, value);
            return o;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> c, String name) {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException(c.getName() + " has no field " + name);
    }
}
