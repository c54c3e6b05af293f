/*
 * Hosts the main screen: a tab pager with the channel and query overview lists, plus an action bar
 * menu for IRC presence, global notifications, settings and copying the device log. onCreate wires
 * the pager and tabs and restores the last selected tab. It then registers the push token with the
 * server, starts a repeating websocket connect loop and finally forwards to a chat if a
 * notification opened the activity. Setting changes go to the server's settings endpoint through
 * ApiRequestTask; local preferences and menu items change only from the server's reply, on the UI
 * thread. The fragments share state with this activity through the public actionMode field and
 * notifyDataSetChanged.
 */
package com.velronex.proxy.client.android.gui.chatoverview;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.velronex.proxy.client.android.ApiRequestTask;
import com.velronex.proxy.client.android.CoreConstants;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.GeneralSettingsActivity;
import com.velronex.proxy.client.android.gui.WebSocketObservingActivity;
import com.velronex.proxy.client.android.gui.chat.AbstractChatActivity;
import com.velronex.proxy.client.android.gui.chat.channel.ChannelActivity;
import com.velronex.proxy.client.android.gui.chat.query.QueryActivity;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.model.ChannelEntity;
import com.velronex.proxy.client.android.localdatabase.model.QueryEntity;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.common.rest.ChangeSettings;
import com.velronex.proxy.common.rest.IRCPresence;
import com.velronex.proxy.common.websocket.model.client.ErrorReport;
import com.velronex.proxy.common.websocket.model.client.UpdateNotificationToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

import okhttp3.Response;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

public class ChatOverviewActivity extends WebSocketObservingActivity {
	/**
	 * Intent extra keys read here when a notification opens this screen, and reused when the chat
	 * is forwarded to ChannelActivity or QueryActivity.
	 */
	public static final String EXTRA_CHAT_ID = "chat_id";
	public static final String EXTRA_CHAT_NAME = "chat_name";
	public static final String EXTRA_CHAT_IS_CHANNEL = "chat_is_channel";

	private ViewPager mViewPager;
	private FragmentPagerAdapter mPagerAdapter;
	/**
	 * Kept so that onConnectToIRC can refresh their visibility after the server answers; both are
	 * assigned in onCreateOptionsMenu.
	 */
	private MenuItem connectToIRCItem;
	private MenuItem disconnectFromIRCItem;
	/**
	 * Drives the reconnect loop started in setupWebsocketClient and is cleared in onDestroy.
	 */
	private Handler handler;

