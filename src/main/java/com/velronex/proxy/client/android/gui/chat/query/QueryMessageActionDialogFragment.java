/*
 * Shows a list dialog of actions for a single query message. onCreateDialog reads the nick, the
 * timestamp and the text from the fragment arguments, and onClick acts on the chosen row. Only
 * index 0 is handled, copying the message together with its date and nick to the clipboard; any
 * other index does nothing.
 */
package com.velronex.proxy.client.android.gui.chat.query;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.chat.ActionDialogHelper;

import java.util.Date;

public class QueryMessageActionDialogFragment extends DialogFragment
        implements DialogInterface.OnClickListener {

    private final static String CLIP_DATA_LABEL = "IRC Message";

    private String nick;
    private Date date;
    private String message;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        nick = args.getString("nick");
        // The date is passed as epoch milliseconds; if the key is missing, getLong returns 0 and
        // the date becomes the epoch.
        date = new Date(args.getLong("date"));
        message = args.getString("message");

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getContext().getString(R.string.query_message_action_dialog_title));
        alertDialogBuilder.setItems(R.array.query_message_action_dialog_options, this);

        return alertDialogBuilder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (which) {
            case 0:
                ActionDialogHelper.copyMessageToClipboard(getActivity(), date, nick, message);
                break;
        }
    }
}
