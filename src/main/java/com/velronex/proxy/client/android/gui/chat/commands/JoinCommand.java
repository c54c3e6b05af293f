/*
 * Joins an IRC channel by name. A name starting with # or ! is looked up in the local channel
 * table. The proxy is then asked to create an unknown channel, with an optional key, or to join a
 * known channel by its stored id. A toast confirms the attempt; no reply is awaited.
 */
package com.velronex.proxy.client.android.gui.chat.commands;

import android.content.Context;
import android.widget.Toast;

import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.model.ChannelEntity;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.common.websocket.model.client.CreateChannel;
import com.velronex.proxy.common.websocket.model.client.JoinChannel;

public class JoinCommand extends AbstractCommand {

    public JoinCommand() {
        super("join", R.string.irc_command_join_syntax);
    }

    @Override
    public CommandResult execute(Context context, String chatId, String[] split) {
        // With only the command word there is no channel name to join.
        if (split.length == 1)
            return CommandResult.SYNTAX_ERROR;

        // A name with a bad prefix gets its own toast but returns PROCESSED, so the syntax-error
        // path is not taken.
        if (split[1].charAt(0) != '#' && split[1].charAt(0) != '!') {
            Toast.makeText(context, context.getString(R.string.irc_command_join_illegal_name),
                    Toast.LENGTH_SHORT).show();
            return CommandResult.PROCESSED;
        }

        ChannelEntity channel = AppDatabase.getInstance(context).channelDao().findByName(split[1]);
        if (channel == null) {
            // channel is unknown, so it has to be created
            CreateChannel createChannel = new CreateChannel();
            createChannel.setName(split[1]);
            // The third token, when present, is the channel key; any further tokens are ignored.
            if (split.length > 2)
                createChannel.setKey(split[2]);
            WebSocketClient.getInstance().send(createChannel);
        } else {
            // channel is known, so it can be joined by its id
            JoinChannel joinChannel = new JoinChannel();
            joinChannel.setChatId(channel.getId());
            WebSocketClient.getInstance().send(joinChannel);
        }
        Toast.makeText(context, context.getString(R.string.joining_channel, split[1]),
                Toast.LENGTH_SHORT).show();
        return CommandResult.PROCESSED;
    }

}