	/**
	 * Contextual selection mode started by the fragments. ChatOverviewFragment.toggleSelection
	 * finishes and nulls it when the selection count drops to zero, and a tab switch does the
	 * same, so null means no selection is active.
	 */
	public ActionMode actionMode;


	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_activity);

		myToolbar = findViewById(R.id.main_activity_toolbar);
		setSupportActionBar(myToolbar);
		setTitle(R.string.app_name);

		progressBarHolder = findViewById(R.id.progressBarHolder);

		getSupportFragmentManager().beginTransaction();

		mPagerAdapter = new ChatOverviewPagerAdapter(getSupportFragmentManager(), this);

		mViewPager = findViewById(R.id.main_activity_view_pager);
		mViewPager.setAdapter(mPagerAdapter);

		TabLayout tabLayout = findViewById(R.id.main_activity_tabs);
		tabLayout.setupWithViewPager(mViewPager);
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(final TabLayout.Tab tab) {
				// Saving the position lets the next onCreate reopen the same tab. Any open
				// selection belongs to the list being left, so it is ended.
				SharedPreferencesUtil.insertInt(getApplicationContext(), SharedPreferenceConstants.CHAT_OVERVIEW_TAB_INDEX, tab.getPosition());
				if (actionMode != null) {
					actionMode.finish();
					actionMode = null;
				}
			}

			@Override
			public void onTabUnselected(final TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(final TabLayout.Tab tab) {

			}
		});
		// Restores the saved tab; the listener is already added, so selecting it writes the same
		// index back.
		TabLayout.Tab tab = tabLayout.getTabAt(SharedPreferencesUtil.getInt(getApplicationContext(), SharedPreferenceConstants.CHAT_OVERVIEW_TAB_INDEX));
		tab.select();

		// Fetches the push token asynchronously, so the callback can run after onCreate has
		// returned.
		FirebaseInstanceId.getInstance().getInstanceId()
			.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
				@Override
				public void onComplete(final Task<InstanceIdResult> task) {
					if (!task.isSuccessful()) {
						Log.w("fcm", "getInstanceId failed", task.getException());
						return;
					}

					// Get new Instance ID token
					String token = task.getResult().getToken();
					Log.v("fcm", "Received notification token");
					// The token and its modification time are stored only when the token differs
					// from the saved one, but it is sent to the server on every start, changed or
					// not.
					if (!token.equals(SharedPreferencesUtil.getString(getApplicationContext(), SharedPreferenceConstants.NOTIFICATION_TOKEN))) {
						SharedPreferencesUtil.insertString(getApplicationContext(), SharedPreferenceConstants.NOTIFICATION_TOKEN, token);
						SharedPreferencesUtil.insertLong(getApplicationContext(), SharedPreferenceConstants.NOTIFICATION_TOKEN_LAST_MODIFICATION, new Date().getTime());
					}

					// send it to the server so it can send push notifications to this device
					WebSocketClient.getInstance().send(new UpdateNotificationToken(token));
				}
			});

		setupWebsocketClient();
		handleOpenedViaNotification();
	}

	private void setupWebsocketClient() {
		// while an access token is stored, (re)connect to the websocket server every 5 seconds;
		// stops once no access token is available or the activity is destroyed
		handler = new Handler();
		// The first connect attempt runs synchronously here, and the runnable then reposts itself
		// through 'this'. Once the access token is empty no further post is made, and the loop
		// stays stopped until the activity is created again.
		new Runnable() {
			@Override
			public void run() {
				if (!StringUtils.isEmpty(SharedPreferencesUtil.getString(getApplicationContext(), SharedPreferenceConstants.ACCESS_TOKEN))) {
					WebSocketClient.getInstance().connect(ChatOverviewActivity.this);
					handler.postDelayed(this, 5000);
				}
			}
		}.run();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every pending post on this handler, which ends the reconnect loop
		// so it no longer connects with a destroyed activity.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.actionbar_chat_overview, menu);
		// The icons and visibility come from stored preferences each time the menu is built, so
		// the menu reflects whatever the last server reply saved.
		MenuItem notificationsDisabledMenuItem = menu.findItem(R.id.nav_chatoverview_notifications);
		updateNotificationItem(notificationsDisabledMenuItem);
		connectToIRCItem = menu.findItem(R.id.nav_chatoverview_connect_to_irc);
		disconnectFromIRCItem = menu.findItem(R.id.nav_chatoverview_disconnect_from_irc);
		updateConnectToIRCItem(connectToIRCItem, disconnectFromIRCItem);

		return super.onCreateOptionsMenu(menu);
	}

	// Handle menu actionbar item clicks
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Connecting happens at once, while disconnecting first asks for confirmation;
			// choosing no only closes the dialog.
			case R.id.nav_chatoverview_connect_to_irc:
				onConnectToIRC(true);
				return true;
			case R.id.nav_chatoverview_disconnect_from_irc:
				new AlertDialog.Builder(this)
					.setTitle(getString(R.string.disconnect_from_irc_dialog_title))
					.setMessage(getString(R.string.disconnect_from_irc_dialog_message))
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							onConnectToIRC(false);
						}
					})
					.setNegativeButton(android.R.string.no, null)
					.show();
				return true;
			case R.id.nav_chatoverview_general_copy_logcat_to_clipboard:
				copyLogsToClipboard();
				return true;
			case R.id.nav_chatoverview_general_settings:
				startActivity(new Intent(ChatOverviewActivity.this, GeneralSettingsActivity.class));
				return true;
			case R.id.nav_chatoverview_notifications:
				toggleNotificationsDisabled(item);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void toggleNotificationsDisabled(final MenuItem item) {
		// The request asks for the inverse of the stored flag, but the stored flag and icon change
		// only in onSuccess, from the server's value. BooleanUtils.isTrue treats null as false, so
		// a reply without the field counts as notifications enabled.
		boolean newValue = !SharedPreferencesUtil.getBoolean(getApplicationContext(), SharedPreferenceConstants.NOTIFICATIONS_DISABLED);
		ChangeSettings settingsToSubmit = new ChangeSettings();
		settingsToSubmit.setNotificationsDisabled(newValue);
		new ApiRequestTask<ChangeSettings, ChangeSettings>(
			this,
			"POST",
			CoreConstants.API_URL + "/settings",
			settingsToSubmit,
			ChangeSettings.class) {
			@Override
			public void onSuccess(final ChangeSettings result) {
				ChatOverviewActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (BooleanUtils.isTrue(result.getNotificationsDisabled())) {
							Toast.makeText(ChatOverviewActivity.this, R.string.notifications_disabled_globally, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ChatOverviewActivity.this, R.string.notifications_enabled_globally, Toast.LENGTH_SHORT).show();
						}
						SharedPreferencesUtil.insertBoolean(ChatOverviewActivity.this, SharedPreferenceConstants.NOTIFICATIONS_DISABLED, BooleanUtils.isTrue(result.getNotificationsDisabled()));
						updateNotificationItem(item);
						hideProgressBar();
					}
				});
			}

			@Override
			public void onError(final Response response, final ChangeSettings result, final Exception exception) {
				ChatOverviewActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ChatOverviewActivity.this, getString(R.string.update_setting_failed), Toast.LENGTH_SHORT).show();
						hideProgressBar();
					}
				});
			}
		}.execute();
		showProgressBar();
	}

	private void updateNotificationItem(MenuItem item) {
		if (SharedPreferencesUtil.getBoolean(getApplicationContext(), SharedPreferenceConstants.NOTIFICATIONS_DISABLED)) {
			item.setIcon(R.drawable.outline_notifications_off_black);
		} else {
			item.setIcon(R.drawable.outline_notifications_black);
		}
	}

	private void updateConnectToIRCItem(MenuItem connect, MenuItem disconnect) {
		String presence = SharedPreferencesUtil.getString(this, SharedPreferenceConstants.IRC_PRESENCE);
		try {
			// Enum.valueOf throws for a null or unknown stored name, which hides both items.
			// ENABLED shows only the disconnect item, and any other constant shows only the
			// connect item.
			IRCPresence ircPresence = IRCPresence.valueOf(presence);
			connect.setVisible(ircPresence != IRCPresence.ENABLED);
			disconnect.setVisible((ircPresence == IRCPresence.ENABLED));
		} catch (Exception e) {
			connect.setVisible(false);
			disconnect.setVisible(false);
		}
	}

	private void copyLogsToClipboard() {
		Process process = null;
		try {
			// With -d, logcat dumps the current log buffer and exits, so the read loop ends once
			// its output is exhausted.
			process = Runtime.getRuntime().exec("logcat -d");
			BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(process.getInputStream()));

			StringBuilder log = new StringBuilder();
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				log.append(line).append('\n');
			}

			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			// Clipboard text is capped at 524288 characters: a 600000-character log is cut to its
			// first 524288, while a shorter one is copied whole, because StringUtils.substring
			// clamps the end index.
			ClipData clip = ClipData.newPlainText("Logcat", StringUtils.substring(log.toString(), 0, 524288));
			clipboard.setPrimaryClip(clip);

			Toast.makeText(this, getString(R.string.copied_logs_to_clipboard), Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(this, getString(R.string.copy_logs_failed), Toast.LENGTH_SHORT).show();
		} finally {
			// Destroying the process also closes its streams, the one the reader reads included.
			if (process != null) {
				process.destroy();
			}
		}
	}

	private void handleOpenedViaNotification() {
		String chatId = getIntent().getStringExtra(EXTRA_CHAT_ID);
		String chatName = getIntent().getStringExtra(EXTRA_CHAT_NAME);
		// A missing flag defaults to false, so the chat is then looked up as a query.
		Boolean isChannel = getIntent().getBooleanExtra(EXTRA_CHAT_IS_CHANNEL, false);
		// Both the id and name extras must be present; otherwise this is a normal launch and
		// nothing is forwarded.
		if (chatId != null && chatName != null) {
			Intent intent;
			if (isChannel) {
				// The target chat is read from the local database, and the stored id and name are
				// forwarded rather than the notification's. A missing entry is reported to the
				// server over the websocket, and no chat is opened.
				ChannelEntity channel = AppDatabase.getInstance(this).channelDao().findById(chatId);
				if (channel == null) {
					// warte mal, das ist ganz schlecht
					String message = "handleOpenedViaNotification(): Failed to find channel with id '" + chatId + "'";
					WebSocketClient.getInstance().send(new ErrorReport(message, null));
					return;
				}
				intent = new Intent(this, ChannelActivity.class);
				intent.putExtra(EXTRA_CHAT_ID, channel.getId());
				intent.putExtra(EXTRA_CHAT_NAME, channel.getName());
			} else {
				QueryEntity query = AppDatabase.getInstance(this).queryDao().findById(chatId);
				if (query == null) {
					// warte mal, das ist ganz schlecht
					String message = "handleOpenedViaNotification(): Failed to find query with id '" + chatId + "'";
					WebSocketClient.getInstance().send(new ErrorReport(message, null));
					return;
				}
				// Queries also pass their internal and closed flags to QueryActivity, while
				// channels need only an id and a name.
				intent = new Intent(this, QueryActivity.class);
				intent.putExtra(EXTRA_CHAT_ID, query.getId());
				intent.putExtra(EXTRA_CHAT_NAME, query.getName());
				intent.putExtra(AbstractChatActivity.EXTRA_CHAT_INTERNAL, query.isInternal());
				intent.putExtra(AbstractChatActivity.EXTRA_CHAT_CLOSED, query.isClosed());
			}

			startActivity(intent);
		}
	}

	public void notifyDataSetChanged() {
		// A TabLayout linked through setupWithViewPager observes the adapter and rebuilds its tab
		// labels, so this refreshes the unread counts produced by getPageTitle.
		mPagerAdapter.notifyDataSetChanged();
	}

	public void onConnectToIRC(boolean connect) {
		ChangeSettings changeSettings = new ChangeSettings();
		// true requests IRCPresence.ENABLED and false requests DISABLED.
		changeSettings.setIrcPresence(connect ? IRCPresence.ENABLED : IRCPresence.DISABLED);

		new ApiRequestTask<ChangeSettings, ChangeSettings>(
			this,
			"POST",
			CoreConstants.API_URL + "/settings",
			changeSettings,
			ChangeSettings.class) {
			@Override
			public void onSuccess(final ChangeSettings result) {
				ChatOverviewActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							// updateConnectToIRCItem parses this stored name back with valueOf, so
							// the menu follows the server's answer rather than the requested
							// value. A null reply is shown as a failure instead.
							SharedPreferencesUtil.insertString(ChatOverviewActivity.this, SharedPreferenceConstants.IRC_PRESENCE, result.getIrcPresence().name());
							updateConnectToIRCItem(connectToIRCItem, disconnectFromIRCItem);
						} else {
							Toast.makeText(ChatOverviewActivity.this, getString(R.string.update_setting_failed), Toast.LENGTH_SHORT).show();
						}
						hideProgressBar();
					}
				});
			}

			@Override
			public void onError(final Response response, final ChangeSettings result, final Exception exception) {
				ChatOverviewActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ChatOverviewActivity.this, getString(R.string.update_setting_failed), Toast.LENGTH_SHORT).show();
						hideProgressBar();
					}
				});
			}
		}.execute();
		// Both callbacks hide the progress bar again, on success and on error.
		showProgressBar();
	}
}
