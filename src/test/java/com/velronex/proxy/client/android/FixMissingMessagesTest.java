package com.velronex.proxy.client.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.velronex.proxy.client.android.gui.chat.AbstractChatActivity;
import com.velronex.proxy.client.android.gui.chat.channel.ChannelActivity;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.common.websocket.model.client.FetchMissingMessages;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class FixMissingMessagesTest extends AppTestBase {

    @Test
    public void fixFetchesTheMissingIndexesInBatchesOf50() throws Exception {
        signIn("b4fix");
        connect();
        AppDatabase db = AppDatabase.getInstance(app());
        String id = join("#b4fix");
        // Index 1 is the own join, 2 the guest's, 3 to 60 its messages.
        for (int i = 3; i <= 60; i++) {
            server.say("b4guest", "#b4fix", "m" + i);
        }
        // the preview follows each message's row
        waitUntil(() -> db.channelDao().findById(id).getPreviewMessage() != null
                && db.channelDao().findById(id).getPreviewMessage().getIndex() == 60);
        // Messages lost on the way: 5 to 54 and 57.
        db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM Message WHERE messageChatId = ?"
                + " AND (messageIndex BETWEEN ? AND ? OR messageIndex = ?)", new Object[]{id, 5, 54, 57});
        // Index 60: it lies outside the deleted ranges, so the preview is unchanged by the
        // deletion.
        Long preview = db.channelDao().findById(id).getPreviewMessage().getIndex();

        Intent intent = new Intent(app(), ChannelActivity.class)
                .putExtra(AbstractChatActivity.EXTRA_CHAT_ID, id)
                .putExtra(AbstractChatActivity.EXTRA_CHAT_NAME, "#b4fix");
        ChannelActivity activity = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
        EditText field = activity.findViewById(R.id.fieldCommentText);
        field.setText("/fix");
        activity.findViewById(R.id.buttonPostComment).performClick();

        // 50 indexes from 5 to 54 plus index 57 make 51.
        assertEquals("Fetching 51 missing messages", ShadowToast.getTextOfLatestToast());
        // All 60 indexes are back only after both batches have been answered.
        waitUntil(() -> db.messageDao().findAllIndexesByChannelAsc(id).length == 60);
        List<FetchMissingMessages> fetches = fetches();
        // 51 indexes split into a batch of 50 and a batch of 1.
        assertEquals(2, fetches.size());
        List<Long> expected = new ArrayList<>();
        for (long i = 5; i <= 54; i++) {
            expected.add(i);
        }
        expected.add(57L);
        // The first batch is 5 to 54 in ascending order; the second holds only 57.
        assertArrayEquals(expected.subList(0, 50).toArray(), fetches.get(0).getIndexes());
        assertArrayEquals(expected.subList(50, 51).toArray(), fetches.get(1).getIndexes());
        // lastIndex carries the preview's index, 60.
        assertEquals(preview, fetches.get(1).getLastIndex());

        // Without gaps only what follows the preview is asked for.
        field.setText("/fix");
        activity.findViewById(R.id.buttonPostComment).performClick();
        waitUntil(() -> fetches().size() == 3);
        // indexes is null: this packet asks only for what follows lastIndex.
        assertNull(fetches().get(2).getIndexes());
        assertEquals(preview, fetches().get(2).getLastIndex());
    }

    private static List<FetchMissingMessages> fetches() {
        List<FetchMissingMessages> fetches = new ArrayList<>();
        for (String packet : received("b4fix", FetchMissingMessages.TYPE)) {
            fetches.add(new Gson().fromJson(packet, FetchMissingMessages.class));
        }
        return fetches;
    }
}
