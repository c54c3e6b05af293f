/*
 * Base screen for one chat: it reads the chat id and name from the launching intent, lists
 * messages in a reversed RecyclerView so adapter position 0 sits at the bottom, and wires the
 * input field to a SendMessageClickListener. Each message list handed to messageOberserver either
 * replaces the adapter data or slides newer entries in at position 0, then marks the chat read
 * locally and on the server. Scrolling towards the top pulls older pages through MessageViewModel
 * and adds them at the list's end. Long presses drive a contextual action mode whose title is the
 * number of messages selected in the adapter.
 */
package com.velronex.proxy.client.android.gui.chat;

import android.os.Bundle;
import android.text.InputType;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velronex.proxy.client.android.App;
import com.velronex.proxy.client.android.NotificationService;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.EndlessRecyclerViewScrollListener;
import com.velronex.proxy.client.android.gui.WebSocketObservingActivity;
import com.velronex.proxy.client.android.gui.chat.channel.ChannelActivity;
import com.velronex.proxy.client.android.gui.chat.query.QueryActivity;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.model.AbstractChatEntity;
import com.velronex.proxy.client.android.localdatabase.model.ChannelEntity;
import com.velronex.proxy.client.android.localdatabase.model.MessageEntity;
import com.velronex.proxy.client.android.localdatabase.model.QueryEntity;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.client.android.websocket.WebSocketConnectionStatus;
import com.velronex.proxy.common.websocket.model.client.MarkAsRead;

import java.util.List;

public abstract class AbstractChatActivity extends WebSocketObservingActivity implements ActionMode.Callback {

    /**
     * Intent extra keys; onCreate requires only the name, while ActionDialogHelper.startQuery
     * fills the id and closed flag only for a stored query and always sets the name and internal
     * flag.
     */
    public static final String EXTRA_CHAT_NAME = "chat_name";

    public static final String EXTRA_CHAT_ID = "chat_id";

    public static final String EXTRA_CHAT_CLOSED = "chat_closed";

    public static final String EXTRA_CHAT_INTERNAL = "chat_internal";

    protected EditText mCommentField;

    protected Button mCommentButton;

    protected Button buttonJoinChannel;

    protected RecyclerView recyclerView;

    protected MessageAdapter messageAdapter;

    public String chatName;

    protected String chatId;

    /**
     * Holds the index of the last message in the adapter list, date lines left out. Paging for
     * older messages counts down from it, and 0 means nothing has been loaded yet.
     */
    protected long newestMessageIndex = 0;

    /**
     * Index of the entry at adapter position 0, the bottom of the screen; the observer raises it
     * with each newer message it slides in and skips entries at or below it.
     */
    protected long oldestMessageIndex = 0;

    /**
     * Built in onCreate; each list it receives runs the update, read-marking and notification
     * steps below.
     */
    protected Observer<List<MessageEntity>> messageOberserver;

    private MessageViewModel messageViewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final AppDatabase appDatabase = AppDatabase.getInstance(this);

        chatId = getIntent().getStringExtra(EXTRA_CHAT_ID);
        chatName = getIntent().getStringExtra(EXTRA_CHAT_NAME);

        // A missing name stops the activity at creation, while a null id is accepted, since
        // startQuery leaves it out when no query is stored under that name.
        if (chatName == null) {
            throw new IllegalArgumentException("Must pass EXTRA_CHAT_NAME");
        }

        messageViewModel = ViewModelProviders.of(this).get(MessageViewModel.class);

