/*
 * A blocking screen shown while the account's email address awaits confirmation. It shows the
 * address stored in shared preferences, with black text and some bold lines. Starting 3000 ms
 * after creation, a Handler checks App.getUserStatus every 3000 ms and finishes the activity once
 * the status is no longer EMAIL_CONFIRMATION. Back presses are swallowed.
 */
package com.velronex.proxy.client.android.gui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velronex.proxy.client.android.App;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.common.UserStatus;

public class EmailAddressConfirmationPendingActivity extends AppCompatActivity {

    /**
     * Milliseconds, as postDelayed expects.
     */
    private static final int CHECK_CONFIRMATION_DELAY = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_email_address_confirmation_pending);

        TextView emailConfirmationDescription = findViewById(R.id.confirmation_email_description);

        emailConfirmationDescription.setText(getString(R.string.confirmation_email_description));
        emailConfirmationDescription.setTextColor(Color.parseColor("#000000"));
        emailConfirmationDescription.setTypeface(null, Typeface.BOLD);

        TextView confirmationEmailYourAddress = findViewById(R.id.confirmation_email_your_address);

        confirmationEmailYourAddress.setTextColor(Color.parseColor("#000000"));
        confirmationEmailYourAddress.setText(SharedPreferencesUtil.getString(this, SharedPreferenceConstants.EMAIL_ADDRESS));

        TextView confirmationEmailDescription2 = findViewById(R.id.confirmation_email_description2);

        confirmationEmailDescription2.setTextColor(Color.parseColor("#000000"));
        confirmationEmailDescription2.setTypeface(null, Typeface.BOLD);

        TextView confirmationEmailWrongEmailHint = findViewById(R.id.confirmation_email_wrong_email_hint);

        confirmationEmailWrongEmailHint.setTextColor(Color.parseColor("#000000"));

        // Periodically check if the user has confirmed the email address
        final Handler handler = new Handler();

        // The first check runs one delay after onCreate; the Handler was created on the thread
        // running onCreate, so the checks run on that thread's looper.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (App.getUserStatus() != UserStatus.EMAIL_CONFIRMATION) {
                    // User has confirmed his email address, close this activity
                    finish();
                } else if (!isDestroyed()) {
                    // Re-posting the same Runnable keeps polling for as long as the status stays
                    // EMAIL_CONFIRMATION and the activity is not destroyed.
                    handler.postDelayed(this, CHECK_CONFIRMATION_DELAY);
                }
            }

        }, CHECK_CONFIRMATION_DELAY);
    }

    /**
     * Leaving out the super call is what stops the default back handling from finishing the
     * activity.
     */
    @Override
    public void onBackPressed() {
        // User cannot leave this activity

        // Do nothing here
    }
}
