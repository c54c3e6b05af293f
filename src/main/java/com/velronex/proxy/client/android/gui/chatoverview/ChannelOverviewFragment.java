package com.velronex.proxy.client.android.gui.chatoverview;

import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.ProgressBarActivity;
import com.velronex.proxy.client.android.gui.chat.channel.ChannelActivity;
import com.velronex.proxy.client.android.gui.joinchannel.JoinChannelActivity;
import com.velronex.proxy.client.android.localdatabase.model.AbstractChatEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelOverviewFragment extends ChatOverviewFragment {

    private FloatingActionButton floatingActionButton;

    /**
     * The title goes into the arguments bundle as well as the field, because the framework
     * restores arguments when it recreates the fragment through the empty constructor. The field
     * is not restored.
     */
    public static ChannelOverviewFragment newInstance(final String title) {
        final ChannelOverviewFragment channelOverviewFragment = new ChannelOverviewFragment();
        channelOverviewFragment.title = title;

        final Bundle args = new Bundle();
        args.putString("title", title);
        channelOverviewFragment.setArguments(args);

        return channelOverviewFragment;
    }

    public ChannelOverviewFragment() {
        super(R.layout.channel_list_fragment);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setting up the RecyclerView
        ViewModelProviders.of(this).get(ChatViewModel.class).findAllChannels().observe(this, channels -> {
            // This is read before the new data is set. The list is then pinned to the last row
            // only if the user was already there. An empty list counts as at the bottom, since
            // both sides are -1.
            boolean scrolledToBottom = ((LinearLayoutManager) mRecycler.getLayoutManager()).findLastVisibleItemPosition()
                    == adapter.getItemCount() - 1;

            // sort before setting data
            List<AbstractChatEntity> dataList = new ArrayList<>();
            // The sort runs on a copy, so the list delivered by the observer is left in its
            // original order.
            dataList.addAll(channels);
            Collections.sort(dataList, new AbstractChatComparator());
            adapter.setData(dataList);

            // The count is rebuilt from zero on every change. It uses the same unread rule that
            // ChatAdapter uses to draw a row in bold.
            this.unreadChats = 0;
            for (AbstractChatEntity chat: channels) {
                if (chat.isNotificationForAllMessagesEnabled()) {
                    if (chat.getPreviewMessage() != null
                            && chat.getPreviewMessage().getIndex() > chat.getReadUntilIndex()) {
                        this.unreadChats++;
                    }
                }
            }
            activity.notifyDataSetChanged();
            if (scrolledToBottom) {
                mRecycler.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
        mRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        floatingActionButton = getView().findViewById(R.id.fab);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap is ignored while clicks are disabled. The flag is set before
                // starting JoinChannelActivity, so a fast double tap cannot open it twice.
                if (activity.isClicksDisabled()) {
                    return;
                }
                activity.setClicksDisabled(true);
                // Start an activity for joining a channel
                Intent intent = new Intent(getActivity(), JoinChannelActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onLongClick(AbstractChatEntity chat) {
        // Only one action mode is started. Later long clicks only toggle the selection inside it.
        if (activity.actionMode == null) {
            activity.actionMode = activity.startActionMode(this);
        }

        toggleSelection(chat);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_channeloverview_action_mode, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_mode_channel_delete:
                deleteSelectedChannels();
                // Finishing the mode calls onDestroyActionMode, which clears the selection and
                // resets activity.actionMode to null.
                mode.finish();
                return true;
            case R.id.action_mode_channel_leave:
                leaveSelectedChannels();
                mode.finish();
                return true;
        }
        // Unknown items are left unconsumed.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        adapter.clearSelection();
        activity.actionMode = null;
    }

    private void leaveSelectedChannels() {
        for (AbstractChatEntity chat : adapter.getSelectedItems()) {
            ChannelActivity.leaveChannel(chat.getId(), chat.getName(), (ProgressBarActivity) getActivity());
        }
        adapter.notifyDataSetChanged();
    }

    private void deleteSelectedChannels() {
        for (AbstractChatEntity chat : adapter.getSelectedItems()) {
            ChannelActivity.deleteChat(chat.getId(), chat.getName(), (ProgressBarActivity) getActivity(), false);
        }
        adapter.notifyDataSetChanged();
    }

}
