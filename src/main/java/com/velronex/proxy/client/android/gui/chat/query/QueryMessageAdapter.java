package com.velronex.proxy.client.android.gui.chat.query;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.chat.AbstractChatActivity;
import com.velronex.proxy.client.android.gui.chat.MessageAdapter;
import com.velronex.proxy.client.android.localdatabase.model.MessageEntity;
import com.velronex.proxy.client.android.localdatabase.model.MessageType;

import java.text.SimpleDateFormat;

public class QueryMessageAdapter extends MessageAdapter {

    public QueryMessageAdapter(AbstractChatActivity activity) {
        super(activity);
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, final int position) {
        final MessageEntity message = data.get(position);

        holder.itemView.setActivated(selectedItems.get(message.getIndex(), null) != null);

        if (message.getType() == null || message.getType().equals(MessageType.PRIVMSG.toString()) || message.getType().equals(MessageType.NOTICE.toString())) {
            if (message.isFromMe()) {
                holder.textView_message.setText(message.getData());
            } else {
                if (message.getData().startsWith("\u0001ACTION ")) {
                    String action = message.getFrom() + " " + message.getData().substring("\u0001ACTION ".length());
                    Spannable spanText = new SpannableString(action);
                    spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa500")), 0, message.getFrom().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.textView_message.setText(spanText, TextView.BufferType.SPANNABLE);
                    holder.textView_sender.setText("");
                } else {
                    holder.textView_sender.setText(message.getFrom());
                    holder.textView_message.setText(message.getData());
                }
            }
        } else if (message.getType().equals(MessageType.QUIT.toString())) {
            holder.textView_message.setText(context.getString(R.string.user_quit, message.getFrom()));
        } else if (message.getType().equals(MessageType.NICK_CHANGE.toString())) {
            holder.textView_message.setText(context.getString(R.string.user_changed_nick, message.getFrom(), message.getData()));
        } else if (message.getType().equals(MessageType.DATE.toString())) {
            SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.date_changed_format));
            holder.textView_message.setText(sdf.format(message.getDate()));
        } else if (message.getType().equals(MessageType.ERROR.toString())) {
            if (message.getData().equals("NO_SUCH_NICK")) {
                holder.textView_message.setText(context.getString(R.string.message_error_no_such_nick, context.chatName));
            } else if (message.getData().equals("CANNOT_SEND")) {
                holder.textView_message.setText(context.getString(R.string.message_error_cannot_send));
            } else if (message.getData().equals("BANNED")) {
                holder.textView_message.setText(context.getString(R.string.join_error_banned));
            } else if (message.getData().equals("KEY_NEEDED")) {
                holder.textView_message.setText(context.getString(R.string.join_error_key_needed));
            } else if (message.getData().equals("FULL")) {
                holder.textView_message.setText(context.getString(R.string.join_error_full));
            } else if (message.getData().equals("INVITE_ONLY")) {
                holder.textView_message.setText(context.getString(R.string.join_error_invite_only));
            } else if (message.getData().equals("DISCONNECTED")) {
                holder.textView_message.setText(context.getString(R.string.disconnected_from_irc));
            } else {
                holder.textView_message.setText(context.getString(R.string.message_error_unknown));
            }
        }

        if (holder.textView_timestamp != null) {
            holder.textView_timestamp.setText(formatDate(message.getDate()));
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context.actionMode != null) {
                    context.onLongClick(message);
                } else {
                    if (message.getType() == null || message.getType().equals(MessageType.PRIVMSG.toString()) || message.getType().equals(MessageType.NOTICE.toString())) {
                        DialogFragment newFragment = new QueryMessageActionDialogFragment();

                        Bundle args = new Bundle();
                        args.putString("nick", message.getFrom());
                        args.putLong("date", message.getDate().getTime());
                        args.putString("message", message.getData());
                        args.putBoolean("isMe", holder.getItemViewType() != VIEW_TYPE_MESSAGE_RECEIVED);

                        newFragment.setArguments(args);
                        newFragment.show(context.getSupportFragmentManager().beginTransaction(), DIALOG_TAG);
                    }
                }
            }
        });

        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                context.onLongClick(message);
                return true;
            }
        });
    }
}
