/*
 * Robolectric tests for how the chat overview screen drives WebSocketClient. They cover logging in
 * with the stored access token, showing the connection status in the toolbar subtitle,
 * reconnecting after a disconnect while the screen lives, and reacting to a rejected token. The
 * tests count the LOGIN packets the test server received and advance the main looper's clock by 5
 * seconds to let a reconnect run.
 */
package com.velronex.proxy.client.android.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.velronex.proxy.client.android.AppTestBase;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.LoginActivity;
import com.velronex.proxy.client.android.gui.StartActivity;
import com.velronex.proxy.client.android.gui.chatoverview.ChatOverviewActivity;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

public class WebSocketLoginTest extends AppTestBase {

    @Test
    public void overviewLogsInWithTheTokenShowsTheStatusAndReconnects() throws Exception {
        String token = signIn("a6login");
        ActivityController<ChatOverviewActivity> screen = Robolectric.buildActivity(ChatOverviewActivity.class).setup();
        ChatOverviewActivity activity = screen.get();
        Toolbar toolbar = activity.findViewById(R.id.main_activity_toolbar);
        WebSocketClient client = WebSocketClient.getInstance();
        // The subtitle follows once the status's notice has reached the main thread.
        String onIrc = activity.getString(R.string.toolbar_message_on_irc, "a6login");
        // Waiting for the sync to end as well keeps later steps from running while the login's
        // sync is still in progress.
        waitUntil(() -> onIrc.equals(String.valueOf(toolbar.getSubtitle())) && !client.isSyncInProgress());
        assertEquals(WebSocketConnectionStatus.ON_IRC, client.getConnectionStatus());

        List<String> logins = received("a6login", "LOGIN");
        // There is exactly one LOGIN at this point, and it carries the token signIn returned.
        assertEquals(1, logins.size());
        assertTrue(logins.get(0).contains("\"token\":\"" + token + "\""));

        client.disconnect();
        String disconnected = activity.getString(R.string.toolbar_message_disconnected);
        // The subtitle switches to the disconnected text once disconnect() has taken effect.
        waitUntil(() -> disconnected.equals(String.valueOf(toolbar.getSubtitle())));
        assertEquals(WebSocketConnectionStatus.DISCONNECTED, client.getConnectionStatus());

        // Within 5 seconds the overview connects and logs in again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(() -> client.getConnectionStatus() == WebSocketConnectionStatus.ON_IRC);
        // The count rises to 2, so the reconnect performed a fresh login.
        assertEquals(2, received("a6login", "LOGIN").size());

        // A closed overview reconnects no more.
        screen.pause().stop().destroy();
        client.disconnect();
        waitUntil(() -> client.getConnectionStatus() == WebSocketConnectionStatus.DISCONNECTED);
        // The same 5 seconds that brought a reconnect above now leave the client disconnected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(WebSocketConnectionStatus.DISCONNECTED, client.getConnectionStatus());
    }

    @Test
    public void anInvalidTokenIsDroppedAndTheAppStartsOver() throws Exception {
        // The overview is started and observing before the invalid token is sent: a result that
        // came and went before onStart would leave nothing for it to see.
        signIn("a6invalid");
        connect();
        ChatOverviewActivity activity = Robolectric.buildActivity(ChatOverviewActivity.class).setup().get();
        WebSocketClient client = WebSocketClient.getInstance();
        // The stored token is swapped for one the server does not know, and the disconnect forces
        // a new login that will send it.
        SharedPreferencesUtil.insertString(app(), SharedPreferenceConstants.ACCESS_TOKEN, "a6-no-such-token");
        client.disconnect();
        waitUntil(() -> client.getConnectionStatus() == WebSocketConnectionStatus.DISCONNECTED);
        // Advancing the looper 5 seconds lets the overview's reconnect run and the server reject
        // the token.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        waitUntil(activity::isFinishing);
        // A rejected token is removed from the preferences, and the overview hands over to
        // StartActivity.
        assertNull(SharedPreferencesUtil.getString(app(), SharedPreferenceConstants.ACCESS_TOKEN));
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The login form then says why.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_or_registration_login_button).performClick();
        // Idling runs the work the click posted, so the failure reason has been set before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.login_failed_invalid_credentials),
                ((TextView) login.findViewById(R.id.login_failed_reason)).getText().toString());
    }
}
