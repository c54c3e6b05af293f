/*
 * Gives channel operator status to one nick in the channel of the current chat by sending a raw
 * IRC MODE line over the WebSocket client.
 */
package com.velronex.proxy.client.android.gui.chat.commands;

import android.content.Context;

import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.model.ChannelEntity;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.common.websocket.model.client.RawIRCCommand;

public class OpCommand extends AbstractCommand {

    public OpCommand() {
        super("op", R.string.irc_command_op_syntax);
    }

    @Override
    public CommandResult execute(Context context, String chatId, String[] split) {
        // Exactly one argument, the nick, is accepted; any other count is a syntax error.
        if (split.length != 2)
            return CommandResult.SYNTAX_ERROR;

        ChannelEntity channel = AppDatabase.getInstance(context).channelDao().findById(chatId);
        // For example, channel #dev and argument alice give "MODE #dev +o alice".
        String command = String.format("MODE %s +o %s", channel.getName(), split[1]);
        WebSocketClient.getInstance().send(new RawIRCCommand(command));
        return CommandResult.PROCESSED;
    }

}
