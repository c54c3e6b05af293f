/*
 * Turns each text frame from the websocket into local state. parse reads the JSON "type" field and
 * passes the whole object to one handler. That handler deserializes it with Gson into a server
 * model class. It then writes channels, queries, channel users and messages into the app database,
 * changes connection or sync status on the WebSocketClient singleton, or stores settings in shared
 * preferences. Any packet with an "id" is acknowledged after its handler returns, whether or not
 * its type matched; an exception sends an ErrorReport instead. The appDatabase field is set at the
 * start of each parse call and read by the handlers, so they rely on being reached through parse.
 */
package com.velronex.proxy.client.android.websocket;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.typeadapters.UtcDateTypeAdapter;
import com.velronex.proxy.client.android.App;
import com.velronex.proxy.client.android.NotificationService;
import com.velronex.proxy.client.android.gui.chat.ChatUtil;
import com.velronex.proxy.client.android.gui.chat.WhoisReplyDialogFragment;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.model.ChanUserEntity;
import com.velronex.proxy.client.android.localdatabase.model.ChannelEntity;
import com.velronex.proxy.client.android.localdatabase.model.MessageEntity;
import com.velronex.proxy.client.android.localdatabase.model.MessageType;
import com.velronex.proxy.client.android.localdatabase.model.QueryEntity;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.common.UserStatus;
import com.velronex.proxy.common.websocket.model.client.Ack;
import com.velronex.proxy.common.websocket.model.client.ErrorReport;
import com.velronex.proxy.common.websocket.model.client.FetchMissingMessages;
import com.velronex.proxy.common.websocket.model.client.MarkAsRead;
import com.velronex.proxy.common.websocket.model.pojo.ChannelModeData;
import com.velronex.proxy.common.websocket.model.pojo.KickData;
import com.velronex.proxy.common.websocket.model.server.ChanUser;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONObject;

public class Parser {
    /**
     * Created lazily by the first getInstance call; the private constructor keeps it the only
     * instance.
     */
    private static Parser instance;
    /**
     * Date fields in incoming JSON, such as the signon time of a whois reply, are read through
     * UtcDateTypeAdapter; every handler uses this one Gson.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new UtcDateTypeAdapter()).create();
    /**
     * Reassigned from the given context on every parse call and read by the handlers;
     * insertMessage takes the database as a parameter instead, so it can also be called
     * statically.
     */
    private AppDatabase appDatabase;

    public static Parser getInstance() {
        if(instance == null) {
            instance = new Parser();
        }
        return instance;
    }

    private Parser() {
    }

