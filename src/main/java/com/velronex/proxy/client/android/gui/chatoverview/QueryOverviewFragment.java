/*
 * Lists query chats in a RecyclerView that is kept sorted and refreshed from
 * ChatViewModel.findAllQueries, and lets the user long-press rows to select them in a contextual
 * action mode whose delete item removes each selected query. The fragment is its own ActionMode
 * callback. The mode handle is stored on the shared activity: onLongClick starts a mode only when
 * none is stored, and onDestroyActionMode clears both that handle and the adapter selection. Each
 * data update also recounts unreadChats and tells the activity to refresh.
 */
package com.velronex.proxy.client.android.gui.chatoverview;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.ProgressBarActivity;
import com.velronex.proxy.client.android.gui.chat.query.QueryActivity;
import com.velronex.proxy.client.android.localdatabase.model.AbstractChatEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QueryOverviewFragment extends ChatOverviewFragment
{
    /**
     * The title is set on the new instance and also put in the arguments bundle under "title".
     */
    public static QueryOverviewFragment newInstance(String title)
    {
        QueryOverviewFragment fragment = new QueryOverviewFragment();
        fragment.title = title;

        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public QueryOverviewFragment()
    {
        super(R.layout.query_list_fragment);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        ViewModelProviders.of(this).get(ChatViewModel.class).findAllQueries().observe(this, (chatList) ->
        {
            LinearLayoutManager llm = (LinearLayoutManager) mRecycler.getLayoutManager();
            // Checked before the new data is applied: true when the last row was visible, so the
            // list can stay pinned to the bottom after the update.
            boolean bottom = (llm.findLastVisibleItemPosition() == adapter.getItemCount() - 1);

            // Sorting a new list leaves the observed chatList in its original order.
            List<AbstractChatEntity> sortedData = new ArrayList<>();
            sortedData.addAll(chatList);
            Collections.sort(sortedData, new AbstractChatComparator());

            adapter.setData(sortedData);

            // Counts chats that notify for all messages and whose preview message index is past
            // readUntilIndex. For example, preview index 12 with readUntilIndex 10 counts, and 10
            // with 10 does not. Chats without a preview message are skipped.
            unreadChats = 0;

            for (AbstractChatEntity chat : chatList)
            {
                if (chat.isNotificationForAllMessagesEnabled())
                {
                    if (chat.getPreviewMessage() == null)
                    {
                        continue;
                    }

                    if (chat.getPreviewMessage().getIndex() > chat.getReadUntilIndex())
                    {
                        unreadChats++;
                    }
                }
            }

            activity.notifyDataSetChanged();

            if (bottom)
            {
                mRecycler.scrollToPosition(adapter.getItemCount() - 1);
            }
        });

        mRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void onLongClick(AbstractChatEntity chat)
    {
        if (activity.actionMode == null)
        {
            // Start the contextual action bar with this fragment as callback
            activity.actionMode = activity.startActionMode(this);
        }

        toggleSelection(chat);
    }

    public boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_queryoverview_action_mode, menu);
        return true;
    }

    public boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    public boolean onActionItemClicked(ActionMode mode, MenuItem item)
    {
        if (item.getItemId() == R.id.action_mode_query_delete)
        {
            deleteSelectedQueries();
            // Finishing the mode triggers onDestroyActionMode, which clears the selection and the
            // stored mode.
            mode.finish();
            return true;
        }
        return false;
    }

    public void onDestroyActionMode(ActionMode mode)
    {
        adapter.clearSelection();
        activity.actionMode = null;
    }

    private void deleteSelectedQueries()
    {
        for (AbstractChatEntity selectedChat : adapter.getSelectedItems())
        {
            QueryActivity.deleteQuery(selectedChat.getId(), selectedChat.getName(), (ProgressBarActivity) getActivity(), false);
        }

        adapter.notifyDataSetChanged();
    }
}
