/*
 * Shows a one-to-one chat screen on top of the shared chat activity. onCreate reads the internal
 * and closed flags from the launching intent, sets up the toolbar, logo and a QueryMessageAdapter,
 * and starts observing stored messages only when a chat id is already known. If the id arrives
 * later through onNewQueryCreated for a matching nick, the observer is started then. The closed
 * flag decides whether the input field is usable and is applied again on every resume. The static
 * deleteQuery asks for confirmation, sends an HTTP DELETE, and on success removes the local row
 * and can finish the calling screen.
 */
package com.velronex.proxy.client.android.gui.chat.query;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.velronex.proxy.client.android.ApiRequestTask;
import com.velronex.proxy.client.android.CoreConstants;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.ChatInformationActivity;
import com.velronex.proxy.client.android.gui.ProgressBarActivity;
import com.velronex.proxy.client.android.gui.chat.AbstractChatActivity;
import com.velronex.proxy.client.android.gui.chat.ActionDialogHelper;
import com.velronex.proxy.client.android.gui.chat.MessageViewModel;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.client.android.websocket.WebSocketConnectionStatus;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class QueryActivity extends AbstractChatActivity {

    private final static String LOG_TAG = "QueryActivity";
    /**
     * When true, the small logo is shown and the whois menu item is hidden.
     */
    private boolean internal;
    /**
     * When true, the message field is disabled and shows the user-deleted hint.
     */
    private boolean closed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout is set before super.onCreate, because recyclerView, buttonJoinChannel and the
        // comment views are used below and in later callbacks without being looked up in this
        // class, so they must already be set when the parent returns.
        setContentView(R.layout.chat_activity);

        super.onCreate(savedInstanceState);

        myToolbar = findViewById(R.id.my_toolbar);

        // Both flags default to false when the launching intent does not carry the extra.
        internal = getIntent().getBooleanExtra(EXTRA_CHAT_INTERNAL, false);
        closed = getIntent().getBooleanExtra(EXTRA_CHAT_CLOSED, false);

        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        myToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInformationActivity();
            }
        });

        ImageView logo = findViewById(R.id.logoSmartPhone);

        if (internal) {
            logo.setVisibility(View.VISIBLE);
        } else {
            logo.setVisibility(View.GONE);
        }

        setTitle(chatName);

        // The adapter must exist before startMessageObserver runs, since that method notifies it
        // directly.
        messageAdapter = new QueryMessageAdapter(this);
        recyclerView.setAdapter(messageAdapter);

        progressBarHolder = findViewById(R.id.progressBarHolder);

        buttonJoinChannel.setVisibility(View.GONE);

        // chatId can be null when no query exists yet for this nick; in that case
        // onNewQueryCreated starts the observer once the id is known.
        if (chatId != null) {
            startMessageObserver();
        }
    }

    private void showInformationActivity() {

        // StringUtils.isEmpty covers both null and "", so a query without an id shows a toast
        // instead of opening the settings screen.
        if (StringUtils.isEmpty(chatId)) {
            Toast.makeText(QueryActivity.this, getString(R.string.settings_not_available, chatName), Toast.LENGTH_SHORT).show();
        } else {

            Intent intent = new Intent(QueryActivity.this, ChatInformationActivity.class);
            intent.putExtra(ChatInformationActivity.EXTRA_CHAT_ID, chatId);
            intent.putExtra(ChatInformationActivity.EXTRA_CHAT_NAME, chatName);
            // IS_CHANNEL is false so the information screen treats this chat as a private query.
            intent.putExtra(ChatInformationActivity.EXTRA_IS_CHANNEL, false);

            startActivity(intent);
        }
    }

    private void startMessageObserver() {
        // ViewModelProviders.of(this) scopes the view model to this activity, and observing with
        // this as lifecycle owner stops updates when the activity is destroyed.
        MessageViewModel messageViewModel = ViewModelProviders.of(this).get(MessageViewModel.class);
        messageViewModel.findQueryMessagesByChatId(chatId).observe(this, messageOberserver);
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so that the hint, enabled state and send button always match the
        // closed flag.
        initializeMessageEditText();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_query, menu);

        // Internal chats have no whois entry.
        if (internal) {
            menu.findItem(R.id.nav_whois).setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.nav_delete:
                // Passing true makes the screen finish after the server confirms the deletion.
                deleteQuery(chatId, chatName, QueryActivity.this, true);
                return true;
            case R.id.nav_whois:
                ActionDialogHelper.whois(chatName);
                return true;
            case R.id.nav_information:
                showInformationActivity();
                return true;
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_query_action_mode, menu);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        switch (item.getItemId()) {
            case R.id.query_action_mode_copy_message:
                // Copies every message currently selected in the adapter, then ends the action
                // mode so the selection is cleared.
                ActionDialogHelper.copyMessageToClipboard(QueryActivity.this, messageAdapter.getSelectedMessages());
                mode.finish();
                return true;
            default:
                break;
        }
        // Returning false leaves any other action item unhandled.
        return false;
    }

    @Override
    public void onNewQueryCreated(String chatId, String nick) {

        // The nick is compared ignoring case, so chatName "Bob" adopts the id created for "bob";
        // queries for other nicks are ignored.
        if (chatName.equalsIgnoreCase(nick)) {
            this.chatId = chatId;

            // LiveData observers have to be registered on the main thread, so the observer is
            // started via runOnUiThread in case this callback arrives on another thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startMessageObserver();
                }
            });
        }
    }

    @Override
    protected void initializeMessageEditText() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (closed) {
                    QueryActivity.this.mCommentField.setHint(QueryActivity.this.getString(R.string.hintUserDeleted));
                    QueryActivity.this.mCommentField.setEnabled(false);
                    QueryActivity.this.mCommentButton.setVisibility(View.GONE);
                } else {
                    QueryActivity.this.mCommentField.setHint(QueryActivity.this.getString(R.string.hintWriteMessage));
                    QueryActivity.this.mCommentField.setEnabled(true);
                    QueryActivity.this.mCommentButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Static so that any ProgressBarActivity can reuse it. The negative button has no listener, so
     * choosing no only closes the dialog.
     */
    public static void deleteQuery(final String chatId, final String chatName, final ProgressBarActivity activity, final boolean closeActivity) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.delete_query_dialog_title))
                .setMessage(activity.getString(R.string.delete_query_dialog_message, chatName))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The request path is API_URL followed by "/query/" and the chat id, sent
                        // with the DELETE method.
                        new ApiRequestTask<Void, Void>(activity, "DELETE", CoreConstants.API_URL + "/query/" + chatId) {
                            @Override
                            public void onSuccess(Void result) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The local query row is removed only after the server has
                                        // confirmed the deletion.
                                        AppDatabase.getInstance(activity).queryDao().deleteById(chatId);
                                        activity.hideProgressBar();

                                        if (closeActivity) {
                                            activity.finish();
                                        }

                                        Toast.makeText(activity, activity.getString(R.string.deleted_query, chatName), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onError(Response httpResponse, Void responseBody, final Exception exception) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On failure the local row is kept and the calling screen
                                        // stays open.
                                        Log.e(LOG_TAG, "Could not delete chat with id " + chatId, exception);

                                        Toast.makeText(activity, activity.getString(R.string.delete_query_failed), Toast.LENGTH_SHORT).show();
                                        activity.hideProgressBar();
                                    }
                                });
                            }
                        }.execute();

                        // The progress bar is shown right after the request starts, and both
                        // callbacks hide it again.
                        activity.showProgressBar();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    @Override
    protected void updateSubtitleAfterConnectionStatusChanged() {

        WebSocketConnectionStatus connectionStatus = WebSocketClient.getInstance().getConnectionStatus();

        // While connected to IRC the subtitle is cleared; every other status falls back to the
        // parent's subtitle text.
        if (connectionStatus == WebSocketConnectionStatus.ON_IRC) {
            myToolbar.setSubtitle("");
        } else {
            super.updateSubtitleAfterConnectionStatusChanged();
        }
    }

    public boolean isInternal() {
        return internal;
    }
}
