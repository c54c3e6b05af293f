/*
 * Shows one chat's settings screen, either a channel or a query, as chosen by the EXTRA_IS_CHANNEL
 * flag. onCreate reads the stored row from the local database to set two notification switches,
 * plus the topic for channels. Toggling a switch POSTs the new value to the chat's settings
 * endpoint. On success the server's answer is written back to the same row. On error the switch is
 * silently flipped back. Home closes the screen. The subtitle is left empty while the connection
 * status is ON_IRC.
 */
package com.velronex.proxy.client.android.gui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.velronex.proxy.client.android.ApiRequestTask;
import com.velronex.proxy.client.android.CoreConstants;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.dao.ChannelDao;
import com.velronex.proxy.client.android.localdatabase.dao.QueryDao;
import com.velronex.proxy.client.android.localdatabase.model.ChannelEntity;
import com.velronex.proxy.client.android.localdatabase.model.QueryEntity;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.client.android.websocket.WebSocketConnectionStatus;
import com.velronex.proxy.common.rest.ChatSettings;

import okhttp3.Response;

public class ChatInformationActivity extends WebSocketObservingActivity {

    /**
     * EXTRA_CHAT_ID and EXTRA_CHAT_NAME are required, and onCreate throws IllegalArgumentException
     * when either is missing; EXTRA_IS_CHANNEL defaults to false, which means a query.
     */
    public static final String EXTRA_CHAT_NAME = "chat_name";
    public static final String EXTRA_CHAT_ID = "chat_id";
    public static final String EXTRA_IS_CHANNEL = "is_channel";

    /**
     * Fixed for the activity's lifetime; it picks the layout, the DAO (channelDao or queryDao) and
     * the endpoint path ("/channel/" or "/query/").
     */
    protected boolean isChannel;
    protected String chatId;
    protected String chatName;
    private QueryDao queryDao;
    private ChannelDao channelDao;
    /**
     * Kept in a field, not just set inline, so the error callback can reattach this same listener
     * after reverting the switch without it firing.
     */
    CompoundButton.OnCheckedChangeListener notificationForAllMessagesChangedListener;
    private Switch notificationForAllMessagesSwitch;
    CompoundButton.OnCheckedChangeListener vibrateOnNotificationListener;
    private Switch vibrateOnNotificationSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isChannel = getIntent().getBooleanExtra(EXTRA_IS_CHANNEL, false);

        // The layout must be set before any findViewById; both layouts have to provide
        // progressBarHolder, my_toolbar and the two switches, while only the channel layout is
        // looked up for a topic view.
        if (isChannel) {
            setContentView(R.layout.activity_channel_information);
        } else {
            setContentView(R.layout.activity_chat_information);
        }

        // Inherited fields filled in here; the progress overlay is shown around each settings
        // request below.
        progressBarHolder = findViewById(R.id.progressBarHolder);

        myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        chatId = getIntent().getStringExtra(EXTRA_CHAT_ID);

        if (chatId == null) {
            throw new IllegalArgumentException("Must pass EXTRA_CHAT_ID");
        }

        chatName = getIntent().getStringExtra(EXTRA_CHAT_NAME);

        if (chatName == null) {
            throw new IllegalArgumentException("Must pass EXTRA_CHAT_NAME");
        }

        setTitle(chatName);

        queryDao = AppDatabase.getInstance(this).queryDao();
        channelDao = AppDatabase.getInstance(this).channelDao();

        notificationForAllMessagesSwitch = findViewById(R.id.notification_for_all_messages);
        vibrateOnNotificationSwitch = findViewById(R.id.vibrate_on_notification);

