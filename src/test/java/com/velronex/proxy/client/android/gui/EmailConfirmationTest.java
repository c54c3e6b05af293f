/*
 * Checks the screen shown while an account's e-mail address is unconfirmed. The account is created
 * in EMAIL_CONFIRMATION state and logged in over REST directly. The overview is opened first, and
 * only then is the token stored and the websocket connected, so the redirect to the pending screen
 * happens while the overview is already observing. The pending screen shows the stored address,
 * ignores back, and finishes once the confirmation link has been fetched and the user status is
 * ACTIVE.
 */
package com.velronex.proxy.client.android.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velronex.proxy.client.android.App;
import com.velronex.proxy.client.android.AppTestBase;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.chatoverview.ChatOverviewActivity;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.common.UserStatus;
import com.velronex.proxy.common.rest.request.AccessTokenRequest;
import com.velronex.proxy.common.rest.response.AccessTokenResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class EmailConfirmationTest extends AppTestBase {

    @Test
    public void pendingScreenBlocksBackAndClosesOnceTheMailsLinkIsOpened() throws Exception {
        server.addAccount("a5mail", "secret", "a5mail", "a5mail@example.org", UserStatus.EMAIL_CONFIRMATION);
        // The token comes straight from /auth/token rather than through the login screen, so no
        // activity takes part in obtaining it.
        Request login = new Request.Builder().url(server.url() + "/auth/token")
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new AccessTokenRequest("a5mail", "secret"))))
                .build();
        String token = new Gson().fromJson(new OkHttpClient().newCall(login).execute().body().string(), AccessTokenResponse.class).getToken();

        // The overview observes before the login's result comes, as when the background worker
        // connects while it is on screen.
        ChatOverviewActivity overview = Robolectric.buildActivity(ChatOverviewActivity.class).setup().get();
        SharedPreferencesUtil.insertString(app(), SharedPreferenceConstants.ACCESS_TOKEN, token);
        WebSocketClient.getInstance().connect(app());
        ShadowActivity shadowOverview = shadowOf(overview);
        // A one-element array lets the lambda keep the matching intent across polls, since a
        // captured local must be effectively final.
        Intent[] pending = new Intent[1];
        waitUntil(() -> {
            // Each poll takes the next recorded intent and passes over the others. The wait also
            // needs the e-mail address to be stored, because the pending screen shows it.
            Intent next = shadowOverview.getNextStartedActivity();
            if (next != null && EmailAddressConfirmationPendingActivity.class.getName().equals(next.getComponent().getClassName())) {
                pending[0] = next;
            }
            return pending[0] != null && SharedPreferencesUtil.getString(app(), SharedPreferenceConstants.EMAIL_ADDRESS) != null;
        });

        EmailAddressConfirmationPendingActivity activity = Robolectric.buildActivity(EmailAddressConfirmationPendingActivity.class, pending[0]).setup().get();
        assertEquals("a5mail@example.org", ((TextView) activity.findViewById(R.id.confirmation_email_your_address)).getText().toString());
        activity.onBackPressed();
        // Three seconds of main-looper time let any delayed finish run; the screen must still be
        // open after back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(activity.isFinishing());

        // The mail's link is opened.
        new OkHttpClient().newCall(new Request.Builder().url(server.confirmationLink("a5mail")).build()).execute().close();
        // Once the status has turned ACTIVE, the looper is advanced again so the screen can react
        // and finish.
        waitUntil(() -> App.getUserStatus() == UserStatus.ACTIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }
}
