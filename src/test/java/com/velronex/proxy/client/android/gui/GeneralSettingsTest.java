/*
 * Exercises GeneralSettingsActivity against the server: the IRC presence switch, nick and e-mail
 * changes, and account deletion. Each test opens the screen signed in and connected, taps a row to
 * swap in its fragment, fills the edit text and presses the button. It then checks the toast, the
 * summary text, shared preferences and the server's view of the account. Several tests make the
 * server drop its answers for a path with a SocketPolicy and reset this in a finally block. Others
 * press back or destroy the screen before the answer, then check that the progress overlay is gone
 * and, where asserted, that the change still reached the server.
 */
package com.velronex.proxy.client.android.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.velronex.proxy.client.android.AppTestBase;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.common.UserStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.SocketPolicy;

public class GeneralSettingsTest extends AppTestBase {

    /**
     * Kept so a test can drive the screen's lifecycle, as the presence test does to destroy it
     * mid-request; each open call replaces it.
     */
    private ActivityController<GeneralSettingsActivity> controller;

    /** Signs in, connects and opens the settings as the overview menu does. */
    private GeneralSettingsActivity open(String username) throws Exception {
        signIn(username);
        connect();
        controller = Robolectric.buildActivity(GeneralSettingsActivity.class,
                new Intent(app(), GeneralSettingsActivity.class)).setup();
        return controller.get();
    }

    /** Presses back at once, before the answer to the request comes. */
    private static void backBeforeTheAnswer(GeneralSettingsActivity activity) throws Exception {
        // Back is pressed straight after the click with no looper idle between them, so the answer
        // arrives after the screen has handled back.
        activity.onBackPressed();
        waitForRequests();
        assertFalse(progressShown(activity));
    }

