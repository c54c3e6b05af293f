/*
 * Robolectric tests of the registration form of LoginActivity, run against the server object from
 * AppTestBase. registrationForm opens the form, and fill types five values into the fields in
 * FIELDS order. refusal and assertRefused submit the form and check that exactly the named field
 * carries an error, and assertToast waits for a toast text. The tests cover a successful
 * registration that stores the access token, the client-side checks that stop at the first bad
 * field, and the texts shown for each result the server sends back.
 */
package com.velronex.proxy.client.android.gui;

import static com.velronex.proxy.client.android.gui.LoginTest.assertOverviewOpened;
import static com.velronex.proxy.client.android.gui.LoginTest.backBeforeTheAnswer;
import static com.velronex.proxy.client.android.gui.LoginTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.velronex.proxy.client.android.AppTestBase;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.common.UserStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import okhttp3.mockwebserver.SocketPolicy;

public class RegistrationTest extends AppTestBase {

    /**
     * Order of the form fields: values[i] goes into FIELDS[i], so every caller passes five values
     * as username, password, repeated password, email and repeated email; fewer values throw
     * ArrayIndexOutOfBoundsException in fill.
     */
    private static final int[] FIELDS = {R.id.username, R.id.password, R.id.password2, R.id.emailAddress, R.id.emailAddress2};

