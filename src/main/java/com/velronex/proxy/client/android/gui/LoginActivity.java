/*
 * Entry screen that hosts the login and registration fragments in one container and, when first
 * created, logs in by itself if a username and password are stored. Every success path stores the
 * access token in shared preferences and starts the chat overview as the root of a fresh task.
 * This covers automatic login, the login fragment and the registration fragment. The progress
 * overlay from ProgressBarActivity covers the screen while a token request runs. Its holder view
 * must be looked up in onCreate before any request shows it.
 */
package com.velronex.proxy.client.android.gui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentTransaction;

import com.velronex.proxy.client.android.ApiRequestTask;
import com.velronex.proxy.client.android.CoreConstants;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.chatoverview.ChatOverviewActivity;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.common.rest.request.AccessTokenRequest;
import com.velronex.proxy.common.rest.response.AccessTokenResponse;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * Activity which displays a login screen.
 */
public class LoginActivity extends ProgressBarActivity implements LoginOrRegistrationFragment.OnLoginOrRegisterFragmentInteractionListener, LoginFragment.OnLoginFragmentInteractionListener, RegistrationFragment.OnRegistrationFragmentInteractionListener {

    private ScrollView scrollView;

    private Button registerButton;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Must be set before authenticate below calls showProgressBar; while it is null, showing
        // and hiding the overlay do nothing.
        progressBarHolder = findViewById(R.id.progressBarHolder);

        // Recreated, for example on rotation, the activity keeps the fragment it showed, and the
        // automatic login below already ran when it was first created.
        if (savedInstanceState != null) {
            return;
        }

        LoginOrRegistrationFragment fragment = new LoginOrRegistrationFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // No back stack entry is added, so back from the chooser leaves the activity instead of
        // revealing an empty container.
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();

        // Log in automatically with stored credentials
        if (!StringUtils.isEmpty(SharedPreferencesUtil.getString(this, SharedPreferenceConstants.USERNAME)) && !StringUtils.isEmpty(SharedPreferencesUtil.getString(this, SharedPreferenceConstants.PASSWORD))) {
            // Empty or missing stored values skip this, leaving the user to choose login or
            // registration by hand.
            authenticate(SharedPreferencesUtil.getString(this, SharedPreferenceConstants.USERNAME), SharedPreferencesUtil.getString(this, SharedPreferenceConstants.PASSWORD), this);
        }
    }

    @Override
    public void onRegistrationSuccessful(String username, String password, String accessToken) {
        // Only the token is stored here; the username and password passed in are not saved.
        SharedPreferencesUtil.insertString(this, SharedPreferenceConstants.ACCESS_TOKEN, accessToken);
        hideProgressBar();

        Intent chatActivityIntent = new Intent(this, ChatOverviewActivity.class);
        // CLEAR_TASK with NEW_TASK removes this activity and everything under it, so back from the
        // chat overview does not return to login.
        chatActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(chatActivityIntent);
    }

    @Override
    public void onLoginSuccessful(String accessToken) {
        SharedPreferencesUtil.insertString(this, SharedPreferenceConstants.ACCESS_TOKEN, accessToken);

        // Unlike registration, this path does not hide the progress bar; LoginFragment hides it
        // before calling this method.
        Intent chatActivityIntent = new Intent(getApplicationContext(), ChatOverviewActivity.class);
        chatActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(chatActivityIntent);
    }

    @Override
    public void showProgressBar() {
        super.showProgressBar();
    }

    @Override
    public void hideProgressBar() {
        super.hideProgressBar();
    }

    /**
     * The activity passed in supplies the context and progress bar, while the chat overview is
     * always started from this LoginActivity.
     */
    void authenticate(String username, String password, final ProgressBarActivity activity) {
        AccessTokenRequest accessTokenRequest = new AccessTokenRequest(username, password);

        new ApiRequestTask<AccessTokenRequest, AccessTokenResponse>(activity, "POST", CoreConstants.AUTH_URL, accessTokenRequest, AccessTokenResponse.class) {

            @Override
            public void onSuccess(final AccessTokenResponse responseObject) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stores the returned token; the stored username and password stay as they
                        // are for the next automatic login.
                        SharedPreferencesUtil.insertString(activity, SharedPreferenceConstants.ACCESS_TOKEN, responseObject.getToken());
                        activity.hideProgressBar();

                        Intent chatActivityIntent = new Intent(LoginActivity.this.getApplicationContext(), ChatOverviewActivity.class);
                        chatActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        LoginActivity.this.startActivity(chatActivityIntent);
                    }
                });

            }

            @Override
            public void onError(Response response, AccessTokenResponse result, Exception exception) {

                // A failed automatic login only removes the overlay; the chooser fragment stays
                // and no reason is shown.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideProgressBar();
                    }
                });
            }

        }.execute();

        // Shown after execute; either callback hides it again on the UI thread.
        activity.showProgressBar();
    }

    @Override
    public void onLoginButtonClicked() {
        LoginFragment fragment = new LoginFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        // The named back stack entry lets back return to the chooser fragment; registration below
        // does the same.
        fragmentTransaction.addToBackStack("login");

        fragmentTransaction.commit();

    }

    @Override
    public void onRegistrationButtonClicked() {
        RegistrationFragment fragment = new RegistrationFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.addToBackStack("registration");

        fragmentTransaction.commit();
    }
}
