/*
 * Shows a titled list of actions for one nick from the channel user list: mention, whois and open
 * a query. Each action runs through ActionDialogHelper, and the right-hand drawer is closed
 * afterwards. The nick and an optional internal username arrive in the fragment arguments. The
 * hosting activity must be a ChannelActivity that holds the comment field and the drawer layout.
 */
package com.velronex.proxy.client.android.gui.chat.channel.userlist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.chat.ActionDialogHelper;
import com.velronex.proxy.client.android.gui.chat.channel.ChannelActivity;

public class UserActionDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private String nick;
    private String internalUsername;
    private EditText messageEditText;
    private DrawerLayout drawerLayout;

    /**
     * The views are looked up when the dialog is built so that onClick can use them. The arguments
     * must be set before the dialog is shown, or getArguments returns null.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        this.nick = bundle.getString("nick");
        this.internalUsername = bundle.getString("internalUsername");

        ChannelActivity channelActivity = (ChannelActivity)getActivity();
        messageEditText = channelActivity.findViewById(R.id.fieldCommentText);
        drawerLayout = channelActivity.findViewById(R.id.drawer_layout);

        // build dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getContext().getString(R.string.userlist_action_dialog_title, nick));
        builder.setItems(R.array.userlist_action_dialog_options, this);

        return builder.create();
    }

    public void onClick(DialogInterface dialog, int item) {
        // Item indices follow the order of userlist_action_dialog_options. Any other index does
        // nothing and leaves the drawer open.
        switch (item) {
            case 0:
                // mention
                ActionDialogHelper.mention(messageEditText, nick);
                // hide drawer
                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;

            case 1:
                // whois
                ActionDialogHelper.whois(nick);
                // hide drawer
                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;

            // With an internal username the query targets that name and passes true; otherwise it
            // targets the nick and passes false.
            case 2:
                // query
                ActionDialogHelper.startQuery(
                    getContext(),
                    internalUsername != null ? internalUsername : nick,
                    internalUsername != null
                );
                // hide drawer
                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;
        }
    }
}