    @Test
    public void registrationStoresTheTokenAndOpensTheOverview() throws Exception {
        // This first registration goes through backBeforeTheAnswer with the register button. The
        // form is then reopened with its own button, so the second registration starts from the
        // form again.
        LoginActivity activity = registrationForm();
        fill(activity, "A4gone", "pw", "pw", "a4gone@example.org", "a4gone@example.org");
        backBeforeTheAnswer(activity, R.id.register_button);

        click(activity, R.id.login_or_registration_register_button);
        // a capital I stays an i in a Turkish locale
        Locale locale = Locale.getDefault();
        // The previous default locale is kept in a local, and the finally block puts it back, so
        // later tests never run under tr-TR even if the wait times out.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            fill(activity, "A4regI", "pw", "pw", "a4reg@example.org", "a4reg@example.org");
            click(activity, R.id.register_button);
            // The registration is finished once an access token has been stored; waitUntil polls
            // until then.
            waitUntil(() -> SharedPreferencesUtil.getString(app(), SharedPreferenceConstants.ACCESS_TOKEN) != null);
        } finally {
            Locale.setDefault(locale);
        }
        assertOverviewOpened(activity);
        // The account is looked up as "a4regi", all lower case with a plain i. The name typed was
        // "A4regI", so the lower-casing must not depend on the Turkish default locale.
        assertEquals(UserStatus.EMAIL_CONFIRMATION, server.status("a4regi"));
    }

    @Test
    public void fieldRulesStopAtTheFirstBadField() {
        LoginActivity activity = registrationForm();
        // A single space counts as an empty username. In each row below only the first bad field
        // differs, so the expected error proves which check fires and in what order.
        assertRefused(activity, R.id.username, R.string.error_field_required, " ", "pw", "pw", "a@b.org", "a@b.org");
        assertRefused(activity, R.id.username, R.string.error_username_cannot_start_with_number, "4a", "pw", "pw", "a@b.org", "a@b.org");
        assertRefused(activity, R.id.username, R.string.error_username_contains_invalid_chars, "a_4", "pw", "pw", "a@b.org", "a@b.org");
        // "a4abcdefg0" has 10 characters, one more than the 9 passed into the error text. The
        // valid "a4abcdefg" used below has exactly 9.
        assertEquals(activity.getString(R.string.error_username_too_long, 9),
                refusal(activity, R.id.username, "a4abcdefg0", "pw", "pw", "a@b.org", "a@b.org"));
        assertRefused(activity, R.id.password, R.string.error_field_required, "a4abcdefg", "", "pw", "a@b.org", "a@b.org");
        assertRefused(activity, R.id.password2, R.string.error_field_required, "a4abcdefg", "pw", "", "a@b.org", "a@b.org");
        // "pw" and "pW" differ only in case, so the passwords are compared case-sensitively.
        assertRefused(activity, R.id.password2, R.string.error_passwords_not_matching, "a4abcdefg", "pw", "pW", "a@b.org", "a@b.org");
        assertRefused(activity, R.id.emailAddress, R.string.error_field_required, "a4abcdefg", "pw", "pw", "", "a@b.org");
        // "a@b" has no dot after the @ and is refused. Both email fields hold it, so only the
        // format check can fail.
        assertRefused(activity, R.id.emailAddress, R.string.invalid_email_address, "a4abcdefg", "pw", "pw", "a@b", "a@b");
        assertRefused(activity, R.id.emailAddress2, R.string.error_field_required, "a4abcdefg", "pw", "pw", "a@b.org", "");
        assertRefused(activity, R.id.emailAddress2, R.string.error_email_addresses_not_matching, "a4abcdefg", "pw", "pw", "a@b.org", "b@b.org");
        // None of the refusals created an account or opened another screen.
        assertNull(server.status("a4abcdefg"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theOtherResultsShowTheirText() throws Exception {
        // An existing account with this username and email makes the first two registrations below
        // collide.
        server.addAccount("a4taken", "pw", "a4taken", "a4taken@example.org", UserStatus.ACTIVE);
        LoginActivity activity = registrationForm();
        // The last two outcomes are shown in this view; the first three come as toasts.
        TextView reason = activity.findViewById(R.id.login_failed_reason);

        assertToast(activity, R.string.username_already_in_use, "a4taken", "a4other@example.org");
        assertToast(activity, R.string.emailAddress_already_in_use, "a4other", "a4taken@example.org");
        assertToast(activity, R.string.illegal_username, "anonymous", "a4other@example.org");

        // The finally block turns registration back on even if the wait fails.
        server.setRegistrationAllowed(false);
        try {
            fill(activity, "a4other", "pw", "pw", "a4other@example.org", "a4other@example.org");
            click(activity, R.id.register_button);
            waitUntil(() -> activity.getString(R.string.registration_currently_not_allowed).equals(reason.getText().toString()));
        } finally {
            server.setRegistrationAllowed(true);
        }

        // The connection drops after the request is sent, so the app never gets an answer.
        server.loseAnswers("/api/register-new", SocketPolicy.DISCONNECT_AFTER_REQUEST);
        try {
            // No fill here: the values typed at the previous step are still in the fields and are
            // sent again.
            click(activity, R.id.register_button);
            waitUntil(() -> activity.getString(R.string.registration_failed_to_connect).equals(reason.getText().toString()));
        } finally {
            server.loseAnswers("/api/register-new", null);
        }
        // None of these outcomes stored a token.
        assertNull(SharedPreferencesUtil.getString(app(), SharedPreferenceConstants.ACCESS_TOKEN));
    }

    private static LoginActivity registrationForm() {
        // setup drives the activity through create, start and resume. The button then switches the
        // screen from login to the registration form.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity, R.id.login_or_registration_register_button);
        return activity;
    }

    /** Types the values; typing into a field clears its error, as a key event does. */
    private static void fill(LoginActivity activity, String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            EditText field = activity.findViewById(FIELDS[i]);
            // Without this, an error left by the previous refusal would stay on a field and fail
            // the null checks in refusal.
            field.setError(null);
            field.setText(values[i]);
        }
    }

    /** Registers with the values; returns the error of the field, after checking no other field has one. */
    private static String refusal(LoginActivity activity, int field, String... values) {
        fill(activity, values);
        click(activity, R.id.register_button);
        // Every field but the expected one must be free of errors, which shows that validation
        // stopped at the first bad field.
        for (int id : FIELDS) {
            if (id != field) {
                assertNull(((EditText) activity.findViewById(id)).getError());
            }
        }
        // String.valueOf turns a missing error into the text "null", so the caller's assertEquals
        // fails with a readable message.
        return String.valueOf(((EditText) activity.findViewById(field)).getError());
    }

    private static void assertRefused(LoginActivity activity, int field, int text, String... values) {
        assertEquals(activity.getString(text), refusal(activity, field, values));
    }

    private void assertToast(LoginActivity activity, int text, String username, String emailAddress) throws Exception {
        // Cleared first, so a toast with the same text from an earlier step cannot satisfy the
        // wait.
        ShadowToast.reset();
        // Matching passwords and a repeated email pass every client-side check, so only the
        // server's answer decides the toast.
        fill(activity, username, "pw", "pw", emailAddress, emailAddress);
        click(activity, R.id.register_button);
        waitUntil(() -> activity.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }
}