    /** Taps a row of the settings screen, which replaces the fragment shown. */
    private static void tap(GeneralSettingsActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the pending fragment transaction, so the new fragment's
        // views can be found straight after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike tap, this does not idle the looper, so callers wait for the outcome themselves
     * through a toast, a stored value or waitForRequests.
     */
    private static void save(GeneralSettingsActivity activity, int editTextId, int buttonId, String text) {
        ((EditText) activity.findViewById(editTextId)).setText(text);
        // enabled only while the websocket is logged in
        assertTrue(activity.findViewById(buttonId).isEnabled());
        activity.findViewById(buttonId).performClick();
    }

    private static String text(GeneralSettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean progressShown(GeneralSettingsActivity activity) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
        return activity.findViewById(R.id.progressBarHolder).getVisibility() == View.VISIBLE;
    }

    private static void waitForToast(String text) throws Exception {
        // Compares against the latest toast only, so a newer toast replaces an earlier match.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void presenceSwitchPostsThePresence() throws Exception {
        GeneralSettingsActivity activity = open("g1presence");
        Switch ircSwitch = activity.findViewById(R.id.connect_to_irc_switch);
        // The presence switch starts on for a signed-in account.
        assertTrue(ircSwitch.isChecked());

        ircSwitch.performClick();
        // The overlay going away marks the answer as handled.
        waitUntil(() -> !progressShown(activity));

        assertFalse(ircSwitch.isChecked());
        assertEquals("DISABLED", SharedPreferencesUtil.getString(app(), "irc_presence"));
        // the account has left IRC on the stand-in: no private message reaches it
        assertFalse(server.privmsg("g1guest", "g1presence", "hi"));

        // the screen left before the answer
        ircSwitch.performClick();
        // Pause, stop and destroy run in lifecycle order; the wait then lets the answer arrive
        // with nothing asserted, so the test passes as long as nothing throws.
        controller.pause().stop().destroy();
        waitForRequests();
    }

    @Test
    public void presenceSwitchIsRevertedWhenTheAnswerIsEmpty() throws Exception {
        GeneralSettingsActivity activity = open("g1revert");
        Switch ircSwitch = activity.findViewById(R.id.connect_to_irc_switch);

        // The server cuts the connection while sending the body, so the answer starts but is lost;
        // the switch must come back on and show a toast.
        server.loseAnswers("/api/settings", SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
        try {
            ircSwitch.performClick();
            waitForToast("Could not change the setting.");
        } finally {
            // Passing null clears the failure for the path even when the wait above throws.
            server.loseAnswers("/api/settings", null);
        }
        assertTrue(ircSwitch.isChecked());
        assertFalse(progressShown(activity));

        // no answer at all
        server.loseAnswers("/api/settings", SocketPolicy.DISCONNECT_AFTER_REQUEST);
        try {
            ircSwitch.performClick();
            // With no answer at all, only the overlay going away is awaited; no toast text is
            // checked here.
            waitUntil(() -> !progressShown(activity));
        } finally {
            server.loseAnswers("/api/settings", null);
        }
        assertTrue(ircSwitch.isChecked());
    }

    @Test
    public void nickChangeReachesTheServer() throws Exception {
        GeneralSettingsActivity activity = open("g2nick");
        // The nick summary starts as the signed-in name, g2nick.
        assertEquals("g2nick", text(activity, R.id.change_nick_setting));
        tap(activity, R.id.change_nick_container);
        assertEquals("g2nick", text(activity, R.id.change_nick_edit_text));

        save(activity, R.id.change_nick_edit_text, R.id.change_nick_save_button, "g2other");
        waitForToast("Nick changed.");
        // Lets pending main-thread work run before the summary is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("g2other", text(activity, R.id.change_nick_setting));
        assertEquals("g2other", SharedPreferencesUtil.getString(app(), "nick"));
        // the stand-in now knows the account by its new nick
        assertTrue(server.privmsg("g2guest", "g2other", "hi"));

        tap(activity, R.id.change_nick_container);
        save(activity, R.id.change_nick_edit_text, R.id.change_nick_save_button, "g2third");
        // The third nick is saved and back is pressed at once; the private message to g2third then
        // shows the change still reached the server.
        backBeforeTheAnswer(activity);
        assertTrue(server.privmsg("g2guest", "g2third", "hi"));
    }

    @Test
    public void nickRulesShowTheirTextsAndSendNothing() throws Exception {
        GeneralSettingsActivity activity = open("g2rules");
        tap(activity, R.id.change_nick_container);

        // 1nick breaks the leading-digit rule, so the error text is set and no request starts.
        save(activity, R.id.change_nick_edit_text, R.id.change_nick_save_button, "1nick");
        assertEquals("The nick cannot start with a digit.", text(activity, R.id.change_nick_errors));
        // The error for a.b!c lists the two disallowed characters, . and !, in the order they
        // appear.
        save(activity, R.id.change_nick_edit_text, R.id.change_nick_save_button, "a.b!c");
        assertEquals("The nick contains characters that are not allowed: .!",
                text(activity, R.id.change_nick_errors));
        // No overlay after either attempt: the local checks stopped both before any request.
        assertFalse(progressShown(activity));
    }

    @Test
    public void emailAddressChangeIsCheckedAndRefusedWhenInUse() throws Exception {
        server.addAccount("g3taken", "secret", "g3taken", "g3taken@example.org", UserStatus.ACTIVE);
        GeneralSettingsActivity activity = open("g3mail");
        tap(activity, R.id.change_email_address_container);
        // The field is filled in with the account's current address, g3mail@localhost.
        assertEquals("g3mail@localhost", text(activity, R.id.change_emailAddress_edit_text));

        // Without an @ the address fails the local check.
        save(activity, R.id.change_emailAddress_edit_text, R.id.change_emailAddress_save_button, "g3mail.example.org");
        assertEquals("This is not a valid e-mail address.", text(activity, R.id.change_emailAddress_errors));
        assertFalse(progressShown(activity));

        save(activity, R.id.change_emailAddress_edit_text, R.id.change_emailAddress_save_button, "g3new@example.org");
        waitForToast("E-mail address changed to g3new@example.org.");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("g3new@example.org", text(activity, R.id.change_email_address_setting));
        assertEquals("g3new@example.org", SharedPreferencesUtil.getString(app(), "email_address"));

        // the unchanged address is not sent
        tap(activity, R.id.change_email_address_container);
        activity.findViewById(R.id.change_emailAddress_save_button).performClick();
        assertFalse(progressShown(activity));

        save(activity, R.id.change_emailAddress_edit_text, R.id.change_emailAddress_save_button, "g3taken@example.org");
        waitForToast("This e-mail address is already in use.");
        // The refused change leaves the stored address at the one set earlier.
        assertEquals("g3new@example.org", SharedPreferencesUtil.getString(app(), "email_address"));

        save(activity, R.id.change_emailAddress_edit_text, R.id.change_emailAddress_save_button, "g3last@example.org");
        backBeforeTheAnswer(activity);
        // After back, the stored address still changes once the answer arrives.
        waitUntil(() -> "g3last@example.org".equals(SharedPreferencesUtil.getString(app(), "email_address")));
    }

    @Test
    public void deleteAccountWipesEverythingAndRestarts() throws Exception {
        GeneralSettingsActivity activity = open("g4delete");
        assertTrue(server.privmsg("g4guest", "g4delete", "hi"));
        // Waits until the query from g4guest is stored, so the wipe has a local row to remove.
        waitUntil(() -> !AppDatabase.getInstance(app()).queryDao().findAllSync().isEmpty());
        tap(activity, R.id.delete_account_button);

        // The delete form reuses save with the password field and the confirm button.
        save(activity, R.id.delete_account_password_edit_text, R.id.delete_account_confirm_button, "secret");
        waitForToast("Your account has been deleted.");

        // The server has no status left for the account, and the access token and the local chats
        // are gone.
        assertNull(server.status("g4delete"));
        assertNull(SharedPreferencesUtil.getString(app(), "access_token"));
        assertTrue(AppDatabase.getInstance(app()).queryDao().findAllSync().isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly CLEAR_TASK and NEW_TASK, so the restart leaves none of the
        // deleted account's screens on the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
    }

    @Test
    public void deleteAccountWrongPasswordAndNoConnection() throws Exception {
        GeneralSettingsActivity activity = open("g4keep");
        tap(activity, R.id.delete_account_button);
        // The first attempt is abandoned with back before its answer, and the row is then tapped
        // again to reopen the form.
        save(activity, R.id.delete_account_password_edit_text, R.id.delete_account_confirm_button, "wrong");
        backBeforeTheAnswer(activity);
        tap(activity, R.id.delete_account_button);

        save(activity, R.id.delete_account_password_edit_text, R.id.delete_account_confirm_button, "wrong");
        waitForToast("Could not delete the account: wrong password.");
        // A wrong password leaves the account active on the server.
        assertEquals(UserStatus.ACTIVE, server.status("g4keep"));

        // The server takes the request and drops the connection, which the screen reports as no
        // connection.
        server.loseAnswers("/api/deleteAccount", SocketPolicy.DISCONNECT_AFTER_REQUEST);
        try {
            save(activity, R.id.delete_account_password_edit_text, R.id.delete_account_confirm_button, "secret");
            waitForToast("Could not delete the account: no connection to the server.");
        } finally {
            server.loseAnswers("/api/deleteAccount", null);
        }
        // After the failed delete the token stays stored and no restart intent is recorded.
        assertTrue(SharedPreferencesUtil.getString(app(), "access_token") != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
