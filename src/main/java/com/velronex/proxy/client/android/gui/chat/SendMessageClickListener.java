/*
 * Turns the text of a chat input field into either a slash command or an outgoing chat message.
 * Four triggers lead to the same place: a send button click, the keyboard's send action, the Enter
 * key, or a newline appearing in the text. Each one calls sendMessage, which matches slash
 * commands by name against the shared CommandList and hands any other text to sendChatMessage.
 * When the activity has a chat id, the message is stored locally as queued and a per-chat
 * WorkManager job is scheduled to deliver it once a network is connected; without one, it goes
 * straight out over the websocket.
 */
package com.velronex.proxy.client.android.gui.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.velronex.proxy.client.android.App;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.SendMessagesWorker;
import com.velronex.proxy.client.android.gui.chat.channel.ChannelActivity;
import com.velronex.proxy.client.android.gui.chat.commands.AbstractCommand;
import com.velronex.proxy.client.android.gui.chat.commands.CommandList;
import com.velronex.proxy.client.android.gui.chat.commands.CommandResult;
import com.velronex.proxy.client.android.gui.chat.query.QueryActivity;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.model.AbstractChatEntity;
import com.velronex.proxy.client.android.localdatabase.model.MessageEntity;
import com.velronex.proxy.client.android.localdatabase.model.MessageType;
import com.velronex.proxy.client.android.websocket.Parser;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.common.websocket.model.client.SendMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * One instance implements all four listener interfaces, so it can be attached to the post button
 * and the input field at once; the before/after TextWatcher hooks are left empty.
 */
