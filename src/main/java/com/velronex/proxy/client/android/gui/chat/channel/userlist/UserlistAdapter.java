/*
 * Shows the channel user list as one flat RecyclerView list of headline rows and user rows. Each
 * entry's subclass picks the background color and whether the text is bold. Tapping a user row
 * opens a UserActionDialogFragment with the row text as the nick and the user's internal username;
 * tapping a headline does nothing. A row's icon appears only when that internal username is set.
 * The list is replaced as a whole through setData, and the context must be an AppCompatActivity
 * for the dialog to be shown.
 */
package com.velronex.proxy.client.android.gui.chat.channel.userlist;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velronex.proxy.client.android.R;

import java.util.ArrayList;

public class UserlistAdapter extends RecyclerView.Adapter<UserlistAdapter.UserlistViewHolder> {
    private Context context;
    private static final String DIALOG_TAG = "UserActionDialog";
    /**
     * Starts empty so that getItemCount works before setData is called. setData may still store
     * null, which getItemCount treats as no rows.
     */
    private ArrayList<UserListEntry> data = new ArrayList<>();

    public UserlistAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public UserlistViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The RecyclerView as parent gives the row root its layout parameters; it is not attached
        // here.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.userlist_item, viewGroup, false);

        return new UserlistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserlistViewHolder messageViewHolder, final int position) {
        // The listener captures the bound position and reads the entry only when tapped, so it
        // sees whatever list is current at that moment.
        messageViewHolder.userlist_item_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserListEntry userListEntry = data.get(position);

                if (!(userListEntry instanceof UserListOpHeadline) && !(userListEntry instanceof UserListVoiceHeadline)
                        && !(userListEntry instanceof UserListUserHeadline)) {
                    onUserClick(userListEntry);
                }
            }
        });

        UserListEntry userListEntry = data.get(position);

        // Every row class extends UserListEntry, so the subclasses must be tested before the final
        // UserListEntry branch, which would otherwise match every row. For example, a
        // UserListVoice row gets the voice background and normal weight.
        if (userListEntry instanceof UserListOpHeadline) {
            messageViewHolder.userlist_item_container.setBackgroundResource(R.color.op_background);
            messageViewHolder.textView_message.setTypeface(null, Typeface.BOLD);
        } else if (userListEntry instanceof UserListVoiceHeadline) {
            messageViewHolder.userlist_item_container.setBackgroundResource(R.color.voice_background);
            messageViewHolder.textView_message.setTypeface(null, Typeface.BOLD);
        } else if (userListEntry instanceof UserListUserHeadline) {
            messageViewHolder.userlist_item_container.setBackgroundResource(R.color.normal_background);
            messageViewHolder.textView_message.setTypeface(null, Typeface.BOLD);
        } else if (userListEntry instanceof UserListOp) {
            messageViewHolder.userlist_item_container.setBackgroundResource(R.color.op_background);
            messageViewHolder.textView_message.setTypeface(null, Typeface.NORMAL);
        } else if (userListEntry instanceof UserListVoice) {
            messageViewHolder.userlist_item_container.setBackgroundResource(R.color.voice_background);
            messageViewHolder.textView_message.setTypeface(null, Typeface.NORMAL);
        } else if (userListEntry instanceof UserListEntry) {
            messageViewHolder.userlist_item_container.setBackgroundResource(R.color.normal_background);
            messageViewHolder.textView_message.setTypeface(null, Typeface.NORMAL);
        }

        messageViewHolder.textView_message.setText(userListEntry.getContent());

        // Both branches set the visibility, so a recycled row never keeps a previous user's icon.
        if (userListEntry.getChanUser() != null && userListEntry.getChanUser().getInternalUsername() != null) {
            messageViewHolder.imageIcon.setVisibility(View.VISIBLE);
        } else {
            messageViewHolder.imageIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    private void onUserClick(UserListEntry userListEntry) {
        UserActionDialogFragment userActionDialogFragment = new UserActionDialogFragment();
        Bundle bundle = new Bundle();
        // The nick is taken from the row's display text, so for user rows the content must be the
        // bare nick.
        bundle.putString("nick", userListEntry.getContent());
        bundle.putString("internalUsername", userListEntry.getChanUser() != null ? userListEntry.getChanUser().getInternalUsername() : null);
        userActionDialogFragment.setArguments(bundle);
        // The cast throws ClassCastException unless the context passed to the constructor is an
        // AppCompatActivity.
        userActionDialogFragment.show(((AppCompatActivity)context).getSupportFragmentManager().beginTransaction(), DIALOG_TAG);
    }

    public class UserlistViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout userlist_item_container;
        protected TextView textView_message;
        protected ImageView imageIcon;

        public UserlistViewHolder(View view) {
            super(view);

            userlist_item_container = view.findViewById(R.id.userlist_item_container);
            textView_message = view.findViewById(R.id.textView_message);
            imageIcon = view.findViewById(R.id.userlist_imageIcon);
        }
    }

    public ArrayList<UserListEntry> getData() {
        return data;
    }

    /**
     * The given list itself is stored, not a copy, and every row is rebound. Later changes to that
     * list show only after another notify.
     */
    public void setData(ArrayList<UserListEntry> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
