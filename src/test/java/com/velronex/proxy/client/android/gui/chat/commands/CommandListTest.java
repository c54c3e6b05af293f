/*
 * Drives slash commands typed into the channel screen's input and sent with the send button. The
 * test joins #e3cmd and waits for a stored preview message so the channel row can be read by name.
 * It then opens ChannelActivity and assigns the activity and field fields, which type depends on.
 * For each command it checks the toast and the text left in the field, and the packets the server
 * received confirm what was sent, with commands() pulling out their IRC lines.
 */
package com.velronex.proxy.client.android.gui.chat.commands;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.velronex.proxy.client.android.AppTestBase;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.chat.channel.ChannelActivity;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.model.ChannelEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CommandListTest extends AppTestBase {

    private ChannelActivity activity;

    private EditText field;

    @Test
    public void commandsTypedInTheChannelReachTheServerOrSayWhatIsWrong() throws Exception {
        signIn("e3cmd");
        connect();
        join("#e3cmd");
        server.say("e3bob", "#e3cmd", "hello");
        // The channel entity is read only after a message is stored, so the lookup by name finds
        // the joined row.
        waitUntil(() -> AppDatabase.getInstance(app()).channelDao().findByName("#e3cmd").getPreviewMessage() != null);
        ChannelEntity channel = AppDatabase.getInstance(app()).channelDao().findByName("#e3cmd");
        Intent intent = new Intent(app(), ChannelActivity.class);
        intent.putExtra("chat_id", channel.getId());
        intent.putExtra("chat_name", channel.getName());
        activity = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
        field = activity.findViewById(R.id.fieldCommentText);

        type("/help", "");
        assertEquals("Commands:\n/join <#channel> [key]\n/part [#channel]\n/op <nick>\n/deop <nick>\n/voice <nick>"
                + "\n/devoice <nick>\n/topic <topic>", ShadowToast.getTextOfLatestToast());

        // The account joined the empty channel first, so it is op there.
        type("/op e3bob", "");
        type("/deop e3bob", "");
        type("/voice e3bob", "");
        type("/devoice e3bob", "");
        type("/topic a new topic", "");
        type("/quote WHOIS e3bob", "");
        // /quote join is refused with a toast but still clears the field and sends nothing, so
        // seven typed lines yield six RAW_IRC_COMMAND packets.
        type("/quote join #e3cmd", "");
        assertEquals("JOIN is not allowed with /quote. Use /join or /part.", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> received("e3cmd", "RAW_IRC_COMMAND").size() == 6);
        assertEquals("[MODE #e3cmd +o e3bob, MODE #e3cmd -o e3bob, MODE #e3cmd +v e3bob, MODE #e3cmd -v e3bob,"
                + " TOPIC #e3cmd :a new topic, WHOIS e3bob]", commands());
        // The server's TOPIC line reaches the subtitle.
        waitUntil(() -> "a new topic".equals(String.valueOf(((Toolbar) activity.findViewById(R.id.my_toolbar)).getSubtitle())));

        // A name without # or ! is rejected, yet the field is still cleared.
        type("/join e3other", "");
        assertEquals("Channel names start with # or !.", ShadowToast.getTextOfLatestToast());
        type("/join #e3other", "");
        assertEquals("Joining #e3other…", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> received("e3cmd", "CREATE_CHANNEL").toString().contains("\"name\":\"#e3other\""));

        // /fix asks the server for the missing messages of the current channel, identified by its
        // id.
        type("/fix", "");
        waitUntil(() -> received("e3cmd", "FETCH_MISSING_MESSAGES").toString().contains(channel.getId()));

        // Unknown commands and wrong arguments keep the text for editing.
        type("/nosuch x", "/nosuch x");
        assertEquals("Unknown command: NOSUCH", ShadowToast.getTextOfLatestToast());
        type("/op", "/op");
        assertEquals("Syntax: /op <nick>", ShadowToast.getTextOfLatestToast());
        type("/part #e3none", "/part #e3none");
        assertEquals("Syntax: /part [#channel]", ShadowToast.getTextOfLatestToast());
        // Still six: none of the three rejected commands sent a packet.
        assertEquals(6, received("e3cmd", "RAW_IRC_COMMAND").size());

        // Without an argument, /part leaves the channel the screen shows.
        type("/part", "");
        assertEquals("Leaving #e3cmd.", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> !AppDatabase.getInstance(app()).channelDao().findById(channel.getId()).isJoined());
    }

    /** Types a line, sends it with the button and checks what stays in the field. */
    private void type(String line, String left) {
        field.setText(line);
        activity.findViewById(R.id.buttonPostComment).performClick();
        assertEquals(left, field.getText().toString());
    }

    /** The IRC lines of the RAW_IRC_COMMAND packets the stand-in received, in order. */
    private static String commands() {
        StringBuilder lines = new StringBuilder("[");
        for (String packet : received("e3cmd", "RAW_IRC_COMMAND")) {
            // 11 is the length of "command":" so the substring starts at the command text, which
            // runs to the next quote; for the topic packet that is TOPIC #e3cmd :a new topic.
            String command = packet.substring(packet.indexOf("\"command\":\"") + 11);
            // The buffer starts as "[" with length 1, so a separator goes before every entry
            // except the first.
            lines.append(lines.length() > 1 ? ", " : "").append(command, 0, command.indexOf('"'));
        }
        return lines.append("]").toString();
    }
}
