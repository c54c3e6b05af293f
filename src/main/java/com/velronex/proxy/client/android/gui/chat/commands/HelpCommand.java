/*
 * Shows a long toast that lists, under a headline string, the syntax line of every command in
 * CommandList that is not excluded from help.
 */
package com.velronex.proxy.client.android.gui.chat.commands;

import android.content.Context;
import android.widget.Toast;

import com.velronex.proxy.client.android.R;

public class HelpCommand extends AbstractCommand {

    public HelpCommand() {
        super("help", R.string.irc_command_help_syntax);
        this.setExcludedFromHelp(true);
    }

    @Override
    public CommandResult execute(Context context, String chatId, String[] split) {
        StringBuilder syntax = new StringBuilder();
        for (AbstractCommand command : CommandList.getInstance().getCommandList()) {
            if (command.isExcludedFromHelp())
                continue;

            // A newline goes only between entries, so the text has no trailing newline.
            if (syntax.length() > 0)
                syntax.append("\n");
            syntax.append(context.getString(command.getSyntaxResource()));
        }
        // The headline is prepended after the loop so that the separator check above sees only
        // syntax lines.
        syntax.insert(0, context.getString(R.string.irc_command_help_headline) + "\n");
        Toast.makeText(context, syntax.toString(), Toast.LENGTH_LONG).show();
        return CommandResult.PROCESSED;
    }

}
