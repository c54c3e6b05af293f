/*
 * RecyclerView adapter base for chat messages: it picks one of five layouts from each message's
 * type and sender, holds the message list that AbstractChatActivity replaces, extends or edits in
 * place, and tracks selected messages keyed by their index for the action mode. Binding rows to
 * views is left to subclasses. Every selection change notifies a full data change.
 */
package com.velronex.proxy.client.android.gui.chat;

import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.localdatabase.model.MessageEntity;
import com.velronex.proxy.client.android.localdatabase.model.MessageType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    /**
     * Row kinds returned by getItemViewType; any other value, such as its -1 for unknown types,
     * gets the general layout.
     */
    protected static final int VIEW_TYPE_MESSAGE_SENT = 1;

    protected static final int VIEW_TYPE_MESSAGE_RECEIVED = 2;

    protected static final int VIEW_TYPE_ERROR = 3;

    protected static final int VIEW_TYPE_DATE = 4;

    protected AbstractChatActivity context;

    /**
     * Position 0 is the bottom of the reversed chat view; AbstractChatActivity inserts at the
     * front through getData, so the list held here must accept additions.
     */
    protected List<MessageEntity> data = new ArrayList<>();

    /**
     * Keyed by message index, so entries sharing an index, such as date lines at -1, count as one
     * selection.
     */
    protected LongSparseArray<MessageEntity> selectedItems;

    protected static final String DIALOG_TAG = "ChannelMessageActionDialog";

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public View container;

        public ConstraintLayout message_ConstraintLayout;

        public TextView textView_message;

        public TextView textView_sender;

        public TextView textView_timestamp;

        public MessageViewHolder(View container) {
            super(container);
            this.container = container;
            textView_message = container.findViewById(R.id.textView_message);
            textView_sender = container.findViewById(R.id.their_message_sender);
            textView_timestamp = container.findViewById(R.id.message_timestamp);
            message_ConstraintLayout = container.findViewById(R.id.message_containerInner);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.showContextMenu();
                }
            });
        }
    }

    public MessageAdapter(AbstractChatActivity context) {
        this.context = context;
        this.selectedItems = new LongSparseArray<>();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View messageContainer;
        if (viewType == VIEW_TYPE_MESSAGE_SENT) {
            // Inflating with a null parent drops the layout attributes set on the layout's root
            // view.
            messageContainer = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_mine, null);
        } else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED) {
            messageContainer = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_other, null);
        } else if (viewType == VIEW_TYPE_ERROR) {
            messageContainer = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_error, null);
        } else if (viewType == VIEW_TYPE_DATE) {
            messageContainer = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_date, null);
        } else {
            messageContainer = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_general, null);
        }

        return new MessageViewHolder(messageContainer);
    }

    @Override
    public int getItemCount() {
        // A null list passed to setData counts as empty.
        return data != null ? data.size() : 0;
    }

    public void setData(List<MessageEntity> data) {
        // Keeps the caller's list itself, so later edits through getData change what the adapter
        // shows.
        this.data = data;
        notifyDataSetChanged();
    }

    public List<MessageEntity> getData() {
        return data;
    }

    public void prependData(List<MessageEntity> newData) {
        // Adds entries at the end of the list, which the reversed layout draws above the current
        // rows, towards the top of the screen.
        data.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        MessageEntity message = data.get(position);

        // A missing type, PRIVMSG and NOTICE all count as chat lines and split on isFromMe; ERROR
        // and DATE get their own rows; any other type yields -1.
        if (message.getType() == null || MessageType.PRIVMSG.toString().equals(message.getType()) || MessageType.NOTICE.toString().equals(message.getType())) {
            if (message.isFromMe()) {
                // If the current user is the sender of the message
                return VIEW_TYPE_MESSAGE_SENT;
            } else {
                // If some other user sent the message
                return VIEW_TYPE_MESSAGE_RECEIVED;
            }
        } else if (MessageType.ERROR.toString().equals(message.getType())) {
            return VIEW_TYPE_ERROR;
        } else if (MessageType.DATE.toString().equals(message.getType())) {
            return VIEW_TYPE_DATE;
        }

        return -1;
    }

    protected static String formatDate(Date date) {
        // Hour on the 24-hour clock and minute, such as 09:05, in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(date).toLowerCase();
    }

    public void toggleSelection(MessageEntity messageEntity) {
        // Lookup is by index only, so a different message object with the same index also clears
        // the selection.
        MessageEntity selectedMessage = selectedItems.get(messageEntity.getIndex(), null);
        if (selectedMessage != null) {
            selectedItems.delete(messageEntity.getIndex());
        } else {
            selectedItems.put(messageEntity.getIndex(), messageEntity);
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

    public List<MessageEntity> getSelectedItems() {
        List<MessageEntity> messages = new ArrayList<>(selectedItems.size());
        // LongSparseArray keeps its keys in ascending order, so walking from the end returns the
        // highest index first.
        for (int i = selectedItems.size() - 1; i >= 0; --i) {
            messages.add(selectedItems.get(selectedItems.keyAt(i)));
        }
        return messages;
    }

    public List<MessageEntity> getSelectedMessages() {
        // Same result as getSelectedItems, a new list built on each call.
        return getSelectedItems();
    }
}
