/*
 * Shows one channel's chat screen: the message list, an input area that becomes a join button when
 * the user has not joined, and a right-side drawer listing the channel's users in groups of ops,
 * voices and normal users. onCreate wires three observed view model streams: the channel record
 * (its joined flag and topic drive the input area and toolbar subtitle), the channel's messages,
 * and its users, which are sorted and turned into headline and entry rows. The isOnChannel and
 * topic fields are shared between these observers, initializeMessageEditText and the subtitle
 * logic. The static leaveChannel and deleteChat helpers confirm with a dialog, send a POST or
 * DELETE request to the API, show the progress bar while it runs and report the result with a
 * toast on the UI thread.
 */
package com.velronex.proxy.client.android.gui.chat.channel;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velronex.proxy.client.android.ApiRequestTask;
import com.velronex.proxy.client.android.CoreConstants;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.ChatInformationActivity;
import com.velronex.proxy.client.android.gui.ProgressBarActivity;
import com.velronex.proxy.client.android.gui.chat.AbstractChatActivity;
import com.velronex.proxy.client.android.gui.chat.ActionDialogHelper;
import com.velronex.proxy.client.android.gui.chat.MessageViewModel;
import com.velronex.proxy.client.android.gui.chat.channel.userlist.ChanUserComparator;
import com.velronex.proxy.client.android.gui.chat.channel.userlist.ChannelUserListViewModel;
import com.velronex.proxy.client.android.gui.chat.channel.userlist.UserListEntry;
import com.velronex.proxy.client.android.gui.chat.channel.userlist.UserListOp;
import com.velronex.proxy.client.android.gui.chat.channel.userlist.UserListOpHeadline;
import com.velronex.proxy.client.android.gui.chat.channel.userlist.UserListUserHeadline;
import com.velronex.proxy.client.android.gui.chat.channel.userlist.UserListVoice;
import com.velronex.proxy.client.android.gui.chat.channel.userlist.UserListVoiceHeadline;
import com.velronex.proxy.client.android.gui.chat.channel.userlist.UserlistAdapter;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.model.ChanUserEntity;
import com.velronex.proxy.client.android.localdatabase.model.ChannelEntity;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.client.android.websocket.WebSocketConnectionStatus;
import com.velronex.proxy.common.websocket.model.client.JoinChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class ChannelActivity extends AbstractChatActivity {
    private static final String TAG = "ChannelActivity";

    private UserlistAdapter userlistAdapter;
    private DrawerLayout drawerLayout;
    /**
     * Starts as true, so the message field is enabled until the channel record arrives. The
     * channel observer updates it and initializeMessageEditText reads it.
     */
    private boolean isOnChannel = true;
    /**
     * Holds the last non-null topic from the channel record. A later record with a null topic does
     * not clear it, because the observer only overwrites it on a non-null value.
     */
    private String topic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate runs. recyclerView, buttonJoinChannel and
        // the comment views used below are inherited fields that this class never assigns.
        setContentView(R.layout.chat_activity);
        super.onCreate(savedInstanceState);

        // Set toolbar
        myToolbar = findViewById(R.id.my_toolbar);
        // Clearing the insets and padding lets the title start right after the navigation icon
        // with no gap.
        myToolbar.setContentInsetStartWithNavigation(0);
        myToolbar.setPadding(0, 0, 0, 0);
        myToolbar.setContentInsetsAbsolute(0, 0);

        setSupportActionBar(myToolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Tapping anywhere on the toolbar opens the same information screen as the nav_information
        // menu item.
        myToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInformationActivity();
            }
        });

        setTitle(chatName);

        messageAdapter = new ChannelMessageAdapter(this);
        recyclerView.setAdapter(messageAdapter);

        drawerLayout = findViewById(R.id.drawer_layout);

        progressBarHolder = findViewById(R.id.progressBarHolder);

        // This check runs before any observer or join request uses chatId, so a missing id fails
        // fast with IllegalArgumentException instead of querying with null.
        if (chatId == null) {
            throw new IllegalArgumentException("Must pass EXTRA_CHAT_ID");
        }

        buttonJoinChannel.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void onClick(View arg0) {
                Toast.makeText(getBaseContext(),
                        getString(R.string.joining_channel, chatName), Toast.LENGTH_SHORT).show();

                // Joining goes over the WebSocket, while leave and delete use the HTTP API. The
                // input area is not switched here; it changes only once the observed channel
                // record reports isJoined.
                JoinChannel joinChannel = new JoinChannel();
                joinChannel.setChatId(chatId);
                WebSocketClient.getInstance().send(joinChannel);
            }
        });

        // The channel is looked up by chatName, while the message and user list queries below use
        // chatId. A null record, meaning none exists yet, leaves the current state as it is.
        ViewModelProviders.of(this).get(ChannelViewModel.class).findChannel(chatName).observe(this,
                new Observer<ChannelEntity>() {
                    @Override
                    public void onChanged(@Nullable ChannelEntity channelEntity) {
                        if (channelEntity == null) {
                            return;
                        }

                        // This is re-evaluated on every change of the record, and
                        // initializeMessageEditText then swaps the join button and the input
                        // accordingly.
                        isOnChannel = channelEntity.isJoined();
                        // A null topic keeps both the previous topic and the subtitle already
                        // shown.
                        if (channelEntity.getTopic() != null) {
                            topic = channelEntity.getTopic();
                            myToolbar.setSubtitle(topic);
                        }

                        initializeMessageEditText();
                    }
                });

        ViewModelProviders.of(this).get(MessageViewModel.class).findAllChannelMessages(chatId).observe(this,
                messageOberserver);

        ViewModelProviders.of(this).get(ChannelUserListViewModel.class).findUserList(chatId).observe(this,
                new Observer<List<ChanUserEntity>>() {
                    @Override
                    public void onChanged(@Nullable List<ChanUserEntity> chanUserEntities) {
                        // Display user list.

                        ArrayList<UserListEntry> userListEntries = new ArrayList<>();
                        boolean hasOpHeadline = false;
                        boolean hasVoiceHeadline = false;
                        boolean hasUserHeadline = false;

                        // The loop below adds each headline only once, before the first user of
                        // its kind. The groups therefore come out contiguous only if this sort
                        // keeps ops, voices and normal users together. The sort reorders the list
                        // delivered by the view model in place.
                        Collections.sort(chanUserEntities, new ChanUserComparator());

                        // For example, the sorted users [op A, voice B, plain C] give six rows:
                        // ops headline, A, voices headline, B, users headline, C. An empty list
                        // gives no rows and clears the drawer.
                        for (ChanUserEntity chanUser : chanUserEntities) {
                            if (chanUser.isOp()) {
                                if (hasOpHeadline == false) {
                                    userListEntries.add(new UserListOpHeadline(
                                            getString(R.string.userlist_ops_headline)));
                                    hasOpHeadline = true;
                                }

                                userListEntries.add(new UserListOp(chanUser.getNick(), chanUser));
                            } else if (chanUser.isVoice()) {
                                if (hasVoiceHeadline == false) {
                                    userListEntries.add(new UserListVoiceHeadline(
                                            getString(R.string.userlist_voices_headline)));
                                    hasVoiceHeadline = true;
                                }

                                userListEntries.add(new UserListVoice(chanUser.getNick(), chanUser));
                            } else if (!chanUser.isOp() && !chanUser.isVoice()) {
                                if (hasUserHeadline == false) {
                                    userListEntries.add(new UserListUserHeadline(
                                            getString(R.string.userlist_normal_headline)));
                                    hasUserHeadline = true;
                                }

                                userListEntries.add(new UserListEntry(chanUser.getNick(), chanUser));
                            }
                        }

                        // userlistAdapter is assigned further down in onCreate. LiveData only
                        // delivers to an observer once the activity is started, so the adapter
                        // exists by the time this runs.
                        userlistAdapter.setData(userListEntries);
                    }
                });

        // Attach the message adapter again and refresh it.
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.notifyDataSetChanged();

        // Setup user list.

        RecyclerView userlistRecyclerView = findViewById(R.id.userlist_recycler_view);
        userlistRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        userlistAdapter = new UserlistAdapter(this);
        userlistRecyclerView.setAdapter(userlistAdapter);
        // Draws a divider between rows of the user list.
        userlistRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        userlistAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the input area on each return to the screen, using the last known joined
        // state.
        initializeMessageEditText();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_channel, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow simply finishes this activity rather than navigating to a parent
            // screen.
            case android.R.id.home:
                finish();
                return true;

            case R.id.nav_userlist:
                // Opens the drawer from the right side, the same side that hideProgressBar closes.
                drawerLayout.openDrawer(Gravity.RIGHT);
                return true;

            case R.id.nav_information:
                showInformationActivity();
                return true;

            case R.id.nav_leave:
                ChannelActivity.leaveChannel(chatId, chatName, this);
                return true;

            case R.id.nav_delete:
                // Passing true makes the screen close after a successful delete, since the channel
                // it shows is gone.
                ChannelActivity.deleteChat(chatId, chatName, this, true);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_channel_action_mode, menu);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.channel_action_mode_copy_message:
                // Copies every selected message at once, then ends the selection mode. Any other
                // item returns false so that the system can handle it.
                ActionDialogHelper.copyMessageToClipboard(this, messageAdapter.getSelectedMessages());
                mode.finish();
                return true;

            default:
                return false;
        }
    }

    /**
     * EXTRA_IS_CHANNEL is true here, so the information screen treats the chat as a channel rather
     * than a query.
     */
    private void showInformationActivity() {
        Intent intent = new Intent(ChannelActivity.this, ChatInformationActivity.class);
        intent.putExtra(ChatInformationActivity.EXTRA_CHAT_ID, chatId);
        intent.putExtra(ChatInformationActivity.EXTRA_CHAT_NAME, chatName);
        intent.putExtra(ChatInformationActivity.EXTRA_IS_CHANNEL, true);
        startActivity(intent);
    }

    /**
     * Show a dialog that asks the user if she wants to leave the given channel and leaves it if she taps yes.
     */
    public static void leaveChannel(final String chatId, final String chatName, final ProgressBarActivity activity) {
        // The local database is not touched here. The joined state on screen changes only when the
        // observed channel record changes. The negative button just dismisses the dialog.
        new android.app.AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.leave_channel_dialog_title))
                .setMessage(activity.getString(R.string.leave_channel_dialog_message, chatName))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // With chatId "abc", the request goes to API_URL + "/channel/abc/leave".
                        new ApiRequestTask<Void, Void>(activity, "POST",
                                CoreConstants.API_URL + "/channel/" + chatId + "/leave") {
                            @SuppressLint("StringFormatInvalid")
                            @Override
                            public void onSuccess(Void entity) {
                                // The callbacks post their work with runOnUiThread, so the toast
                                // and progress bar are touched on the UI thread whichever thread
                                // the task reports on.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, activity.getString(R.string.leaving_channel,
                                                chatName), Toast.LENGTH_SHORT).show();
                                        activity.hideProgressBar();
                                    }
                                });
                            }

                            @Override
                            public void onError(Response response, Void entity, Exception e) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, activity.getString(R.string.leave_channel_failed,
                                                chatName), Toast.LENGTH_SHORT).show();
                                        activity.hideProgressBar();
                                    }
                                });
                            }
                        }.execute();

                        // The progress bar is shown right after the task starts, and each of the
                        // two callbacks hides it again.
                        activity.showProgressBar();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Show a dialog that asks the user if she wants to delete the given channel or query and deletes it if she taps
     * yes.
     */
    public static void deleteChat(final String chatId, final String chatName, final ProgressBarActivity activity,
                                  final boolean closeActivity) {
        // Uses the same confirm, request and toast pattern as leaveChannel, but sends DELETE to
        // "/channel/" + chatId and also removes the channel locally on success.
        new android.app.AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.delete_channel_dialog_title))
                .setMessage(activity.getString(R.string.delete_channel_dialog_message, chatName))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new ApiRequestTask<Void, Void>(activity, "DELETE",
                                CoreConstants.API_URL + "/channel/" + chatId) {
                            @SuppressLint("StringFormatInvalid")
                            @Override
                            public void onSuccess(Void entity) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Delete channel from local database.
                                        AppDatabase.getInstance(activity).channelDao().deleteById(chatId);

                                        activity.hideProgressBar();

                                        // Callers on other screens pass false so that their own
                                        // activity stays open after the delete.
                                        if (closeActivity) {
                                            activity.finish();
                                        }

                                        Toast.makeText(activity, activity.getString(R.string.deleted_channel,
                                                chatName), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onError(Response response, Void entity, Exception e) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, activity.getString(R.string.delete_channel_failed,
                                                chatName), Toast.LENGTH_SHORT).show();
                                        activity.hideProgressBar();
                                    }
                                });
                            }
                        }.execute();

                        activity.showProgressBar();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    @Override
    protected void initializeMessageEditText() {
        // runOnUiThread runs the code at once when already on the UI thread and posts it
        // otherwise, so any caller of this override can use it safely.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When not joined, the send button is replaced by the join button and the field is
                // disabled with the not-joined hint. The else branch restores the normal input.
                if (!isOnChannel) {
                    mCommentButton.setVisibility(View.GONE);
                    buttonJoinChannel.setVisibility(View.VISIBLE);
                    mCommentField.setHint(getString(R.string.hintNotJoined));
                    mCommentField.setEnabled(false);
                } else {
                    mCommentButton.setVisibility(View.VISIBLE);
                    buttonJoinChannel.setVisibility(View.GONE);
                    mCommentField.setHint(getString(R.string.hintWriteMessage));
                    mCommentField.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void hideProgressBar() {
        // On this screen, hiding the progress bar after a leave or delete also closes the user
        // list drawer.
        drawerLayout.closeDrawer(Gravity.RIGHT);
        super.hideProgressBar();
    }

    @Override
    protected void updateSubtitleAfterConnectionStatusChanged() {
        // While the status is ON_IRC, the subtitle shows the topic, or is cleared if the topic is
        // blank or null. Any other status falls back to the parent's subtitle handling.
        if (WebSocketClient.getInstance().getConnectionStatus() == WebSocketConnectionStatus.ON_IRC) {
            if (!StringUtils.isBlank(topic)) {
                myToolbar.setSubtitle(topic);
            } else {
                // Remove subtitle.
                myToolbar.setSubtitle("");
            }
        } else {
            super.updateSubtitleAfterConnectionStatusChanged();
        }
    }
}
