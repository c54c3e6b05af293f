/*
 * Settings screen fragment that shows the stored nick and email address, opens screens to change
 * them or delete the account, and switches IRC presence on or off with a POST to the settings
 * endpoint. The switch starts from the stored presence value. Flipping it sends a ChangeSettings
 * request and shows the host activity's progress bar. The answer either stores the confirmed
 * presence or puts the switch back without firing the listener again. The host activity is set in
 * onAttach and cleared in onDetach, and the request callback checks it before touching the screen.
 */
package com.velronex.proxy.client.android.gui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.velronex.proxy.client.android.ApiRequestTask;
import com.velronex.proxy.client.android.CoreConstants;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.common.rest.ChangeSettings;
import com.velronex.proxy.common.rest.IRCPresence;

import okhttp3.Response;

public class GeneralSettingsActivityFragment extends WebSocketObservingFragment {

    /**
     * Host activity, cast in onAttach and set to null in onDetach; the request callback treats
     * null as a sign that the screen is gone.
     */
    private GeneralSettingsActivity activity;

    private Switch ircConnectSwitch;

    /**
     * Kept in a field so the revert path can detach it and then reattach this same listener after
     * resetting the switch.
     */
    CompoundButton.OnCheckedChangeListener ircConnectChangedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_settings, container, false);

        ircConnectSwitch = view.findViewById(R.id.connect_to_irc_switch);
        LinearLayout changeNickContainer = view.findViewById(R.id.change_nick_container);
        LinearLayout changeEmailAddressContainer = view.findViewById(R.id.change_email_address_container);

        TextView nickSetting = view.findViewById(R.id.change_nick_setting);
        TextView emailAddressSetting = view.findViewById(R.id.change_email_address_setting);

        // Both texts come straight from shared preferences; this screen sends no request to read
        // them.
        nickSetting.setText(SharedPreferencesUtil.getString(getActivity(), SharedPreferenceConstants.NICK));
        emailAddressSetting.setText(SharedPreferencesUtil.getString(getActivity(), SharedPreferenceConstants.EMAIL_ADDRESS));

        String ircPresence = SharedPreferencesUtil.getString(getActivity(), SharedPreferenceConstants.IRC_PRESENCE);
        // A stored value that is not exactly the name of an IRCPresence constant makes valueOf
        // throw, so it falls into the catch, which stores ENABLED and checks the switch.
        try {
            IRCPresence currentIRCPresence = IRCPresence.valueOf(ircPresence);
            // The switch is set before the listener is attached further down, so this initial
            // state sends no request.
            ircConnectSwitch.setChecked(currentIRCPresence == IRCPresence.ENABLED);
        } catch (Exception e) {
            // IRC presence could not be read, default to enabled
            SharedPreferencesUtil.insertString(activity, SharedPreferenceConstants.IRC_PRESENCE, IRCPresence.ENABLED.name());

            ircConnectSwitch.setChecked(true);
        }

        ircConnectChangedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean checked) {
                ChangeSettings changeSettingsRequest = new ChangeSettings();
                // Only the presence is filled in on the request.
                changeSettingsRequest.setIrcPresence(checked ? IRCPresence.ENABLED : IRCPresence.DISABLED);

                // Callbacks move to the UI thread with runOnUiThread before they touch views.
                new ApiRequestTask<ChangeSettings, ChangeSettings>(activity, "POST", CoreConstants.API_URL + "/settings", changeSettingsRequest, ChangeSettings.class) {

                    @Override
                    public void onSuccess(final ChangeSettings result) {
                        // The screen was left before the answer came.
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(result != null) {
                                    // Stores the presence the server echoed back rather than the
                                    // requested one; the switch itself is not re-set from it.
                                    SharedPreferencesUtil.insertString(GeneralSettingsActivityFragment.this.getActivity(), SharedPreferenceConstants.IRC_PRESENCE, result.getIrcPresence().name());
                                } else {
                                    // Revert the switch without triggering another request
                                    ircConnectSwitch.setOnCheckedChangeListener(null);
                                    // checked is the state that triggered the request, so !checked
                                    // is the state the switch had before the tap.
                                    ircConnectSwitch.setChecked(!checked);
                                    ircConnectSwitch.setOnCheckedChangeListener(ircConnectChangedListener);

                                    Toast.makeText(activity, activity.getString(R.string.update_setting_failed), Toast.LENGTH_SHORT).show();
                                }

                                // Reached on both outcomes, pairing with the showProgressBar call
                                // made after the request starts.
                                activity.hideProgressBar();
                            }
                        });
                    }

                    @Override
                    public void onError(Response response, ChangeSettings result, Exception exception) {
                        // The change was not confirmed: handled as an empty answer, which reverts
                        // the switch.
                        onSuccess(null);
                    }
                }.execute();

                // Called after execute; the UI-thread runnable in onSuccess hides it again, and
                // onError reaches it through onSuccess(null).
                activity.showProgressBar();
            }
        };

        ircConnectSwitch.setOnCheckedChangeListener(ircConnectChangedListener);

        changeNickContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The nick and email rows both go through onNickChangeClicked, each passing its
                // own fragment.
                activity.onNickChangeClicked(new ChangeNickFragment());
            }
        });


        changeEmailAddressContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onNickChangeClicked(new ChangeEmailAddressFragment());
            }
        });

        TextView deleteAccountButton = view.findViewById(R.id.delete_account_button);

        deleteAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onDeleteAccountClicked(new DeleteAccountFragment());
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any activity other than
        // GeneralSettingsActivity.
        activity = (GeneralSettingsActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

}
