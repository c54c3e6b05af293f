package com.velronex.proxy.client.android;

import com.velronex.proxy.client.android.gui.chat.AbstractChatActivity;
import com.velronex.proxy.client.android.localdatabase.model.MessageEntity;
import com.velronex.proxy.client.android.localdatabase.model.MessageType;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class MessageEntityToTextConverter {

    public static String convert(MessageEntity entity, AbstractChatActivity activity) {
        String msgText = "";

        if (entity.getType() == null || entity.getType().equals(MessageType.PRIVMSG.toString()) || entity.getType().equals(MessageType.NOTICE.toString())) {
            if (entity.isFromMe()) {
                msgText = String.format("%s: %s", entity.getFrom(), entity.getData());

            } else if (!entity.isFromMe()) {
                if (entity.getData().startsWith("\u0001ACTION ")) {
                    msgText = String.format("%s %s",
                            entity.getFrom(),
                            entity.getData().substring(8));
                } else {
                    msgText = String.format("%s: %s", entity.getFrom(), entity.getData());
                }
            }
        }

        if (MessageType.JOIN.toString().equals(entity.getType())) {
            if (entity.isFromMe()) {
                msgText = activity.getString(R.string.you_joined, activity.chatName);
            } else {
                msgText = activity.getString(R.string.user_joined, entity.getFrom());
            }
        } else if (MessageType.PART.toString().equals(entity.getType())) {
            if (entity.isFromMe()) {
                msgText = activity.getString(R.string.you_left, activity.chatName);
            } else {
                msgText = activity.getString(R.string.user_left, entity.getFrom());
            }
        } else if (MessageType.QUIT.toString().equals(entity.getType())) {
            msgText = activity.getString(R.string.user_quit, entity.getFrom());
        } else if (MessageType.TOPIC.toString().equals(entity.getType())) {
            if (entity.isFromMe()) {
                msgText = activity.getString(R.string.you_changed_topic);
            } else {
                msgText = activity.getString(R.string.user_changed_topic, entity.getFrom());
            }
        } else if (MessageType.NETSPLIT_QUIT_SUMMARY.toString().equals(entity.getType())) {
            String[] splitParts = entity.getData().split(",");
            int count = 0;

            if (splitParts.length > 3) {
                count = splitParts.length - 3;
                splitParts = Arrays.copyOf(splitParts, 3);
            }

            String quits = StringUtils.join(splitParts, ", ");
            msgText = activity.getString(R.string.netsplit_quits, quits);
            msgText += count > 0 ? " " + activity.getString(R.string.netsplit_rest, count) : "";
        } else if (MessageType.NETSPLIT_RETURN_SUMMARY.toString().equals(entity.getType())) {
            String[] splitParts = entity.getData().split(",");
            int count = 0;

            if (splitParts.length > 3) {
                count = splitParts.length - 3;
                splitParts = Arrays.copyOf(splitParts, 3);
            }

            String quits = StringUtils.join(splitParts, ", ");
            msgText = activity.getString(R.string.netsplit_returns, quits);
            msgText += count > 0 ? " " + activity.getString(R.string.netsplit_rest, count) : "";
        } else if (MessageType.NICK_CHANGE.toString().equals(entity.getType())) {
            msgText = activity.getString(R.string.user_changed_nick, entity.getFrom(), entity.getData());
        } else if (MessageType.KICK.toString().equals(entity.getType())) {
            if (entity.isToMe()) {
                msgText = activity.getString(R.string.you_were_kicked, entity.getFrom(), entity.getData());
            } else {
                msgText = activity.getString(R.string.user_was_kicked, entity.getTo(), entity.getFrom(), entity.getData());
            }
        } else if (MessageType.CHANNEL_MODE.toString().equals(entity.getType())) {
            msgText = activity.getString(R.string.user_changed_modes, entity.getFrom(), entity.getData());
        } else if (MessageType.DATE.toString().equals(entity.getType())) {
            msgText = String.format("(%s)", new SimpleDateFormat(activity.getString(R.string.date_changed_format)).format(entity.getDate()));
        } else if (MessageType.ERROR.toString().equals(entity.getType())) {
            if (entity.getData().equals("NO_SUCH_NICK")) {
                msgText = activity.getString(R.string.message_error_no_such_nick, activity.chatName);
            } else if (entity.getData().equals("CANNOT_SEND")) {
                msgText = activity.getString(R.string.message_error_cannot_send);
            } else if (entity.getData().equals("BANNED")) {
                msgText = activity.getString(R.string.join_error_banned);
            } else if (entity.getData().equals("KEY_NEEDED")) {
                msgText = activity.getString(R.string.join_error_key_needed);
            } else if (entity.getData().equals("FULL")) {
                msgText = activity.getString(R.string.join_error_full);
            } else if (entity.getData().equals("INVITE_ONLY")) {
                msgText = activity.getString(R.string.join_error_invite_only);
            } else if (entity.getData().equals("DISCONNECTED")) {
                msgText = activity.getString(R.string.disconnected_from_irc);
            } else {
                msgText = activity.getString(R.string.message_error_unknown);
            }
        }

        if (!MessageType.DATE.toString().equals(entity.getType())) {
            msgText = "(" + new SimpleDateFormat("HH:mm").format(entity.getDate()) + ") " + msgText;
        }

        return msgText;
    }
}