        // Both switches get their stored values here, before either listener is attached, so
        // loading the screen sends no request.
        if (isChannel) {
            final ChannelEntity channel = channelDao.findById(chatId);

            final TextView topic = findViewById(R.id.topic);

            // Returning true consumes the long press; the text is put on the clipboard as plain
            // text labelled "Topic", and the toast appears before the copy happens.
            topic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Toast.makeText(getApplicationContext(), "Copied", Toast.LENGTH_SHORT).show();

                    ClipboardManager clipboard =
                            (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("Topic", topic.getText());

                    clipboard.setPrimaryClip(clipData);

                    return true;
                }
            });

            topic.setText(channel.getTopic());

            notificationForAllMessagesSwitch.setChecked(channel.isNotificationForAllMessagesEnabled());

            vibrateOnNotificationSwitch.setChecked(channel.isVibrationOnNotificationEnabled());
        } else {
            final QueryEntity query = queryDao.findById(chatId);

            notificationForAllMessagesSwitch.setChecked(query.isNotificationForAllMessagesEnabled());

            vibrateOnNotificationSwitch.setChecked(query.isVibrationOnNotificationEnabled());
        }

        String url;

        // Example: with chatId "abc" and isChannel true, this yields API_URL +
        // "/channel/abc/settings"; the local url is captured by both listeners below.
        if (isChannel) {
            url = CoreConstants.API_URL + "/channel/" + chatId + "/settings";
        } else {
            url = CoreConstants.API_URL + "/query/" + chatId + "/settings";
        }

        // Each toggle sends a fresh ChatSettings with only the notification-for-all-messages field
        // set.
        notificationForAllMessagesChangedListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                ChatSettings chatSettings = new ChatSettings();

                chatSettings.setNotificationForAllMessagesEnabled(isChecked);

                // The task is executed first and the overlay shown right after; both onSuccess and
                // onError hide it again.
                new ApiRequestTask<ChatSettings, ChatSettings>(ChatInformationActivity.this,
                        "POST", url, chatSettings, ChatSettings.class) {

                    @Override
                    public void onSuccess(final ChatSettings result) {
                        // Both callbacks hop onto the UI thread before touching the DAO or the
                        // views.
                        ChatInformationActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The row is re-read by chatId and stored with the value the
                                // server returned, not with isChecked, so the database mirrors the
                                // server's answer.
                                if (isChannel) {
                                    final ChannelEntity channel = channelDao.findById(chatId);

                                    channel.setNotificationForAllMessagesEnabled(result.getNotificationForAllMessagesEnabled());

                                    channelDao.update(channel);
                                } else {
                                    final QueryEntity query = queryDao.findById(chatId);

                                    query.setNotificationForAllMessagesEnabled(result.getNotificationForAllMessagesEnabled());

                                    queryDao.update(query);
                                }

                                hideProgressBar();
                            }
                        });
                    }

                    @Override
                    public void onError(final Response response, final ChatSettings result, final Exception exception) {
                        ChatInformationActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Without detaching first, the revert below would call
                                // onCheckedChanged and send a second POST with the opposite value.
                                notificationForAllMessagesSwitch.setOnCheckedChangeListener(null);

                                // Example: the user switches on (isChecked true), the request
                                // fails, and the switch is put back to off while no listener is
                                // attached.
                                notificationForAllMessagesSwitch.setChecked(!isChecked);

                                // Reattached so later user toggles send requests again.
                                notificationForAllMessagesSwitch.setOnCheckedChangeListener(notificationForAllMessagesChangedListener);

                                Toast.makeText(ChatInformationActivity.this,
                                        getApplicationContext().getString(R.string.update_setting_failed),
                                        Toast.LENGTH_SHORT).show();

                                hideProgressBar();
                            }
                        });
                    }

                }.execute();

                showProgressBar();
            }
        };

        notificationForAllMessagesSwitch.setOnCheckedChangeListener(notificationForAllMessagesChangedListener);

        // Same request, store and revert flow as the listener above, but for the
        // vibration-on-notification field and its own switch.
        vibrateOnNotificationListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                ChatSettings chatSettings = new ChatSettings();

                chatSettings.setVibrationOnNotificationEnabled(isChecked);

                new ApiRequestTask<ChatSettings, ChatSettings>(ChatInformationActivity.this,
                        "POST", url, chatSettings, ChatSettings.class) {

                    @Override
                    public void onSuccess(final ChatSettings result) {
                        ChatInformationActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (isChannel) {
                                    final ChannelEntity channel = channelDao.findById(chatId);

                                    channel.setVibrationOnNotificationEnabled(result.getVibrationOnNotificationEnabled());

                                    channelDao.update(channel);
                                } else {
                                    final QueryEntity query = queryDao.findById(chatId);

                                    query.setVibrationOnNotificationEnabled(result.getVibrationOnNotificationEnabled());

                                    queryDao.update(query);
                                }

                                hideProgressBar();
                            }
                        });
                    }

                    @Override
                    public void onError(final Response response, final ChatSettings result, final Exception exception) {
                        ChatInformationActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                vibrateOnNotificationSwitch.setOnCheckedChangeListener(null);

                                // Reverted with its listener detached, as for the notification
                                // switch, so no second request is sent.
                                vibrateOnNotificationSwitch.setChecked(!isChecked);

                                vibrateOnNotificationSwitch.setOnCheckedChangeListener(vibrateOnNotificationListener);

                                Toast.makeText(ChatInformationActivity.this,
                                        getApplicationContext().getString(R.string.update_setting_failed),
                                        Toast.LENGTH_SHORT).show();

                                hideProgressBar();
                            }
                        });
                    }

                }.execute();

                showProgressBar();
            }
        };

        vibrateOnNotificationSwitch.setOnCheckedChangeListener(vibrateOnNotificationListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow finishes this activity directly instead of doing parent navigation; other
        // menu items go to the base class.
        if (id == android.R.id.home) {
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void updateSubtitleAfterConnectionStatusChanged() {
        // Show no subtitle while connected to IRC

        if (WebSocketClient.getInstance().getConnectionStatus() == WebSocketConnectionStatus.ON_IRC) {
            myToolbar.setSubtitle("");

            return;
        }

        // Every status other than ON_IRC keeps the base class's subtitle handling.
        super.updateSubtitleAfterConnectionStatusChanged();
    }
}
