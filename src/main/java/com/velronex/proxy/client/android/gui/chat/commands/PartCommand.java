/*
 * Leaves a channel, either the one named in the first argument or, when there are no arguments,
 * the channel of the current chat. It sends a LeaveChannel message carrying that channel's id and
 * then shows a toast with the channel's name.
 */
package com.velronex.proxy.client.android.gui.chat.commands;

import android.content.Context;
import android.widget.Toast;

import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.dao.ChannelDao;
import com.velronex.proxy.client.android.localdatabase.model.ChannelEntity;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.common.websocket.model.client.LeaveChannel;

public class PartCommand extends AbstractCommand {

    public PartCommand() {
        super("part", R.string.irc_command_part_syntax);
    }

    @Override
    public CommandResult execute(Context context, String chatId, String[] split) {
        ChannelEntity channel;
        ChannelDao channelDao = AppDatabase.getInstance(context).channelDao();
        // A named channel must already be in the local table; an unknown name is reported as a
        // syntax error and nothing is sent. Tokens after the name are ignored.
        if (split.length > 1) {
            channel = channelDao.findByName(split[1]);
            if (channel == null)
                return CommandResult.SYNTAX_ERROR;

        }
        else
            channel = channelDao.findById(chatId);

        LeaveChannel message = new LeaveChannel();
        // The id comes from the local record, so the server receives the stored id, not the typed
        // name.
        message.setChatId(channel.getId());
        WebSocketClient.getInstance().send(message);
        Toast.makeText(context, context.getString(R.string.leaving_channel, channel.getName()),
                Toast.LENGTH_SHORT).show();
        return CommandResult.PROCESSED;
    }

}
