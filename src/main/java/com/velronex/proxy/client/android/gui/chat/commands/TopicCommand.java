/*
 * Sets the topic of the channel of the current chat by sending a raw IRC TOPIC line whose text is
 * all the arguments joined with single spaces.
 */
package com.velronex.proxy.client.android.gui.chat.commands;

import android.content.Context;

import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.model.ChannelEntity;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.common.websocket.model.client.RawIRCCommand;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class TopicCommand extends AbstractCommand {

    public TopicCommand() {
        super("topic", R.string.irc_command_topic_syntax);
    }

    @Override
    public CommandResult execute(Context context, String chatId, String[] split) {
        // At least one word of topic is required, so an empty topic cannot be set this way.
        if (split.length < 2)
            return CommandResult.SYNTAX_ERROR;

        ChannelEntity channel = AppDatabase.getInstance(context).channelDao().findById(chatId);
        String topic = StringUtils.join(ArrayUtils.subarray(split, 1, split.length), " ");
        // The colon marks the trailing parameter, so spaces stay in the topic; for example, "TOPIC
        // #dev :release today".
        String command = String.format("TOPIC %s :%s", channel.getName(), topic);
        WebSocketClient.getInstance().send(new RawIRCCommand(command));
        return CommandResult.PROCESSED;
    }

}
