package com.velronex.proxy.client.android.gui.chatoverview;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.chat.AbstractChatActivity;
import com.velronex.proxy.client.android.gui.chat.channel.ChannelActivity;
import com.velronex.proxy.client.android.gui.chat.query.QueryActivity;
import com.velronex.proxy.client.android.localdatabase.model.AbstractChatEntity;
import com.velronex.proxy.client.android.localdatabase.model.ChannelEntity;
import com.velronex.proxy.client.android.localdatabase.model.QueryEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Adapter class that manages the right showing of queries/channels based on
 * the associated database.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatViewHolder> {

    private List<AbstractChatEntity> data = new ArrayList<>();

    private ChatOverviewActivity activity;

    /**
     * The selection is keyed by chat id rather than by object. A chat delivered as a new instance
     * after setData therefore stays selected.
     */
    protected HashMap<String, AbstractChatEntity> selectedItems;

    private ChatOverviewFragment chatOverviewFragment;

    public ChatAdapter(ChatOverviewActivity activity, ChatOverviewFragment chatOverviewFragment) {
        this.activity = activity;
        this.selectedItems = new HashMap<>();
        this.chatOverviewFragment = chatOverviewFragment;
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item, null);
        return new ChatViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        final AbstractChatEntity chat = data.get(position);
        // This is set on every bind because view holders are recycled and would otherwise keep an
        // old activated state.
        holder.itemView.setActivated(selectedItems.containsKey(chat.getId()));
        holder.messageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // if in multiselect, long click instead of normal click
                if (activity.actionMode != null) {
                    chatOverviewFragment.onLongClick(chat);
                    return;
                }

                // This stops a double tap from opening the same chat twice. Clicks stay disabled
                // after the activity starts.
                if (activity.isClicksDisabled()) {
                    return;
                }
                activity.setClicksDisabled(true);

                Intent intent;
                // Every chat that is not a channel is cast to QueryEntity. Any other
                // AbstractChatEntity subclass would throw ClassCastException here.
                if (chat instanceof ChannelEntity) {
                    intent = new Intent(activity, ChannelActivity.class);
                    intent.putExtra(AbstractChatActivity.EXTRA_CHAT_ID, chat.getId());
                    intent.putExtra(AbstractChatActivity.EXTRA_CHAT_NAME, chat.getName());
                    activity.startActivity(intent);
                } else {
                    intent = new Intent(activity, QueryActivity.class);
                    intent.putExtra(AbstractChatActivity.EXTRA_CHAT_ID, chat.getId());
                    intent.putExtra(AbstractChatActivity.EXTRA_CHAT_NAME, chat.getName());
                    // Only queries carry the internal and closed flags as extras.
                    intent.putExtra(AbstractChatActivity.EXTRA_CHAT_INTERNAL, ((QueryEntity) chat).isInternal());
                    intent.putExtra(AbstractChatActivity.EXTRA_CHAT_CLOSED, ((QueryEntity) chat).isClosed());
                    activity.startActivity(intent);
                }

            }
        });
        holder.messageContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                chatOverviewFragment.onLongClick(chat);
                return true;
            }
        });

        // A row is unread only if notifications for all messages are on and the preview message
        // index is past the read-until index. Each branch sets every style, because a recycled
        // holder keeps the styling from its previous row.
        if (chat.isNotificationForAllMessagesEnabled()) {
            if (chat.getPreviewMessage() != null
                    && chat.getPreviewMessage().getIndex() > chat.getReadUntilIndex()) {
                //we got some new messages in this chat
                holder.getTitleView().setTypeface(null, Typeface.BOLD);
                holder.getTitleView().setTextColor(Color.parseColor("#ffa500"));
                holder.getSecondary().setTypeface(null, Typeface.BOLD);
                holder.getTimestamp().setTypeface(null, Typeface.BOLD);
            } else {
                holder.getTitleView().setTypeface(null, Typeface.NORMAL);
                holder.getTitleView().setTextColor(Color.parseColor("#000000"));
                holder.getSecondary().setTypeface(null, Typeface.NORMAL);
                holder.getTimestamp().setTypeface(null, Typeface.NORMAL);
            }
        } else {
            holder.getTitleView().setTypeface(null, Typeface.NORMAL);
            holder.getTitleView().setTextColor(Color.parseColor("#000000"));
            holder.getSecondary().setTypeface(null, Typeface.NORMAL);
            holder.getTimestamp().setTypeface(null, Typeface.NORMAL);
        }

        holder.updateChatRow(chat);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return data != null ? data.size() : 0;
    }

    public void setData(List<AbstractChatEntity> data) {
        // The list is stored by reference, not copied. Callers should hand over a list they no
        // longer change.
        this.data = data;
        notifyDataSetChanged();
    }

    private static String formatDate(Date date) {
        DateFormat timeFormat = new SimpleDateFormat("HH:mm");
        String time = timeFormat.format(date).toLowerCase();
        return time;
    }

    // Multiselect
    public void toggleSelection(AbstractChatEntity chat) {
        if (selectedItems.containsKey(chat.getId())) {
            selectedItems.remove(chat.getId());
        } else {
            // At most one chat is selected. Selecting another chat drops the previous one, and
            // tapping the selected chat deselects it.
            clearSelection();
            selectedItems.put(chat.getId(), chat);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    public List<AbstractChatEntity> getSelectedItems() {
        // This returns a new list, so callers can loop over it while the selection changes. The
        // order follows the HashMap and is unspecified.
        List<AbstractChatEntity> chatEntities = new ArrayList<>(selectedItems.size());
        for (Map.Entry<String, AbstractChatEntity> item : selectedItems.entrySet()) {
            chatEntities.add(item.getValue());
        }
        return chatEntities;
    }
}
