/*
 * Hidden command that forwards the rest of the input as one raw IRC line through the WebSocket
 * client; JOIN and PART are refused with a toast.
 */
package com.velronex.proxy.client.android.gui.chat.commands;

import android.content.Context;
import android.widget.Toast;

import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.common.websocket.model.client.RawIRCCommand;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class QuoteCommand extends AbstractCommand {

    public QuoteCommand() {
        super("quote", R.string.irc_command_quote_syntax);
        this.setExcludedFromHelp(true);
    }

    @Override
    public CommandResult execute(Context context, String chatId, String[] split) {
        // With no text to send, the syntax string is shown as a toast and PROCESSED is returned.
        if (split.length == 1) {
            Toast.makeText(context, context.getString(R.string.irc_command_quote_syntax),
                Toast.LENGTH_SHORT).show();
            return CommandResult.PROCESSED;
        }

        // Only the first word is checked, and the check ignores case, so "join" is refused as
        // well.
        if (split[1].equalsIgnoreCase("JOIN") || split[1].equalsIgnoreCase("PART")) {
            Toast.makeText(context, context.getString(R.string.irc_command_not_allowed,
                split[1].toUpperCase()), Toast.LENGTH_SHORT).show();
            return CommandResult.PROCESSED;
        }

        // Token 0 is dropped. For example, tokens x, WHOIS and bob are joined into "WHOIS bob";
        // single spaces replace the original spacing.
        split = ArrayUtils.subarray(split, 1, split.length);
        String irc = StringUtils.join(split, " ");
        WebSocketClient.getInstance().send(new RawIRCCommand(irc));
        return CommandResult.PROCESSED;
    }

}