        recyclerView = findViewById(R.id.main_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // With a reversed layout the front of the adapter list is drawn at the bottom, so the
        // newest entries belong at index 0 and scrollToPosition(0) shows the latest message.
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(this, layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (newestMessageIndex == 0) {
                    // Not even the initial data has been loaded yet.
                    return;
                }

                // Asks for the chunk below the last loaded message: with newestMessageIndex 120
                // the DAO receives 119 and 70, since MessageViewModel lowers the first bound by
                // one.
                List<MessageEntity> olderMessages = messageViewModel.findAllChannelMessages(chatId, newestMessageIndex,
                        newestMessageIndex - MessageViewModel.BACKLOG_CHUNK_MESSAGE_AMOUNT);
                // An empty result leaves newestMessageIndex as it was, so a later call asks for
                // the same range again.
                if (olderMessages.size() > 0) {
                    messageAdapter.prependData(olderMessages);
                    // The added messages go to the end of the list, which the reversed layout
                    // shows at the top. Later pages continue below the last message loaded.
                    newestMessageIndex = lastMessageIndex(olderMessages, newestMessageIndex);
                }
            }
        });

        mCommentField = findViewById(R.id.fieldCommentText);
        mCommentButton = findViewById(R.id.buttonPostComment);
        // One listener serves the button, the keyboard action, key presses and text changes, all
        // acting on the same field.
        SendMessageClickListener sendMessageClickListener = new SendMessageClickListener(this, mCommentField);
        mCommentButton.setOnClickListener(sendMessageClickListener);
        mCommentField.setOnEditorActionListener(sendMessageClickListener);
        mCommentField.setOnKeyListener(sendMessageClickListener);
        mCommentField.addTextChangedListener(sendMessageClickListener);
        mCommentField.setRawInputType(InputType.TYPE_CLASS_TEXT);

        buttonJoinChannel = findViewById(R.id.buttonJoinChannel);

        final ImageButton scrollDownButton = findViewById(R.id.chat_activity_scroll_down_button);
        scrollDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (llm.findLastVisibleItemPosition() != recyclerView.getChildCount() - 1) {
                    scrollDownButton.setVisibility(View.VISIBLE);
                } else {
                    scrollDownButton.setVisibility(View.GONE);
                }
            }
        });

        messageOberserver = new Observer<List<MessageEntity>>() {
            @Override
            public void onChanged(List<MessageEntity> messageEntities) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                boolean scrollToBottom = false;
                // The whole list is replaced only when nothing is shown yet or the last visible
                // position equals the layout's child count minus one; otherwise the scroll
                // position is kept.
                if (messageAdapter.getItemCount() == 0 || layoutManager.findLastVisibleItemPosition() == layoutManager.getChildCount() - 1) {
                    scrollToBottom = true;
                }

                if (scrollToBottom) {
                    // An empty list leaves both indices as they were, though the adapter is still
                    // emptied and scrolled.
                    if (messageEntities.size() > 0) {
                        // Paging counts down from the oldest message.
                        AbstractChatActivity.this.newestMessageIndex = lastMessageIndex(messageEntities, AbstractChatActivity.this.newestMessageIndex);
                        // The first entry is the one at position 0, the reference that later
                        // updates compare against.
                        AbstractChatActivity.this.oldestMessageIndex = messageEntities.get(0).getIndex();
                    }

                    messageAdapter.setData(messageEntities);
                    // Position 0 is the bottom in the reversed layout, so this shows the newest
                    // message.
                    recyclerView.scrollToPosition(0);
                } else {
                    // Otherwise the scroll position is kept and only entries with a higher index
                    // than oldestMessageIndex are put in front, the oldest first.
                    int itemsAdded = 0;
                    // Walking from the end and raising oldestMessageIndex after each insert keeps
                    // the newest entry at position 0: with oldestMessageIndex 100 and entries 103,
                    // 102, 101, 100, the loop inserts 101, then 102, then 103 in front, and 100 is
                    // skipped.
                    for (int i = messageEntities.size() - 1; i >= 0; i--) {
                        if (messageEntities.get(i).getIndex() > oldestMessageIndex) {
                            messageAdapter.getData().add(0, messageEntities.get(i));
                            oldestMessageIndex = messageEntities.get(i).getIndex();
                            itemsAdded++;
                        }
                    }

                    // Only the inserted rows are announced, so existing rows keep their place on
                    // screen; with nothing added the range is empty.
                    messageAdapter.notifyItemRangeInserted(0, itemsAdded);
                }

                AbstractChatEntity chatEntity = null;
                // The concrete subclass decides which table holds this chat's read state.
                if (AbstractChatActivity.this instanceof ChannelActivity) {
                    chatEntity = appDatabase.channelDao().findById(chatId);
                } else if (AbstractChatActivity.this instanceof QueryActivity) {
                    chatEntity = appDatabase.queryDao().findById(chatId);
                }

                // Read state only moves forward: with readUntilIndex 40 and a preview message at
                // 45, the entity is stored with 45 and MarkAsRead(chatId, 45) goes to the server;
                // a preview at 40 or lower sends nothing.
                if (chatEntity.getPreviewMessage() != null && chatEntity.getPreviewMessage().getIndex() > chatEntity.getReadUntilIndex()) {
                    chatEntity.setReadUntilIndex(chatEntity.getPreviewMessage().getIndex());

                    if (chatEntity instanceof ChannelEntity) {
                        appDatabase.channelDao().update((ChannelEntity) chatEntity);
                    } else {
                        appDatabase.queryDao().update((QueryEntity) chatEntity);
                    }

                    final MarkAsRead markAsRead = new MarkAsRead(chatId, chatEntity.getPreviewMessage().getIndex());
                    WebSocketClient.getInstance().send(markAsRead);
                }

                // Remove notification because we're here now.
                NotificationService.getInstance().removeNotification(AbstractChatActivity.this, chatId);
            }
        };
    }

    /**
     * Subclasses set up the message field here; it runs again after every connection status
     * change.
     */
    protected abstract void initializeMessageEditText();

    @Override
    public void onConnectionStatusChanged(WebSocketConnectionStatus status) {
        super.onConnectionStatusChanged(status);
        initializeMessageEditText();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this chat as the one on screen and clears any notification already posted for it.
        App.displayedChatId = chatId;
        NotificationService.getInstance().removeNotification(this, chatId);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The marker is cleared only while it still names this chat, so a value set by another
        // chat screen is left alone.
        if (chatId != null && chatId.equals(App.displayedChatId)) {
            App.displayedChatId = null;
        }
    }

    /*
        Begin action mode code.
     */

    public ActionMode actionMode;

    /**
     * The first long click opens the action mode with this activity as callback; every long click,
     * that one included, toggles the message.
     */
    public void onLongClick(MessageEntity message) {
        if (actionMode == null) {
            actionMode = startActionMode(this);
        }

        toggleSelection(message);
    }

    /**
     * The index of the list's last message, or the given index if it has none. Date lines carry
     * index -1 and are passed over, since one may be the last entry.
     */
    private static long lastMessageIndex(List<MessageEntity> messages, long index) {
        // Later entries overwrite earlier ones, so indices 50, 49 and -1 with a starting value of
        // 0 give 49.
        for (MessageEntity message : messages) {
            if (message.getIndex() >= 0) {
                index = message.getIndex();
            }
        }
        return index;
    }

    protected void toggleSelection(MessageEntity message) {
        messageAdapter.toggleSelection(message);
        int count = messageAdapter.getSelectedItemCount();

        // Finishing the mode also runs onDestroyActionMode, which clears the adapter's selection
        // and the field.
        if (count == 0) {
            actionMode.finish();
            actionMode = null;
        } else {
            // The title shows how many messages are selected, and invalidate asks the mode to
            // prepare its menu again.
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Returning false means this class handles no item click itself.
        return false;
    }


    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs both when toggleSelection finishes the mode and when the user closes it, so the
        // selection and the field are reset either way.
        messageAdapter.clearSelection();
        actionMode = null;
    }

    /*
        End action mode code.
     */
}
