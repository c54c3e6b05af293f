/*
 * Sends four messages from ChannelActivity, each by a different input path, and follows them
 * through to the server. The test waits for the WebsocketWorker started with the app to fail its
 * login without a token, then signs in, reconnects until the socket is on IRC, and joins a
 * channel. Each message must be stored at once as the user's own and unsent, with indices that
 * follow the channel's last message. The test then waits until the worker has sent them all and
 * checks that the server received each message id. DefaultProcessApp supplies what WorkManager
 * needs to run the work under Robolectric.
 */
package com.velronex.proxy.client.android.gui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.velronex.proxy.client.android.AppTestBase;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.TestApp;
import com.velronex.proxy.client.android.gui.chat.channel.ChannelActivity;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.dao.MessageDao;
import com.velronex.proxy.client.android.localdatabase.model.ChannelEntity;
import com.velronex.proxy.client.android.localdatabase.model.MessageEntity;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.client.android.websocket.WebSocketConnectionStatus;
import com.velronex.proxy.common.websocket.model.server.LoginResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Comparator;
import java.util.List;

/**
 * Replaces the application class for this test only, so the process and network set-up below is in
 * place at start.
 */
@Config(application = SendMessageClickListenerTest.DefaultProcessApp.class)
public class SendMessageClickListenerTest extends AppTestBase {

    /**
     * What Android's host gives and Robolectric does not, without which WorkManager runs no work:
     * the process name (else WorkManager takes this for a secondary process) and a validated
     * network (WorkManager's CONNECTED constraint asks for one).
     */
    public static class DefaultProcessApp extends TestApp {
        @Override
        public void onCreate() {
            // The process name is set equal to the package name.
            getApplicationInfo().processName = getPackageName();
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            // A network capability set marked VALIDATED is attached to the active network.
            shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.getActiveNetwork(), capabilities);
            // These are set before super.onCreate, so they are already in place when the app's
            // start sets up its work.
            super.onCreate();
        }
    }

    @Test
    public void buttonSendActionEnterAndNewlineStoreTheMessageQueuedAndTheWorkerSendsIt() throws Exception {
        // With work running, the App's start ran WebsocketWorker, whose login without a token
        // failed; the account signs in after that.
        waitUntil(() -> WebSocketClient.getInstance().getLoginFailedReason() == LoginResult.Result.INVALID_CREDENTIALS
                && WebSocketClient.getInstance().getConnectionStatus() == WebSocketConnectionStatus.DISCONNECTED);
        signIn("e2send");
        // connect is called again on every poll until the status reaches ON_IRC.
        waitUntil(() -> {
            WebSocketClient.getInstance().connect(app());
            return WebSocketClient.getInstance().getConnectionStatus() == WebSocketConnectionStatus.ON_IRC;
        });
        join("#e2send");
        // Joining stores a last message for the channel. Its index is the base for the indices
        // checked below.
        waitUntil(() -> AppDatabase.getInstance(app()).channelDao().findByName("#e2send").getLastMessage() != null);
        ChannelEntity channel = AppDatabase.getInstance(app()).channelDao().findByName("#e2send");
        Intent intent = new Intent(app(), ChannelActivity.class);
        // The same extras that ChannelActivity reads to open a chat.
        intent.putExtra("chat_id", channel.getId());
        intent.putExtra("chat_name", channel.getName());
        ChannelActivity activity = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
        EditText field = activity.findViewById(R.id.fieldCommentText);

        field.setText("by button");
        activity.findViewById(R.id.buttonPostComment).performClick();
        field.setText("by send action");
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        field.setText("by enter");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.setText("by newline");
        // Appending a newline is the fourth way to send. Its stored text keeps the trailing
        // newline.
        field.append("\n");
        // After each send the field is emptied, so the last one leaves it empty.
        assertEquals("", field.getText().toString());

        // Stored at once as mine and queued, each with the next index.
        final MessageDao messageDao = AppDatabase.getInstance(app()).messageDao();
        final List<MessageEntity> queued = messageDao.findUnsentMessagesByChatId(channel.getId());
        // Sorted by index so that the check does not depend on the order the DAO returns.
        queued.sort(Comparator.comparingLong(MessageEntity::getIndex));
        String[] texts = {"by button", "by send action", "by enter", "by newline\n"};
        assertEquals(texts.length, queued.size());
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], queued.get(i).getData());
            assertTrue(queued.get(i).isFromMe());
            // With a last index of 41, the four messages get 42, 43, 44 and 45.
            assertEquals(channel.getLastMessage().getIndex() + 1 + i, queued.get(i).getIndex());
        }

        // The worker sends them; the server's echo of each takes it off the queue.
        waitUntil(() -> messageDao.findUnsentMessagesByChatId(channel.getId()).isEmpty());
        // Everything the server received from e2send of type SEND_MESSAGE. Each queued message's
        // id must appear in it as a JSON "id" field.
        String sent = received("e2send", "SEND_MESSAGE").toString();
        for (MessageEntity message : queued) {
            assertTrue(sent, sent.contains("\"id\":\"" + message.getId() + "\""));
        }
    }
}