    /**
     * Dispatches on an exact string match of the type; a type with no matching branch is silently
     * ignored but still acknowledged if it has an id.
     */
    public void parse(String text, Context context) {
        // Assigned before the try so that every handler reached below sees the database for this
        // context.
        appDatabase = AppDatabase.getInstance(context);

        try {
            JSONObject jsonObject = new JSONObject(text);

            if(jsonObject.has("type")) {
                // The cast means a type value that is not a JSON string throws ClassCastException,
                // which the catch below reports like any other failure.
                String msgType = (String) jsonObject.get("type");

                if("LOGIN_RESULT".equals(msgType)) {
                    parseLoginResult(context, jsonObject);
                } else if("CHANNEL".equals(msgType)) {
                    parseChannelWS(context, jsonObject);
                } else if("QUERY".equals(msgType)) {
                    parseQuery(context, jsonObject);
                } else if("MESSAGE".equals(msgType)) {
                    parseMessage(context, jsonObject);
                } else if("NETSPLIT_JOIN".equals(msgType)) {
                    parseNetsplitJoin(context, jsonObject);
                } else if("NETSPLIT_QUIT".equals(msgType)) {
                    parseNetsplitQuit(context, jsonObject);
                } else if("DELETED_CHAT".equals(msgType)) {
                    parseDeletedChat(context, jsonObject);
                } else if("IRC_CONNECTION_STATUS_CHANGED".equals(msgType)) {
                    parseIRCConnectionStatusChanged(context, jsonObject);
                } else if("USER_STATUS".equals(msgType)) {
                    parseUserStatus(context, jsonObject);
                } else if("WHOIS_REPLY".equals(msgType)) {
                    parseWhoisReply(context, jsonObject);
                } else if("USER_CONFIGURATION".equals(msgType)) {
                    parseUserConfiguration(context, jsonObject);
                } else if("SYNC_STATUS".equals(msgType)) {
                    parseSyncStatus(context, jsonObject);
                } else if("MARK_AS_READ".equals(msgType)) {
                    parseMarkAsRead(context, jsonObject);
                }
                // Runs only after the handler returned normally, so a packet whose handler throws
                // is not acknowledged; toString accepts both numeric and string ids.
                if(jsonObject.has("id")) {
                    WebSocketClient.getInstance().send(new Ack(jsonObject.get("id").toString()));
                }
            } else {
                Log.e("websocket", "packet has no type: " + text);
            }
        } catch (Exception e) {
            // Any failure is reported to the server with its message and stack trace and then
            // logged. This covers malformed JSON, a Gson mismatch, a null field or a database
            // error. String.valueOf turns a null exception message into the text null.
            WebSocketClient.getInstance().send(new ErrorReport(e.getMessage(), ExceptionUtils.getStackTrace(e)));
            Log.e("websocket", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Sets the connection status from the login result and notifies listeners once at the end,
     * whichever branch ran.
     */
    private void parseLoginResult(Context context, JSONObject jsonObject) {
        LoginResult loginResult = gson.fromJson(jsonObject.toString(), LoginResult.class);
        if(loginResult.getResult() == LoginResult.Result.SUCCESS) {
            // On success the status becomes LOGGED_IN and the notification token is sent. An
            // account still awaiting email confirmation then overwrites it with
            // EMAIL_CONFIRMATION, and that is the status the final notify reports.
            WebSocketClient.getInstance().setConnectionStatus(WebSocketConnectionStatus.LOGGED_IN);
            WebSocketClient.getInstance().updateNotificationToken();

            if(loginResult.getUserStatus() != null && loginResult.getUserStatus() == UserStatus.EMAIL_CONFIRMATION) {
                App.setUserStatus(loginResult.getUserStatus());
                WebSocketClient.getInstance().setConnectionStatus(WebSocketConnectionStatus.EMAIL_CONFIRMATION);
            }
        } else {
            // The failure reason is stored before disconnecting so listeners can read it. An
            // INVALID_CREDENTIALS result also removes the stored access token.
            WebSocketClient.getInstance().setConnectionStatus(WebSocketConnectionStatus.LOGIN_FAILED);
            WebSocketClient.getInstance().setLoginFailedReason(loginResult.getResult());
            WebSocketClient.getInstance().disconnect();


            if(loginResult.getResult() == LoginResult.Result.INVALID_CREDENTIALS) {
                SharedPreferencesUtil.remove(context, SharedPreferenceConstants.ACCESS_TOKEN);
            }
        }
        WebSocketClient.getInstance().notifyConnectionStatusChanged();
    }

    /**
     * Inserts or merges a channel, optionally replaces its member list, and asks the server for
     * any messages missing at either end of the local history.
     */
    private void parseChannelWS(Context context, JSONObject jsonObject) {
        ChannelWS channelWS = gson.fromJson(jsonObject.toString(), ChannelWS.class);

        ChannelEntity channelEntity = appDatabase.channelDao().findById(channelWS.getId());

        if(channelEntity == null) {
            // A new channel is built entirely from the packet, then read back after the insert so
            // the rest of the method works on the row as stored.
            channelEntity = new ChannelEntity(channelWS.getId(), channelWS.getName(),
                    channelWS.getReadUntilIndex(), channelWS.isJoined(),
                    channelWS.getNotificationForAllMessagesEnabled(),
                    channelWS.getVibrationOnNotificationEnabled());
            channelEntity.setTopic(channelWS.getTopic());

            appDatabase.channelDao().insert(channelEntity);

            channelEntity = appDatabase.channelDao().findById(channelWS.getId());
        } else {
            // For an existing channel only fields the packet carries overwrite stored ones. The
            // read position only moves forward: stored 40 with packet 35 keeps 40, and packet 52
            // sets 52.
            if(channelWS.getName() != null && !channelWS.getName().equals(channelEntity.getName())) {
                channelEntity.setName(channelWS.getName());
            }
            if(channelWS.getReadUntilIndex() != null && channelWS.getReadUntilIndex() > channelEntity.getReadUntilIndex()) {
                channelEntity.setReadUntilIndex(channelWS.getReadUntilIndex());
            }
            if(channelWS.isJoined() !=  null) {
                channelEntity.setJoined(channelWS.isJoined());
            }
            if(channelWS.getNotificationForAllMessagesEnabled() != null) {
                channelEntity.setNotificationForAllMessagesEnabled(channelWS.getNotificationForAllMessagesEnabled());
            }
            if(channelWS.getVibrationOnNotificationEnabled() != null) {
                channelEntity.setVibrationOnNotificationEnabled(channelWS.getVibrationOnNotificationEnabled());
            }
            // A missing or empty topic leaves the stored topic in place, so a topic is never
            // cleared through this path.
            if(channelWS.getTopic() != null && !StringUtils.isEmpty(channelWS.getTopic())) {
                channelEntity.setTopic(channelWS.getTopic());
            }

            appDatabase.channelDao().update(channelEntity);
        }

        // A member list in the packet replaces the stored one wholesale: all rows for the channel
        // are deleted, then the new ones inserted. An empty list therefore clears every member,
        // while a null list leaves members untouched.
        if(channelWS.getChanUserList() != null) {
            List<ChanUserEntity> chanUserEntityList = new ArrayList<>();
            for(ChanUser chanUser : channelWS.getChanUserList()) {
                ChanUserEntity chanUserEntity = new ChanUserEntity(chanUser.getNick(),
                        chanUser.getUser(), chanUser.getHost(), channelEntity.getId(), BooleanUtils.isTrue(chanUser.isOp()),
                        BooleanUtils.isTrue(chanUser.isVoice()), chanUser.getInternalUsername());
                chanUserEntity.setChannelId(channelEntity.getId());
                chanUserEntityList.add(chanUserEntity);
            }
            appDatabase.chanUserDao().deleteByChannel(channelEntity.getId());
            appDatabase.chanUserDao().insertAll(chanUserEntityList);
        }

        // Asks for newer messages when the server's last index is beyond the local last message,
        // or when nothing is stored locally. With local last 120 and server last 150 this sends
        // FetchMissingMessages(id, 120); with no local messages it starts from 0.
        if(channelWS.getLastMessageIndex() != null && (channelEntity.getLastMessage() == null || channelWS.getLastMessageIndex() > channelEntity.getLastMessage().getIndex())) {
            FetchMissingMessages fetchMissingMessages = new FetchMissingMessages(channelEntity.getId(), channelEntity.getLastMessage() != null ? channelEntity.getLastMessage().getIndex() : 0L);
            WebSocketClient.getInstance().send(fetchMissingMessages);
        }

        // Backfills older history only when local messages exist and the server's first index is
        // earlier. Server first 10 and local first 60 request the range 10 to 60. With no local
        // messages nothing is sent here, since the forward fetch above already starts at 0.
        if(channelWS.getFirstMessageIndex() != null) {
            MessageEntity firstMessage = appDatabase.messageDao().findFirstMessageByChatId(channelEntity.getId());
            if(firstMessage != null && channelWS.getFirstMessageIndex() < firstMessage.getIndex()) {
                FetchMissingMessages fetchMissingMessages = new FetchMissingMessages(channelEntity.getId(), channelWS.getFirstMessageIndex(), firstMessage.getIndex());
                WebSocketClient.getInstance().send(fetchMissingMessages);
            }
        }

        Log.v("websocket", jsonObject.toString());
    }

    /**
     * Same merge and fetch logic as for channels but without a member list. Listeners hear about a
     * query only when this packet creates it.
     */
    private void parseQuery(Context context, JSONObject jsonObject) {
        Query query = gson.fromJson(jsonObject.toString(), Query.class);

        QueryEntity queryEntity = appDatabase.queryDao().findById(query.getId());

        if(queryEntity == null) {
            queryEntity = new QueryEntity(query.getId(), query.getName(), query.getReadUntilIndex(),
                    query.getNotificationForAllMessagesEnabled(), query.getVibrationOnNotificationEnabled(),
                    BooleanUtils.isTrue(query.getInternal()));
            appDatabase.queryDao().insert(queryEntity);

            // Read back after the insert so the notification carries the stored id and name.
            queryEntity = appDatabase.queryDao().findById(query.getId());
            WebSocketClient.getInstance().notifyNewQueryCreated(queryEntity.getId(), queryEntity.getName());
        }

        // The read position only advances, as for channels.
        if(query.getReadUntilIndex() > queryEntity.getReadUntilIndex()) {
            queryEntity.setReadUntilIndex(query.getReadUntilIndex());
        }
        if(query.getNotificationForAllMessagesEnabled() != null) {
            queryEntity.setNotificationForAllMessagesEnabled(query.getNotificationForAllMessagesEnabled());
        }
        if(query.getVibrationOnNotificationEnabled() != null) {
            queryEntity.setVibrationOnNotificationEnabled(query.getVibrationOnNotificationEnabled());
        }
        // Always overwritten: a packet without the closed flag counts as open and reopens a closed
        // query.
        queryEntity.setClosed(BooleanUtils.isTrue(query.getClosed()));

        appDatabase.queryDao().update(queryEntity);

        // Same forward and backward fetch rules as in parseChannelWS, keyed on the query's stored
        // messages.
        if(query.getLastMessageIndex() != null && (queryEntity.getLastMessage() == null || query.getLastMessageIndex() > queryEntity.getLastMessage().getIndex())) {
            FetchMissingMessages fetchMissingMessages = new FetchMissingMessages(queryEntity.getId(), queryEntity.getLastMessage() != null ? queryEntity.getLastMessage().getIndex() : 0L);
            WebSocketClient.getInstance().send(fetchMissingMessages);
        }

        if(query.getFirstMessageIndex() != null) {
            MessageEntity firstMessage = appDatabase.messageDao().findFirstMessageByChatId(queryEntity.getId());
            if(firstMessage != null && query.getFirstMessageIndex() < firstMessage.getIndex()) {
                FetchMissingMessages fetchMissingMessages = new FetchMissingMessages(queryEntity.getId(), query.getFirstMessageIndex(), firstMessage.getIndex());
                WebSocketClient.getInstance().send(fetchMissingMessages);
            }
        }
    }

    /**
     * Stores one chat event as a message row. For live events it may also update channel
     * membership, topic or user flags, and it raises notifications for unread chat text.
     */
    private void parseMessage(Context context, JSONObject jsonObject) {
        Message message = gson.fromJson(jsonObject.toString(), Message.class);

        // A message from this user that already exists locally by id only receives its server
        // index and loses its queued flag. No new row is stored and no notification is raised. If
        // no such row exists, it is handled like any other message below.
        if(message.isFromMe()) {
            MessageEntity messageEntity = appDatabase.messageDao().findById(message.getId());
            if(messageEntity != null) {
                messageEntity.setIndex(message.getIndex());
                messageEntity.setQueued(false);
                appDatabase.messageDao().update(messageEntity);

                return;
            }
        }

        // Chat text has colors stripped and its millisecond timestamp turned into a Date. It is
        // stored against a channel or a query according to isChannel.
        if(message.getMessageType() == MessageType.PRIVMSG || message.getMessageType() == MessageType.NOTICE) {
            MessageEntity messageEntity = new MessageEntity(message.getMessageType(), message.getId(),
                    message.getChatId(), message.getIndex(), message.getFrom(), message.isFromMe(),
                    ChatUtil.removeColors(message.getData()), new Date(message.getTimestamp()));

            insertMessage(appDatabase, messageEntity, message.isChannel());

            if(message.isChannel()) {
                ChannelEntity channelEntity = appDatabase.channelDao().findById(message.getChatId());
                if(channelEntity == null) {
                    Log.e("websocket", "channel not found " + message.getChatId());
                    return;
                }

                // A notification needs all of these: the message is not from this user, the server
                // flags it unread, the chat has all-message notifications on, and it is not a
                // notice. It is suppressed when this chat is the one App.displayedChatId shows.
                if (!message.isFromMe() && BooleanUtils.isTrue(message.getUnread()) && channelEntity.isNotificationForAllMessagesEnabled() && !message.isNotice()) {
                    if(!channelEntity.getId().equals(App.displayedChatId)) {
                        NotificationService.getInstance().createNotification(context, message, channelEntity);
                    } else {
                        Log.d("websocket", "Skipping notification because the activity for " + channelEntity.getName() + " is open.");
                    }
                }
            } else {
                QueryEntity queryEntity = appDatabase.queryDao().findById(message.getChatId());
                // The message row is already inserted when this lookup fails; insertMessage has
                // likewise returned early without touching the missing chat.
                if(queryEntity == null) {
                    Log.e("websocket", "channel not found " + message.getChatId());
                    return;
                }

                // Same rules as for channels, except notices in a query can also notify.
                if (!message.isFromMe() && BooleanUtils.isTrue(message.getUnread()) && queryEntity.isNotificationForAllMessagesEnabled()) {
                    if(!queryEntity.getId().equals(App.displayedChatId)) {
                        NotificationService.getInstance().createNotification(context, message, queryEntity);
                    } else {
                        Log.d("websocket", "Skipping notification because the activity for " + queryEntity.getName() + " is open.");
                    }
                }
            }
        } else if(message.getMessageType() == MessageType.JOIN) {
            // Membership changes only for live events; while a sync runs, such messages are stored
            // as history only. This user's own join adds no member row.
            if(!WebSocketClient.getInstance().isSyncInProgress() && !message.isFromMe()) {
                ChanUserEntity chanUserEntity = new ChanUserEntity();
                chanUserEntity.setNick(message.getFrom());
                chanUserEntity.setChannelId(message.getChatId());
                appDatabase.chanUserDao().insert(chanUserEntity);
            }

            // Join, part and quit rows carry empty data and are always stored as channel messages.
            MessageEntity messageEntity = new MessageEntity(MessageType.JOIN, message.getId(),
                    message.getChatId(), message.getIndex(), message.getFrom(), message.isFromMe(),
                    "", new Date(message.getTimestamp()));

            insertMessage(appDatabase, messageEntity, true);
        } else if(message.getMessageType() == MessageType.PART) {
            if(!WebSocketClient.getInstance().isSyncInProgress()) {
                ChannelEntity channelEntity = appDatabase.channelDao().findById(message.getChatId());
                if(channelEntity != null) {
                    appDatabase.chanUserDao().deleteByChannelAndNick(channelEntity.getId(), message.getFrom());
                }
            }

            MessageEntity messageEntity = new MessageEntity(MessageType.PART, message.getId(),
                    message.getChatId(), message.getIndex(), message.getFrom(), message.isFromMe(),
                    "", new Date(message.getTimestamp()));

            insertMessage(appDatabase, messageEntity, true);
        } else if(message.getMessageType() == MessageType.TOPIC) {
            if(!WebSocketClient.getInstance().isSyncInProgress()) {
                ChannelEntity channelEntity = appDatabase.channelDao().findById(message.getChatId());
                if (channelEntity != null) {
                    channelEntity.setTopic(ChatUtil.removeColors(message.getData()));
                    appDatabase.channelDao().update(channelEntity);
                }
            }

            MessageEntity messageEntity = new MessageEntity(MessageType.TOPIC, message.getId(),
                    message.getChatId(), message.getIndex(), message.getFrom(), message.isFromMe(),
                    ChatUtil.removeColors(message.getData()), new Date(message.getTimestamp()));

            insertMessage(appDatabase, messageEntity, true);
        } else if(message.getMessageType() == MessageType.KICK) {
            // The data of a kick is itself JSON. The member removed is the kicked nick, not the
            // sender, and the row records the kicked nick, whether it was this user, and the
            // reason.
            KickData kickData = gson.fromJson(message.getData(), KickData.class);

            if(!WebSocketClient.getInstance().isSyncInProgress()) {
                ChannelEntity channelEntity = appDatabase.channelDao().findById(message.getChatId());
                if (channelEntity != null) {
                    appDatabase.chanUserDao().deleteByChannelAndNick(channelEntity.getId(), kickData.getKickedNick());
                }
            }

            MessageEntity messageEntity = new MessageEntity(MessageType.KICK, message.getId(),
                    message.getChatId(), message.getIndex(), message.getFrom(), false, kickData.isKickedMe(), kickData.getKickedNick(), kickData.getReason(), new Date(message.getTimestamp()));

            insertMessage(appDatabase, messageEntity, true);
        } else if(message.getMessageType() == MessageType.CHANNEL_MODE) {
            // Mode data is JSON as well. Only o and v change a member's op or voice flag: a plus
            // sign sets it and a minus sign clears it. Other modes are recorded without touching
            // members.
            ChannelModeData channelModeData = gson.fromJson(message.getData(), ChannelModeData.class);

            if(!WebSocketClient.getInstance().isSyncInProgress()) {
                if (channelModeData.getMode() == 'o' || channelModeData.getMode() == 'v') {
                    ChanUserEntity chanUserEntity = appDatabase.chanUserDao().findByChannelAndNick(message.getChatId(), channelModeData.getArgument());
                    if (chanUserEntity != null) {
                        if (channelModeData.getMode() == 'o') {
                            chanUserEntity.setOp(channelModeData.getSign() == '+');
                        } else if (channelModeData.getMode() == 'v') {
                            chanUserEntity.setVoice(channelModeData.getSign() == '+');
                        }
                        appDatabase.chanUserDao().update(chanUserEntity);
                    } else {
                        Log.e("websocket", "Failed to find chanuser: chatId='" + message.getChatId() + "' nick='" + channelModeData.getArgument() + "'");
                    }
                }
            }

            // Builds the display text from sign, mode letter and optional argument. Sign '+', mode
            // 'o' and argument somenick give "+o somenick"; a mode with no argument gives just
            // "+m".
            String data = (channelModeData.getSign() + "" + channelModeData.getMode());
            if(channelModeData.getArgument() != null) {
                data += (" " + channelModeData.getArgument());
            }
            MessageEntity messageEntity = new MessageEntity(MessageType.CHANNEL_MODE, message.getId(),
                    message.getChatId(), message.getIndex(), message.getFrom(), false, data, new Date(message.getTimestamp()));

            insertMessage(appDatabase, messageEntity, true);
        } else if(message.getMessageType() == MessageType.QUIT) {
            // Removes the quitting nick only from the chat this message is addressed to.
            if(!WebSocketClient.getInstance().isSyncInProgress()) {
                ChannelEntity channelEntity = appDatabase.channelDao().findById(message.getChatId());
                if (channelEntity != null) {
                    appDatabase.chanUserDao().deleteByChannelAndNick(channelEntity.getId(), message.getFrom());
                }
            }

            MessageEntity messageEntity = new MessageEntity(MessageType.QUIT, message.getId(),
                    message.getChatId(), message.getIndex(), message.getFrom(), false, "", new Date(message.getTimestamp()));

            insertMessage(appDatabase, messageEntity, true);
        } else if(message.getMessageType() == MessageType.NICK_CHANGE) {
            if(!WebSocketClient.getInstance().isSyncInProgress()) {
                // The old nick is the sender and the new nick is the data. No channel is passed,
                // so the rename is not limited to this chat.
                appDatabase.chanUserDao().updateNick(message.getFrom(), message.getData());
            }

            MessageEntity messageEntity = new MessageEntity(MessageType.NICK_CHANGE, message.getId(),
                    message.getChatId(), message.getIndex(), message.getFrom(), false, message.getData(), new Date(message.getTimestamp()));

            insertMessage(appDatabase, messageEntity, message.isChannel());
        } else if(message.getMessageType() == MessageType.JOIN_FAILED) {
            appDatabase.channelDao().findById(message.getChatId());

            // A failed join is stored in the chat as an ERROR row carrying the server's data text.
            MessageEntity messageEntity = new MessageEntity(MessageType.ERROR, message.getId(),
                    message.getChatId(), message.getIndex(), message.getFrom(), false, false,
                    message.getData(), new Date(message.getTimestamp()));

            insertMessage(appDatabase, messageEntity, true);
        } else if(message.getMessageType() == MessageType.ERROR) {
            // Errors can belong to a channel or a query, so isChannel decides where the
            // last-message bookkeeping goes.
            MessageEntity messageEntity = new MessageEntity(MessageType.ERROR, message.getId(),
                    message.getChatId(), message.getIndex(), message.getFrom(), false,
                    message.getData(), new Date(message.getTimestamp()));
            insertMessage(appDatabase, messageEntity, message.isChannel());
        } else if(message.getMessageType() == MessageType.NETSPLIT_QUIT_SUMMARY) {
            // Netsplit summaries are stored as channel text only. Member rows change through the
            // separate NETSPLIT_JOIN and NETSPLIT_QUIT packets.
            MessageEntity messageEntity = new MessageEntity(MessageType.NETSPLIT_QUIT_SUMMARY, message.getId(),
                    message.getChatId(), message.getIndex(), message.getFrom(), false,
                    message.getData(), new Date(message.getTimestamp()));
            insertMessage(appDatabase, messageEntity, true);
        } else if(message.getMessageType() == MessageType.NETSPLIT_RETURN_SUMMARY) {
            MessageEntity messageEntity = new MessageEntity(MessageType.NETSPLIT_RETURN_SUMMARY, message.getId(),
                    message.getChatId(), message.getIndex(), message.getFrom(), false,
                    message.getData(), new Date(message.getTimestamp()));
            insertMessage(appDatabase, messageEntity, true);
        }
    }

    /**
     * Adds one returning member with its op and voice flags, outside a sync only; no message row
     * is created.
     */
    private void parseNetsplitJoin(Context context, JSONObject jsonObject) {
        NetsplitJoin netsplitJoin = gson.fromJson(jsonObject.toString(), NetsplitJoin.class);

        if(!WebSocketClient.getInstance().isSyncInProgress()) {
            ChanUserEntity chanUserEntity = new ChanUserEntity();
            chanUserEntity.setNick(netsplitJoin.getNick());
            chanUserEntity.setChannelId(netsplitJoin.getChatId());
            chanUserEntity.setOp(netsplitJoin.isOp());
            chanUserEntity.setVoice(netsplitJoin.isVoice());
            appDatabase.chanUserDao().insert(chanUserEntity);
        }
    }

    /**
     * Removes the nick only if the channel exists locally, and only outside a sync.
     */
    private void parseNetsplitQuit(Context context, JSONObject jsonObject) {
        NetsplitQuit netsplitQuit = gson.fromJson(jsonObject.toString(), NetsplitQuit.class);

        if(!WebSocketClient.getInstance().isSyncInProgress()) {
            ChannelEntity channelEntity = appDatabase.channelDao().findById(netsplitQuit.getChatId());
            if (channelEntity != null) {
                appDatabase.chanUserDao().deleteByChannelAndNick(channelEntity.getId(), netsplitQuit.getNick());
            }
        }
    }

    /**
     * Deletes the stored channel or query row with the given id, choosing the table by the
     * packet's channel flag.
     */
    private void parseDeletedChat(Context context, JSONObject jsonObject) {
        DeletedChat deletedChat = gson.fromJson(jsonObject.toString(), DeletedChat.class);

        if(deletedChat.isChannel()) {
            appDatabase.channelDao().deleteById(deletedChat.getChatId());
        } else {
            appDatabase.queryDao().deleteById(deletedChat.getChatId());
        }
    }

    private void parseIRCConnectionStatusChanged(Context context, JSONObject jsonObject) {
        IRCConnectionStatusChanged ircConnectionStatusChanged = gson.fromJson(jsonObject.toString(), IRCConnectionStatusChanged.class);

        // Connecting moves the status to ON_IRC and stores the nick in use. Disconnecting steps
        // back to LOGGED_IN only from ON_IRC, so states such as EMAIL_CONFIRMATION or LOGIN_FAILED
        // stay, and the nick is cleared.
        if(ircConnectionStatusChanged.isConnectedToIRC()) {
            WebSocketClient.getInstance().setConnectionStatus(WebSocketConnectionStatus.ON_IRC);
            App.setMyNick(ircConnectionStatusChanged.getNick());
        } else {
            if(WebSocketClient.getInstance().getConnectionStatus() == WebSocketConnectionStatus.ON_IRC) {
                WebSocketClient.getInstance().setConnectionStatus(WebSocketConnectionStatus.LOGGED_IN);
            }
            App.setMyNick(null);
        }
        WebSocketClient.getInstance().notifyConnectionStatusChanged();
    }

    private void parseUserStatus(Context context, JSONObject jsonObject) {
        // Written fully qualified because the enum com.velronex.proxy.common.UserStatus, imported
        // above, has the same simple name.
        com.velronex.proxy.common.websocket.model.server.UserStatus userStatus = gson.fromJson(jsonObject.toString(), com.velronex.proxy.common.websocket.model.server.UserStatus.class);
        App.setUserStatus(userStatus.getStatus());
    }

    private void parseWhoisReply(Context context, JSONObject jsonObject) {
        WhoisReply whoisReply = gson.fromJson(jsonObject.toString(), WhoisReply.class);

        // The bundle keys are the arguments of WhoisReplyDialogFragment. The hostmask is joined as
        // user@host and channels are joined with single spaces.
        Bundle bundle = new Bundle();
        bundle.putString("nick", whoisReply.getNick());
        bundle.putBoolean("noSuchNick", whoisReply.isNoSuchNick());
        bundle.putString("hostmask", whoisReply.getUsername() + "@" + whoisReply.getHostname());
        bundle.putString("realname", whoisReply.getRealname());
        bundle.putString("channels", StringUtils.join(whoisReply.getChannels(), " "));
        bundle.putString("server", whoisReply.getServer());
        bundle.putString("server_info", whoisReply.getServerInfo());
        bundle.putString("away", whoisReply.getAwayMessage());

        // Idle time and signon time are put only when present, with the signon time as epoch
        // milliseconds, so absent values are missing keys rather than zero.
        if(whoisReply.getIdleSeconds() != null) {
            bundle.putLong("idle_seconds", whoisReply.getIdleSeconds());
        }
        if(whoisReply.getSignonTime() != null) {
            bundle.putLong("sign_on_time", whoisReply.getSignonTime().getTime());
        }

        WhoisReplyDialogFragment whoisReplyDialogFragment = new WhoisReplyDialogFragment();
        whoisReplyDialogFragment.setArguments(bundle);

        WebSocketClient.getInstance().showDialog(whoisReplyDialogFragment);
    }

    private void parseUserConfiguration(Context context, JSONObject jsonObject) {
        UserConfiguration userConfiguration = gson.fromJson(jsonObject.toString(), UserConfiguration.class);

        // The presence is stored by enum name, or null when absent. A missing
        // notificationsDisabled value is stored as false.
        SharedPreferencesUtil.insertString(context, SharedPreferenceConstants.IRC_PRESENCE, userConfiguration.getIrcPresence() != null ? userConfiguration.getIrcPresence().name() : null);
        SharedPreferencesUtil.insertString(context, SharedPreferenceConstants.NICK, userConfiguration.getNick());
        SharedPreferencesUtil.insertString(context, SharedPreferenceConstants.EMAIL_ADDRESS, userConfiguration.getEmailAddress());
        SharedPreferencesUtil.insertBoolean(context, SharedPreferenceConstants.NOTIFICATIONS_DISABLED, BooleanUtils.toBoolean(userConfiguration.getNotificationsDisabled()));
    }

    private void parseSyncStatus(Context context, JSONObject jsonObject) {
        SyncStatus syncStatus = gson.fromJson(jsonObject.toString(), SyncStatus.class);

        // Only START and FINISH change the flag that the membership handlers check; any other
        // status is ignored and notifies nobody.
        if(syncStatus.getStatus() == SyncStatus.Status.START) {
            WebSocketClient.getInstance().setSyncInProgress(true);

            WebSocketClient.getInstance().notifySyncStatusChanged();
        } else if(syncStatus.getStatus() == SyncStatus.Status.FINISH) {
            WebSocketClient.getInstance().setSyncInProgress(false);

            WebSocketClient.getInstance().notifySyncStatusChanged();
        }
    }

    private void parseMarkAsRead(Context context, JSONObject jsonObject) {
        MarkAsRead markAsRead = gson.fromJson(jsonObject.toString(), MarkAsRead.class);

        // The id is tried as a channel first and as a query second. A channel's read position only
        // advances, while a query takes the new value as given.
        ChannelEntity channelEntity = appDatabase.channelDao().findById(markAsRead.getChatId());
        if(channelEntity != null) {
            if(channelEntity.getReadUntilIndex() < markAsRead.getReadUntilIndex()) {
                channelEntity.setReadUntilIndex(markAsRead.getReadUntilIndex());
            }
            appDatabase.channelDao().update(channelEntity);
        } else {
            QueryEntity queryEntity = appDatabase.queryDao().findById(markAsRead.getChatId());
            if(queryEntity != null) {
                queryEntity.setReadUntilIndex(markAsRead.getReadUntilIndex());
                appDatabase.queryDao().update(queryEntity);
            }
        }
    }

    /**
     * Inserts the message, then updates its chat row: a day separator for channels, the preview
     * message and the last message. If the chat row is missing, the message stays stored but the
     * chat is left unchanged.
     */
    public static void insertMessage(AppDatabase appDatabase, MessageEntity message, boolean isChannel) {
        appDatabase.messageDao().insert(message);

        if(isChannel) {
            ChannelEntity channelEntity = appDatabase.channelDao().findById(message.getChatId());
            if (channelEntity == null) {
                return;
            }

            // A message on a new day gets a date separator entry before it
            boolean isNewDate = channelEntity.getLastMessage() == null ? true : !ChatUtil.isSameDay(channelEntity.getLastMessage().getDate(), message.getDate());
            if (isNewDate) {
                // Truncates the message time to midnight in the default time zone, e.g. 14:37:12
                // becomes 00:00:00 on the same day; milliseconds keep their value.
                Calendar c = Calendar.getInstance();
                c.setTime(message.getDate());
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.HOUR, 0);
                c.set(Calendar.HOUR_OF_DAY, 0);

                // The separator has no server counterpart, so it gets a random UUID id, index -1
                // and no sender.
                MessageEntity dateMessage = new MessageEntity(MessageType.DATE, UUID.randomUUID().toString(), message.getChatId(), -1L, null, false, "", c.getTime());
                appDatabase.messageDao().insert(dateMessage);
            }

            // Only chat text can become the preview, and only when it is newer than the current
            // preview, so backfilled older messages do not replace it. The type is compared
            // through its string form because getType returns a string.
            if((message.getType().equals(MessageType.PRIVMSG.toString()) || message.getType().equals(MessageType.NOTICE.toString())) && (channelEntity.getPreviewMessage() == null || message.getDate().after(channelEntity.getPreviewMessage().getDate()))) {
                channelEntity.setPreviewMessage(message);
            }

            // Set unconditionally, so the most recently inserted message becomes the last one even
            // when it is an older, backfilled message.
            channelEntity.setLastMessage(message);
            appDatabase.channelDao().update(channelEntity);
        } else {
            // Queries get preview and last-message updates but never date separators.
            QueryEntity queryEntity = appDatabase.queryDao().findById(message.getChatId());
            if (queryEntity == null) {
                return;
            }

            if((message.getType().equals(MessageType.PRIVMSG.toString()) || message.getType().equals(MessageType.NOTICE.toString())) && (queryEntity.getPreviewMessage() == null || message.getDate().after(queryEntity.getPreviewMessage().getDate()))) {
                queryEntity.setPreviewMessage(message);
            }

            queryEntity.setLastMessage(message);
            appDatabase.queryDao().update(queryEntity);
        }
    }
}
