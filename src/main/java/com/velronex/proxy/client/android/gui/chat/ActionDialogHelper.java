/*
 * Static actions on a chat message: mentioning its sender in the input field, sending a WHOIS
 * through the websocket client, copying one or several messages to the clipboard with a short
 * confirmation toast, and opening a query screen for a nick. Each method works only on the
 * arguments it is given and keeps no state of its own.
 */
package com.velronex.proxy.client.android.gui.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.velronex.proxy.client.android.MessageEntityToTextConverter;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.chat.query.QueryActivity;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.model.MessageEntity;
import com.velronex.proxy.client.android.localdatabase.model.QueryEntity;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.common.websocket.model.client.RawIRCCommand;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ActionDialogHelper {

    /**
     * Label attached to every clip; the copied text itself is plain.
     */
    private static final String CLIP_DATA_LABEL = "IRC Message";

    /**
     * In an empty field this writes "sender: " with the cursor at the end. Otherwise it inserts
     * the sender at the cursor and adds a space on either side only where the neighbouring
     * character is not already one; at the end of the text a space follows the sender.
     */
    public static void mention(EditText mCommentField, String sender) {
        // Blank also covers text made only of whitespace, which is replaced rather than kept.
        if (StringUtils.isBlank(mCommentField.getText().toString())) {
            mCommentField.setText(sender);
            mCommentField.append(": ");
            mCommentField.setSelection(mCommentField.getText().length());
        } else {
            StringBuilder sb = new StringBuilder();

            // Worked case: with the text "hi" and the cursor at 2, a space goes before the name
            // because the previous character is 'i', and one goes after because the cursor is at
            // the end, so the field becomes "hi bob ".
            if (mCommentField.getSelectionStart() != 0 && mCommentField.getText().toString().charAt(mCommentField.getSelectionStart() - 1) != ' ') {
                sb.append(" ");
            }
            sb.append(sender);

            if (mCommentField.getSelectionStart() == mCommentField.getText().length() || mCommentField.getText().toString().charAt(mCommentField.getSelectionStart()) != ' ') {
                sb.append(" ");
            }

            mCommentField.getText().insert(mCommentField.getSelectionStart(), sb.toString());
        }
    }

    public static void whois(String sender) {
        // The nick appears twice after WHOIS, and the line goes out unchanged as a raw IRC command
        // through the shared websocket client.
        RawIRCCommand rawIRCCommand = new RawIRCCommand("WHOIS " + sender + " " + sender);
        WebSocketClient.getInstance().send(rawIRCCommand);
    }

    public static void copyMessageToClipboard(Context context, Date messageTimestamp, String messageSender, String messageText) {
        // Produces one line such as "(14:05) nick: hello", with the hour on the 24-hour clock in
        // the default time zone.
        final SimpleDateFormat timestampFormat = new SimpleDateFormat("HH:mm");
        String clipBoardText = "(" + timestampFormat.format(messageTimestamp) + ") "
                + messageSender + ": "
                + messageText;

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(CLIP_DATA_LABEL, clipBoardText);
        clipboard.setPrimaryClip(clipData);
        Toast.makeText(context, context.getString(R.string.copied_messages_to_clipboard), Toast.LENGTH_SHORT).show();
    }

    public static void copyMessageToClipboard(Context context, List<MessageEntity> messages) {
        StringBuilder clipBoardText = new StringBuilder();
        // Walks from the last entry to the first, so the clipboard holds the messages in reverse
        // list order, one line each.
        for (int i = messages.size() - 1; i >= 0; i--) {
            // The cast requires the context to be an AbstractChatActivity; any other context
            // throws a ClassCastException here.
            clipBoardText.append(MessageEntityToTextConverter.convert(messages.get(i), (AbstractChatActivity) context));
            clipBoardText.append("\n");
        }

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(CLIP_DATA_LABEL, clipBoardText.toString());
        clipboard.setPrimaryClip(clipData);
        Toast.makeText(context, context.getString(R.string.copied_messages_to_clipboard), Toast.LENGTH_SHORT).show();
    }

    public static void startQuery(Context context, String queryName, boolean internal) {
        // A query stored under this name and internal flag supplies its id and closed state; with
        // none, the screen opens with only the name and the flag.
        QueryEntity query = AppDatabase.getInstance(context).queryDao().findByName(queryName, internal);

        Intent intent = new Intent(context, QueryActivity.class);
        if (query != null) {
            intent.putExtra(AbstractChatActivity.EXTRA_CHAT_ID, query.getId());
            intent.putExtra(AbstractChatActivity.EXTRA_CHAT_CLOSED, query.isClosed());
        }
        intent.putExtra(AbstractChatActivity.EXTRA_CHAT_NAME, queryName);
        intent.putExtra(AbstractChatActivity.EXTRA_CHAT_INTERNAL, internal);
        context.startActivity(intent);
    }
}
