/*
 * Shows a titled list dialog for one query chat and, when the first option is picked, deletes that
 * query through QueryActivity.deleteQuery with the hosting activity as the ProgressBarActivity.
 * The chat id and name come from the fragment arguments under EXTRA_CHAT_ID and EXTRA_CHAT_NAME,
 * and onCreateDialog stores them in fields before any click can arrive.
 */
package com.velronex.proxy.client.android.gui.chatoverview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.ProgressBarActivity;
import com.velronex.proxy.client.android.gui.chat.query.QueryActivity;

public class QueryActionDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{
    public static final String EXTRA_CHAT_ID = "chat_id";
    public static final String EXTRA_CHAT_NAME = "chat_name";

    private String chatId;
    private String chatName;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Bundle bundle = getArguments();
        chatId = bundle.getString(EXTRA_CHAT_ID);
        chatName = bundle.getString(EXTRA_CHAT_NAME);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getContext().getString(R.string.userlist_action_dialog_title, chatName));
        builder.setItems(R.array.query_action_dialog_options, this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        boolean deleteSelfDestructing = false;

        // Index 0 is the first entry of query_action_dialog_options; every other index is ignored.
        if (which == 0)
        {
            QueryActivity.deleteQuery(chatId, chatName, (ProgressBarActivity) getActivity(), deleteSelfDestructing);
        }
    }
}