public class SendMessageClickListener
        implements View.OnClickListener, TextView.OnEditorActionListener, View.OnKeyListener, TextWatcher {

    /**
     * The activity supplies chatId, chatName, strings and the database context, and its concrete
     * type (channel or query) decides which DAO and flags are used.
     */
    private AbstractChatActivity context;
    private EditText mCommentField;

    public SendMessageClickListener(AbstractChatActivity context, EditText mCommentField) {
        this.context = context;
        this.mCommentField = mCommentField;
    }

    @Override
    public void onClick(View v) {
        // Only the post button is acted on; clicks from any other view sharing this listener are
        // ignored.
        switch (v.getId()) {
            case R.id.buttonPostComment:
                sendMessage();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        boolean handled = false;

        // Only IME_ACTION_SEND is consumed; returning false for other actions leaves them to the
        // framework's default handling.
        switch (id) {
            case EditorInfo.IME_ACTION_SEND:
                sendMessage();
                handled = true;
                break;

        }

        return handled;
    }

    private void sendMessage() {
        final String commentText = mCommentField.getText().toString();
        // Whitespace-only text is not empty and passes this check.
        if (commentText.isEmpty()) {
            return;
        }

        if (commentText.startsWith("/")) {
            // Splitting on single spaces turns "/join #a b" into ["/join", "#a", "b"]; the whole
            // array, command word included, is passed to execute, and consecutive spaces produce
            // empty entries.
            String[] args = commentText.split(" ");

            // Only "/"
            if (args[0].length() == 1) {
                return;
            }

            // For "/me waves" this gives "ME"; since matching below ignores case, the upper-casing
            // only shows in the unknown-command toast.
            String commandName = args[0].substring(1).toUpperCase();
            CommandResult execResult = null;

            List<AbstractCommand> commandList = CommandList.getInstance().getCommandList();
            // The first command with a matching name runs, and the break after the switch ends the
            // scan whatever its result.
            for(AbstractCommand command : commandList) {
                if (command.getName().equalsIgnoreCase(commandName)) {
                    execResult = command.execute(context, context.chatId, args);

                    // Results other than these two leave the field as it is and show nothing.
                    switch(execResult) {
                        case PROCESSED:
                            // The field is cleared only on success, so a failed command stays
                            // editable.
                            mCommentField.setText("");
                            break;
                        case SYNTAX_ERROR:
                            // The command's own syntax string is filled into the generic syntax
                            // message.
                            Toast.makeText(
                                    context,
                                    context.getString(
                                            R.string.irc_command_syntax_message,
                                            context.getString(command.getSyntaxResource())
                                    ),
                                    Toast.LENGTH_SHORT).show();
                            break;
                    }

                    break;
                }
            }

            // A matched command assigns its result here, so null means no command name matched.
            if (execResult == null) {
                Toast.makeText(
                        context,
                        context.getString(R.string.irc_command_unknown, commandName),
                        Toast.LENGTH_SHORT
                ).show();
            }
            return;
        } else {
            sendChatMessage();
        }
    }

    private void sendChatMessage() {
        // Only a query activity can set the internal flag, and it is used only on the websocket
        // path.
        boolean isInternal = false;
        if (context instanceof QueryActivity) {
            isInternal = ((QueryActivity) context).isInternal();
        }

        // Refresh to update index
        AbstractChatEntity chat;
        // The chat is read fresh from the database so its last message index is current when the
        // new index is computed.
        if (context instanceof ChannelActivity) {
            chat = AppDatabase.getInstance(context).channelDao().findById(context.chatId);
        } else {
            chat = AppDatabase.getInstance(context).queryDao().findById(context.chatId);
        }

        if (context.chatId != null) {
            // The new index is one past the chat's last stored message, e.g. 41 gives 42, or 1
            // when it has none; colour codes are stripped from the stored text.
            MessageEntity message = new MessageEntity(
                    MessageType.PRIVMSG,
                    UUID.randomUUID().toString(),
                    context.chatId,
                    1 + (chat.getLastMessage() != null ? chat.getLastMessage().getIndex() : 0),
                    App.getMyNick(),
                    true,
                    ChatUtil.removeColors(mCommentField.getText().toString()),
                    new Date(System.currentTimeMillis())
            );
            message.setQueued(true);

            // The chat kind is known only from the activity type, so it is passed to the insert
            // alongside the message.
            boolean isChannel = context instanceof ChannelActivity;
            Parser.insertMessage(AppDatabase.getInstance(context), message, isChannel);

            Data data = new Data.Builder().putString(SendMessagesWorker.CHAT_ID_ARG, context.chatId).build();
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();
            OneTimeWorkRequest sendMessagesWorkRequest =
                    new OneTimeWorkRequest.Builder(SendMessagesWorker.class)
                            .setConstraints(constraints)
                            .setInputData(data)
                            .build();
            // The unique name is per chat, and REPLACE swaps any pending job for that chat with
            // this one, so each chat has at most one scheduled send job; the CONNECTED constraint
            // holds it until a network is available.
            WorkManager
                    .getInstance(context)
                    .enqueueUniqueWork(
                            "sendMessages_" + context.chatId,
                            ExistingWorkPolicy.REPLACE,
                            sendMessagesWorkRequest
                    );
        } else {
            // The timestamp is formatted in UTC with milliseconds; with a zero offset, the XX
            // pattern writes the zone as Z.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXX");
            sdf.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
            String date = sdf.format(System.currentTimeMillis());
            // Unlike the stored path, the raw field text is sent with colours intact, and the
            // message is addressed by chatName rather than chat id.
            SendMessage sendMessage = new SendMessage(
                    null,
                    date,
                    null,
                    mCommentField.getText().toString(),
                    context.chatName,
                    isInternal
            );

            WebSocketClient.getInstance().send(sendMessage);
        }

        // Both paths clear the field; the resulting onTextChanged call sees empty text and returns
        // at the empty check.
        mCommentField.setText("");
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // This fires for every action of the key, down and up alike, and consumes both; only the
        // press sends.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                sendMessage();
            }
            return true;
        }
        // Returning false for other keys leaves ordinary typing to the EditText.
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A typed or pasted newline anywhere in the text sends the whole field content, newline
        // included.
        if (s.toString().indexOf("\n") != -1) {
            sendMessage();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * This is a callback shape that receives the already split command arguments.
     */
    @FunctionalInterface
    public interface Runnable2 {
        void run(String[] args);
    }
}
