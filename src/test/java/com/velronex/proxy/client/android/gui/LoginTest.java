/*
 * Drives LoginActivity through its fragments: the choice between login and registration, the login
 * form with its field checks and failure texts, and an automatic login from stored credentials. A
 * successful login is checked by the stored access token and by the recorded intent that starts
 * ChatOverviewActivity in a cleared new task. Several helpers are static and package-private, so
 * other tests in this package can reuse them with the same activity.
 */
package com.velronex.proxy.client.android.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velronex.proxy.client.android.AppTestBase;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.chatoverview.ChatOverviewActivity;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.common.UserStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import okhttp3.mockwebserver.SocketPolicy;

public class LoginTest extends AppTestBase {

    @Test
    public void theChoiceLeadsToTheLoginOrTheRegistrationForm() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        assertTrue(shownFragment(activity) instanceof LoginOrRegistrationFragment);

        click(activity, R.id.login_or_registration_login_button);
        // recreated, as on rotation, it keeps the form
        activity = controller.recreate().get();
        assertTrue(shownFragment(activity) instanceof LoginFragment);

        // Back returns from the form to the choice; the idle runs that fragment change before the
        // register button is looked up.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        click(activity, R.id.login_or_registration_register_button);
        assertTrue(shownFragment(activity) instanceof RegistrationFragment);
    }

    @Test
    public void loginStoresTheTokenAndOpensTheOverview() throws Exception {
        server.addAccount("a3login", "secret", "a3login", UserStatus.ACTIVE);
        LoginActivity activity = loginForm();
        type(activity, "a3login", "secret");
        // The first attempt is abandoned with back, so the choice screen is showing and the form
        // has to be opened again.
        backBeforeTheAnswer(activity, R.id.sign_in_button);

        click(activity, R.id.login_or_registration_login_button);
        type(activity, "a3login", "secret");
        click(activity, R.id.sign_in_button);

        // A token appearing in shared preferences marks the login as answered; only then is the
        // intent checked.
        waitUntil(() -> SharedPreferencesUtil.getString(app(), SharedPreferenceConstants.ACCESS_TOKEN) != null);
        assertOverviewOpened(activity);
        // The stored token is one the server takes.
        connect();
    }

    @Test
    public void loginRefusesBlankFieldsAndTellsWhyItFailed() throws Exception {
        server.addAccount("a3wrong", "secret", "a3wrong", UserStatus.ACTIVE);
        LoginActivity activity = loginForm();
        EditText username = activity.findViewById(R.id.username);
        EditText password = activity.findViewById(R.id.password);
        String required = activity.getString(R.string.error_field_required);

        // A username of a single space counts as blank and puts the required error on the username
        // field.
        type(activity, " ", "secret");
        click(activity, R.id.sign_in_button);
        assertEquals(required, String.valueOf(username.getError()));

        type(activity, "a3wrong", "");
        click(activity, R.id.sign_in_button);
        // With the username filled in, its error is cleared and the empty password is the field
        // marked instead.
        assertNull(username.getError());
        assertEquals(required, String.valueOf(password.getError()));

        TextView reason = activity.findViewById(R.id.login_failed_reason);
        type(activity, "a3wrong", "wrong");
        click(activity, R.id.sign_in_button);
        // A wrong password puts the invalid-credentials text in the reason view.
        waitUntil(() -> activity.getString(R.string.login_failed_invalid_credentials).equals(reason.getText().toString()));

        // The server takes the request and drops the connection, so the reason text becomes the
        // connection error.
        server.loseAnswers("/auth/token", SocketPolicy.DISCONNECT_AFTER_REQUEST);
        try {
            type(activity, "a3wrong", "secret");
            click(activity, R.id.sign_in_button);
            waitUntil(() -> activity.getString(R.string.login_failed_connection_error).equals(reason.getText().toString()));
        } finally {
            server.loseAnswers("/auth/token", null);
        }
        // None of the failed attempts stored a token or started another screen.
        assertNull(SharedPreferencesUtil.getString(app(), SharedPreferenceConstants.ACCESS_TOKEN));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storedCredentialsLogInByThemselves() throws Exception {
        server.addAccount("a3stored", "secret", "a3stored", UserStatus.ACTIVE);
        // A stored username and password make the screen log in on its own when it is created.
        SharedPreferencesUtil.insertString(app(), SharedPreferenceConstants.USERNAME, "a3stored");
        SharedPreferencesUtil.insertString(app(), SharedPreferenceConstants.PASSWORD, "secret");
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        // recreated, as on rotation, it logs in no second time
        controller.recreate();
        // Waiting for every request lets a second login, if one started, also finish, so the check
        // below can prove only one overview start was recorded.
        waitForRequests();

        assertNotNull(SharedPreferencesUtil.getString(app(), SharedPreferenceConstants.ACCESS_TOKEN));
        assertOverviewOpened(activity);
        // No second start is recorded, so the recreated screen did not log in again.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Sends the form and presses back before the answer comes: the choice is usable again. */
    static void backBeforeTheAnswer(LoginActivity activity, int button) throws Exception {
        // Click and back run with no looper idle between them, so back is handled while the
        // request is in flight; afterwards the overlay must be GONE, not just invisible.
        activity.findViewById(button).performClick();
        activity.onBackPressed();
        waitForRequests();
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarHolder).getVisibility());
    }

    private static LoginActivity loginForm() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity, R.id.login_or_registration_login_button);
        return activity;
    }

    private static void type(LoginActivity activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.username)).setText(username);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
    }

    static void click(LoginActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the fragment transaction that the click starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object shownFragment(LoginActivity activity) {
        // The fragment now in fragment_container, or null when there is none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The overview opened in place of the login screens. */
    static void assertOverviewOpened(LoginActivity activity) throws Exception {
        // Takes the next intent the activity started; its flags must equal CLEAR_TASK | NEW_TASK
        // exactly, so any extra flag fails the check.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatOverviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
    }
}
