/*
 * Hosts the general settings screens in one fragment container, starting with
 * GeneralSettingsActivityFragment. The nick-change and delete-account callbacks swap in the
 * fragment they are given and push the swap onto the back stack. A successful nick or email update
 * swaps in a new GeneralSettingsActivityFragment without a back-stack entry. The fragment field
 * follows each swap made here, so connection status changes can be forwarded to it on the UI
 * thread. The up arrow acts like back.
 */
package com.velronex.proxy.client.android.gui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.websocket.WebSocketConnectionStatus;

public class GeneralSettingsActivity extends WebSocketObservingActivity implements ChangeNickFragment.OnChangeNickFragmentInteractionListener,
    ChangeEmailAddressFragment.OnChangeEmailAddressFragmentInteractionListener {

    /**
     * Updated by every replace done in this class; onConnectionStatusChanged forwards the status
     * to whatever it holds.
     */
    private WebSocketObservingFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_general_settings);

        myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        progressBarHolder = findViewById(R.id.progressBarHolder);

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragment = new GeneralSettingsActivityFragment();

        fragmentTransaction.replace(R.id.general_settings_fragment_container, fragment);

        fragmentTransaction.commit();
    }

    /**
     * The fragment passed in must be a WebSocketObservingFragment, or the cast throws
     * ClassCastException; the back-stack entry lets back return to the previous screen.
     */
    public void onNickChangeClicked(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        this.fragment = (WebSocketObservingFragment) fragment;

        fragmentTransaction.replace(R.id.general_settings_fragment_container, this.fragment);

        fragmentTransaction.addToBackStack("changeNickFragment");

        fragmentTransaction.commit();
    }

    public void onDeleteAccountClicked(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Narrower cast than in onNickChangeClicked: anything other than a DeleteAccountFragment
        // throws ClassCastException here.
        this.fragment = (DeleteAccountFragment) fragment;

        fragmentTransaction.replace(R.id.general_settings_fragment_container, fragment);

        fragmentTransaction.addToBackStack("deleteAccountFragment");

        fragmentTransaction.commit();
    }

    @Override
    public void onNickUpdateSuccessful() {
        Toast.makeText(this, getString(R.string.nick_updated), Toast.LENGTH_SHORT).show();

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // A new settings fragment replaces the nick screen without adding a back-stack entry.
        this.fragment = new GeneralSettingsActivityFragment();

        fragmentTransaction.replace(R.id.general_settings_fragment_container, this.fragment);

        fragmentTransaction.commit();
    }

    @Override
    public void onEmailAddressUpdateSuccessful(String emailAddress) {
        Toast.makeText(this, getString(R.string.email_address_updated, emailAddress), Toast.LENGTH_SHORT).show();

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Same replacement as after a nick update, here after the toast showing the new address.
        this.fragment = new GeneralSettingsActivityFragment();

        fragmentTransaction.replace(R.id.general_settings_fragment_container, this.fragment);

        fragmentTransaction.commit();
    }

    @Override
    public void onConnectionStatusChanged(final WebSocketConnectionStatus connectionStatus) {
        super.onConnectionStatusChanged(connectionStatus);

        // Posted to the UI thread because the fragments change views in response, such as
        // DeleteAccountFragment enabling or disabling its button.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                fragment.onConnectionStatusChanged(connectionStatus);
            }
        });
    }

    /**
     * Declared public here, and DeleteAccountFragment calls it through its activity reference; the
     * body only defers to the base class.
     */
    @Override
    public void showProgressBar() {
        super.showProgressBar();
    }

    @Override
    public void hideProgressBar() {
        super.hideProgressBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routing home through onBackPressed pops a pushed fragment first, and finishes the
            // activity only when the back stack is empty.
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
