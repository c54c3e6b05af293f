/*
 * Hidden command that passes the current chat id to FixMissingMessages.fixSyncErrors; it ignores
 * any arguments and always reports PROCESSED.
 */
package com.velronex.proxy.client.android.gui.chat.commands;

import android.content.Context;

import com.velronex.proxy.client.android.FixMissingMessages;
import com.velronex.proxy.client.android.R;

public class FixCommand extends AbstractCommand {

    public FixCommand() {
        super("fix", R.string.irc_command_fix_syntax);
        // Kept out of the help listing.
        this.setExcludedFromHelp(true);
    }

    @Override
    public CommandResult execute(Context context, String chatId, String[] split) {
        FixMissingMessages.fixSyncErrors(context, chatId);
        return CommandResult.PROCESSED;
    }

}
