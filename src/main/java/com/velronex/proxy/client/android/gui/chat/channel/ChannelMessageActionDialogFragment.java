/*
 * Builds a list dialog of four actions for one message in a channel, using the fragment arguments
 * nick, message, date, internalUsername and isOnChannel. onCreateDialog reads these arguments,
 * finds the comment field of the hosting ChannelActivity and fills items. onClick maps the tapped
 * position back through items to an action id and hands the work to ActionDialogHelper.
 */
package com.velronex.proxy.client.android.gui.chat.channel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.chat.ActionDialogHelper;
import com.velronex.proxy.client.android.gui.chat.DialogFragmentItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A fragment that displays a dialog with choosable actions for a message.
 */
public class ChannelMessageActionDialogFragment extends DialogFragment implements
        DialogInterface.OnClickListener {
    private static final String ITEM_ID_PRIVATE_MESSAGE = "PRIVATE_MESSAGE";
    private static final String ITEM_ID_WHOIS = "WHOIS";
    private static final String ITEM_ID_MENTION = "MENTION";
    private static final String ITEM_ID_COPY_MESSAGE = "COPY_MESSAGE";

    /**
     * The order of items fixes both the order of the labels in the dialog and the mapping from
     * tapped position to action in onClick.
     */
    private List<DialogFragmentItem> items;

    // Dialog info.
    private String nick;
    private String internalUsername;
    private String message;
    private Date date;

    private EditText messageEditText;
    private boolean isOnChannel;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get info from the arguments.
        Bundle bundle = getArguments();
        nick = bundle.getString("nick");
        message = bundle.getString("message");
        // The date is stored as a long. A missing "date" key gives 0, which becomes the epoch.
        date = new Date(bundle.getLong("date"));
        internalUsername = bundle.getString("internalUsername");
        isOnChannel = bundle.getBoolean("isOnChannel", false);

        // The cast requires the host to be a ChannelActivity; any other host throws
        // ClassCastException when the dialog is created.
        messageEditText = ((ChannelActivity) getActivity()).findViewById(R.id.fieldCommentText);

        // Create actions.

        items = new ArrayList<>();
        items.add(new DialogFragmentItem(ITEM_ID_MENTION, R.string.action_mention));
        items.add(new DialogFragmentItem(ITEM_ID_WHOIS, R.string.action_whois));
        items.add(new DialogFragmentItem(ITEM_ID_PRIVATE_MESSAGE, R.string.action_private_message));
        items.add(new DialogFragmentItem(ITEM_ID_COPY_MESSAGE, R.string.action_copy_message));

        // Create the dialog GUI.

        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getContext().getString(R.string.userlist_action_dialog_title, nick));

        List<String> itemsList = new ArrayList<>();
        for (DialogFragmentItem item : items) {
            itemsList.add(getContext().getString(item.getLabelResourceId()));
        }
        // Labels are resolved from resources in the same order as items, so position which in
        // onClick matches items.get(which).
        builder.setItems(itemsList.toArray(new String[0]), this);

        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String id = items.get(which).getId();

        switch (id) {
            case ITEM_ID_MENTION:
                ActionDialogHelper.mention(messageEditText, nick);
                break;

            case ITEM_ID_WHOIS:
                ActionDialogHelper.whois(nick);
                break;

            case ITEM_ID_PRIVATE_MESSAGE:
                // If an internal username is present, the query targets it and passes true;
                // otherwise it falls back to the nick with false. For example, with
                // internalUsername null and nick "bob", the call is startQuery(context, "bob",
                // false).
                ActionDialogHelper.startQuery(getContext(),
                        internalUsername != null ? internalUsername : nick,
                        internalUsername != null);
                break;

            case ITEM_ID_COPY_MESSAGE:
                ActionDialogHelper.copyMessageToClipboard(getActivity(), date, nick, message);
                break;
        }
    }
}
