/*
 * Binds stored channel messages to chat rows. PRIVMSG, NOTICE and untyped messages show their
 * text, action lines get a colored sender prefix, and join, part, quit, topic, netsplit, nick,
 * kick, mode, date and error events get localized one-line summaries. The message list, selection
 * state and view types come from MessageAdapter, while the channel name, action mode and click
 * handling come from the hosting AbstractChatActivity. Outside an action mode, tapping a chat or
 * join row opens a ChannelMessageActionDialogFragment whose arguments carry the sender's channel
 * membership, read from the local database. Long presses always go to the activity.
 */
package com.velronex.proxy.client.android.gui.chat.channel;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.chat.AbstractChatActivity;
import com.velronex.proxy.client.android.gui.chat.MessageAdapter;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.model.ChanUserEntity;
import com.velronex.proxy.client.android.localdatabase.model.MessageEntity;
import com.velronex.proxy.client.android.localdatabase.model.MessageType;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * Overrides only binding; view holder creation and the choice of view type are inherited from
 * MessageAdapter.
 */
public class ChannelMessageAdapter extends MessageAdapter {
    public ChannelMessageAdapter(AbstractChatActivity context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder messageViewHolder, int i) {
        final MessageEntity message = data.get(i);

        // Any entry under the message's index in selectedItems marks the row activated. The flag
        // is set both ways on every bind, so a recycled row does not keep the selection of the row
        // it showed before.
        messageViewHolder.itemView.setActivated(selectedItems.get(message.getIndex(), null) != null);

        // A null type counts as an ordinary chat message here. For own messages only the text is
        // set; the sender view is left as it is.
        if ((message.getType() == null || message.getType().equals(MessageType.PRIVMSG.toString()) || message.getType().equals(MessageType.NOTICE.toString())) && message.isFromMe()) {
            messageViewHolder.textView_message.setText(message.getData());
        } else if ((message.getType() == null || message.getType().equals(MessageType.PRIVMSG.toString()) || message.getType().equals(MessageType.NOTICE.toString())) && !message.isFromMe()) {
            // The action prefix is 8 characters long (the \001 byte, ACTION and a space), and
            // substring(8) strips it. For example, data "\001ACTION waves" from "bob" shows "bob
            // waves" with "bob" colored, because the span runs from 0 to the length of the sender
            // name.
            if (message.getData().startsWith("\001ACTION ")) {
                // sender followed by the action text
                String messageText = message.getFrom() + " " + message.getData().substring(8);
                Spannable spannable = new SpannableString(messageText);
                // set sender name colored
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa500")), 0, message.getFrom().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                messageViewHolder.textView_message.setText(spannable, TextView.BufferType.SPANNABLE);

                // set empty sender
                messageViewHolder.textView_sender.setText("");
            } else {
                messageViewHolder.textView_sender.setText(message.getFrom());
                messageViewHolder.textView_message.setText(message.getData());
            }
        }

        // This chain compares types with equals on the constant, so a null type matches none of
        // its branches. It covers types other than those in the text block above, so at most one
        // of the two sets the message text.
        if (MessageType.JOIN.toString().equals(message.getType())) {
            if (message.isFromMe()) {
                // A user's own join and part lines name the channel through context.chatName,
                // while other users' lines name the sender.
                messageViewHolder.textView_message.setText(context.getString(R.string.you_joined, context.chatName));
            } else {
                messageViewHolder.textView_message.setText(context.getString(R.string.user_joined, message.getFrom()));
            }
        } else if (MessageType.PART.toString().equals(message.getType())) {
            if (message.isFromMe()) {
                messageViewHolder.textView_message.setText(context.getString(R.string.you_left, context.chatName));
            } else {
                messageViewHolder.textView_message.setText(context.getString(R.string.user_left, message.getFrom()));
            }
        } else if (MessageType.QUIT.toString().equals(message.getType())) {
            messageViewHolder.textView_message.setText(context.getString(R.string.user_quit, message.getFrom()));
        } else if (MessageType.TOPIC.toString().equals(message.getType())) {
            if (message.isFromMe()) {
                messageViewHolder.textView_message.setText(context.getString(R.string.you_changed_topic));
            } else {
                messageViewHolder.textView_message.setText(context.getString(R.string.user_changed_topic, message.getFrom()));
            }
        } else if (MessageType.NETSPLIT_QUIT_SUMMARY.toString().equals(message.getType())) {
            // Data is a comma-separated nick list; only the first three nicks are named and the
            // rest are counted. For "a,b,c,d,e" the text lists "a, b, c" and netsplit_rest is
            // appended with 2.
            String[] nicks = message.getData().split(",");
            int rest = 0;
            if (nicks.length > 3) {
                rest = nicks.length - 3;
                nicks = Arrays.copyOf(nicks, 3);
            }
            messageViewHolder.textView_message.setText(context.getString(R.string.netsplit_quits, StringUtils.join(nicks, ", ")));
            if (rest > 0) {
                messageViewHolder.textView_message.append(" " + context.getString(R.string.netsplit_rest, rest));
            }
        } else if (MessageType.NETSPLIT_RETURN_SUMMARY.toString().equals(message.getType())) {
            // Same truncation as the quit summary: at most three nicks are named and any others
            // are only counted.
            String[] nicks = message.getData().split(",");
            int rest = 0;
            if (nicks.length > 3) {
                rest = nicks.length - 3;
                nicks = Arrays.copyOf(nicks, 3);
            }
            messageViewHolder.textView_message.setText(context.getString(R.string.netsplit_returns, StringUtils.join(nicks, ", ")));
            if (rest > 0) {
                messageViewHolder.textView_message.append(" " + context.getString(R.string.netsplit_rest, rest));
            }
        } else if (MessageType.NICK_CHANGE.toString().equals(message.getType())) {
            messageViewHolder.textView_message.setText(context.getString(R.string.user_changed_nick, message.getFrom(), message.getData()));
        } else if (MessageType.KICK.toString().equals(message.getType())) {
            // When the kick targets this user, only the sender and data are formatted. Otherwise
            // the target from getTo() is passed before them.
            if (message.isToMe()) {
                messageViewHolder.textView_message.setText(context.getString(R.string.you_were_kicked, message.getFrom(), message.getData()));
            } else {
                messageViewHolder.textView_message.setText(context.getString(
                        R.string.user_was_kicked,
                        message.getTo(),
                        message.getFrom(),
                        message.getData()
                ));
            }
        } else if (MessageType.CHANNEL_MODE.toString().equals(message.getType())) {
            messageViewHolder.textView_message.setText(context.getString(R.string.user_changed_modes, message.getFrom(), message.getData()));
        } else if (MessageType.DATE.toString().equals(message.getType())) {
            // The pattern comes from a string resource, so a translation can change the date
            // layout. A new formatter is built on every bind.
            SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.date_changed_format));
            messageViewHolder.textView_message.setText(format.format(message.getDate()));
        } else if (MessageType.ERROR.toString().equals(message.getType())) {
            // Data holds an error code. Any code not listed here falls through to the generic
            // unknown-error text.
            if (message.getData().equals("NO_SUCH_NICK")) {
                messageViewHolder.textView_message.setText(context.getString(R.string.message_error_no_such_nick, context.chatName));
            } else if (message.getData().equals("CANNOT_SEND")) {
                messageViewHolder.textView_message.setText(context.getString(R.string.message_error_cannot_send));
            } else if (message.getData().equals("BANNED")) {
                messageViewHolder.textView_message.setText(context.getString(R.string.join_error_banned));
            } else if (message.getData().equals("KEY_NEEDED")) {
                messageViewHolder.textView_message.setText(context.getString(R.string.join_error_key_needed));
            } else if (message.getData().equals("FULL")) {
                messageViewHolder.textView_message.setText(context.getString(R.string.join_error_full));
            } else if (message.getData().equals("INVITE_ONLY")) {
                messageViewHolder.textView_message.setText(context.getString(R.string.join_error_invite_only));
            } else if (message.getData().equals("DISCONNECTED")) {
                messageViewHolder.textView_message.setText(context.getString(R.string.disconnected_from_irc));
            } else {
                messageViewHolder.textView_message.setText(context.getString(R.string.message_error_unknown));
            }
        }

        // The timestamp view can be null for some row layouts, and such rows show no time.
        if (messageViewHolder.textView_timestamp != null) {
            messageViewHolder.textView_timestamp.setText(formatDate(message.getDate()));
        }

        // Listeners are replaced on every bind and capture this message, so a recycled row never
        // acts on the message it showed before.
        messageViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While an action mode is open, a tap goes to the same handler as a long press
                // instead of opening the dialog.
                if (context.actionMode != null) {
                    context.onLongClick(message);
                } else if (message.getType() == null || message.getType().equals(MessageType.PRIVMSG.toString()) ||
                        message.getType().equals(MessageType.NOTICE.toString()) ||
                        message.getType().equals(MessageType.JOIN.toString())) {
                    // Only chat text and join rows open the dialog; other event rows ignore taps
                    // outside an action mode.
                    ChannelMessageActionDialogFragment dialog = new ChannelMessageActionDialogFragment();
                    Bundle bundle = new Bundle();

                    // message from another user
                    if (messageViewHolder.getItemViewType() == VIEW_TYPE_MESSAGE_RECEIVED) {
                        // The sender is looked up by chat id and nick. isOnChannel and
                        // internalUsername are put only for received rows, so for the user's own
                        // rows those keys are absent.
                        ChanUserEntity chanUserEntity = AppDatabase.getInstance(context).chanUserDao().findByChannelAndNick(message.getChatId(), message.getFrom());
                        if (chanUserEntity != null) {
                            bundle.putBoolean("isOnChannel", true);
                            if (chanUserEntity.getInternalUsername() != null) {
                                bundle.putString("internalUsername", chanUserEntity.getInternalUsername());
                            }
                        } else {
                            bundle.putBoolean("isOnChannel", false);
                        }
                    }

                    bundle.putString("nick", message.getFrom());
                    // The date goes into the Bundle as epoch milliseconds.
                    bundle.putLong("date", message.getDate().getTime());
                    bundle.putString("message", message.getData());
                    // isMe is true for every view type other than VIEW_TYPE_MESSAGE_RECEIVED, matching
                    // the check above.
                    bundle.putBoolean("isMe", messageViewHolder.getItemViewType() != VIEW_TYPE_MESSAGE_RECEIVED);
                    dialog.setArguments(bundle);
                    dialog.show(context.getSupportFragmentManager().beginTransaction(), DIALOG_TAG);
                }
            }
        });

        messageViewHolder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                context.onLongClick(message);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }
}
