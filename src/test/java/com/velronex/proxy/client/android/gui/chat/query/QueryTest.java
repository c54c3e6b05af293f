/*
 * Tests of the private chat screen. The first test lets f22Buddy write to the account and opens
 * the stored query. It checks the sender label, sending, copying a line through the tap dialog
 * (also for a row whose type is null) and the WHOIS menu. It then checks that deletion fails with
 * a stale access token and succeeds with the real one, which finishes the activity. The second
 * test opens a chat with an internal account before any query is stored and checks the restricted
 * toolbar and menu. It sends the first line, which stores an internal query, then checks that the
 * query closes and the input locks once the other account deletes itself through the REST API.
 */
package com.velronex.proxy.client.android.gui.chat.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velronex.proxy.client.android.AppTestBase;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.localdatabase.model.MessageEntity;
import com.velronex.proxy.client.android.localdatabase.model.MessageType;
import com.velronex.proxy.client.android.localdatabase.model.QueryEntity;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.common.UserStatus;
import com.velronex.proxy.common.rest.request.AccessTokenRequest;
import com.velronex.proxy.common.rest.request.DeleteAccount;
import com.velronex.proxy.common.rest.response.AccessTokenResponse;
import com.velronex.proxy.common.websocket.model.client.RawIRCCommand;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class QueryTest extends AppTestBase {

    @Test
    public void queryShowsSendsWhoisCopiesAndDeletes() throws Exception {
        // The token is kept so it can be restored after the stale one has been tried.
        String token = signIn("f22query");
        connect();
        assertTrue(server.privmsg("f22Buddy", "f22query", "hi there"));
        // The query needs its last message before open runs, since open copies the stored entity
        // into the extras.
        waitUntil(() -> db().queryDao().findByName("f22Buddy", false) != null
                && db().queryDao().findByName("f22Buddy", false).getLastMessage() != null);
        QueryActivity activity = open(db().queryDao().findByName("f22Buddy", false));
        RecyclerView messages = activity.findViewById(R.id.main_recycler_view);
        waitUntil(() -> message(messages, "hi there") != null);
        assertEquals("f22Buddy", text(message(messages, "hi there"), R.id.their_message_sender));

        ((EditText) activity.findViewById(R.id.fieldCommentText)).setText("hello back");
        activity.findViewById(R.id.buttonPostComment).performClick();
        // Stored as queued and shown at once; SendMessagesWorker takes it to the server.
        waitUntil(() -> message(messages, "hello back") != null);

        // Tapping a line opens a "Message" dialog whose first item copies the line as "(HH:mm)
        // nick: text"; the regex accepts any two-digit time, so the clock does not matter.
        message(messages, "hi there").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Message", shadowOf(actions).getTitle().toString());
        shadowOf(actions).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().matches("\\(\\d\\d:\\d\\d\\) f22Buddy: hi there"));

        // A stored line without a type is tapped as a chat line.
        MessageEntity untyped = new MessageEntity(MessageType.PRIVMSG, "f22-untyped", db().queryDao().findByName("f22Buddy", false).getId(), 100, "f22Buddy", false, "an old line", new Date());
        untyped.setType(null);
        db().messageDao().insert(untyped);
        waitUntil(() -> message(messages, "an old line") != null);
        message(messages, "an old line").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().matches("\\(\\d\\d:\\d\\d\\) f22Buddy: an old line"));

        // WHOIS sends the nick twice on one RAW_IRC_COMMAND line and then shows a fragment tagged
        // websocket_dialog.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_whois));
        waitUntil(() -> received("f22query", RawIRCCommand.TYPE).toString().contains("WHOIS f22Buddy f22Buddy"));
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("websocket_dialog") != null);

        // An access token the server does not know makes the delete fail: the test expects a toast
        // and an activity that stays open.
        SharedPreferencesUtil.insertString(app(), SharedPreferenceConstants.ACCESS_TOKEN, "f22-stale");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_delete));
        confirm("Do you really want to delete the query with f22Buddy?");
        waitUntil(() -> "Could not delete the query.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // With the real token back, the same menu path deletes the stored query and finishes the
        // activity.
        SharedPreferencesUtil.insertString(app(), SharedPreferenceConstants.ACCESS_TOKEN, token);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_delete));
        confirm("Do you really want to delete the query with f22Buddy?");
        waitUntil(() -> "Deleted the query with f22Buddy.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(db().queryDao().findByName("f22Buddy", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newInternalQueryAdoptsItsIdAndClosesWithTheAccount() throws Exception {
        signIn("f22me");
        connect();
        // The other account gets the password that deleteAccount later uses to obtain its token.
        server.addAccount("f22gone", "secret", "f22gone", UserStatus.ACTIVE);
        // As the user list opens a private message to an account without a stored query.
        Intent intent = new Intent(app(), QueryActivity.class).putExtra("chat_name", "f22gone").putExtra("chat_internal", true);
        QueryActivity activity = Robolectric.buildActivity(QueryActivity.class, intent).setup().get();
        // Before the query starts, the small logo is visible, WHOIS is hidden and a toolbar tap
        // only shows a toast.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logoSmartPhone).getVisibility());
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.nav_whois).isVisible());
        activity.findViewById(R.id.my_toolbar).performClick();
        assertEquals("There are no settings for f22gone until the query has started.", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.fieldCommentText)).setText("are you there");
        activity.findViewById(R.id.buttonPostComment).performClick();
        RecyclerView messages = activity.findViewById(R.id.main_recycler_view);
        waitUntil(() -> message(messages, "are you there") != null);
        // Sending the first line stored the query and flagged it internal.
        assertTrue(db().queryDao().findByName("f22gone", true).isInternal());

        deleteAccount("f22gone");
        // The query is marked closed once the account is gone; a screen opened from the closed
        // entity disables the field and hides the send button.
        waitUntil(() -> db().queryDao().findByName("f22gone", true).isClosed());
        activity = open(db().queryDao().findByName("f22gone", true));
        EditText field = activity.findViewById(R.id.fieldCommentText);
        assertFalse(field.isEnabled());
        assertEquals("This user no longer exists", field.getHint().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.buttonPostComment).getVisibility());
    }

    /** Opens the query as the overview does. */
    private QueryActivity open(QueryEntity query) {
        // All four extras come from the stored entity, so the closed and internal state reach the
        // screen.
        Intent intent = new Intent(app(), QueryActivity.class).putExtra("chat_id", query.getId())
                .putExtra("chat_name", query.getName()).putExtra("chat_internal", query.isInternal())
                .putExtra("chat_closed", query.isClosed());
        return Robolectric.buildActivity(QueryActivity.class, intent).setup().get();
    }

    /** The other account deletes itself, as its own app would. */
    private static void deleteAccount(String username) throws Exception {
        MediaType json = MediaType.parse("application/json");
        OkHttpClient client = new OkHttpClient();
        // The first call trades the name and the account's password at /auth/token for a token,
        // and the body is parsed as an AccessTokenResponse.
        String body = client.newCall(new Request.Builder().url(server.url() + "/auth/token")
                .post(RequestBody.create(json, new Gson().toJson(new AccessTokenRequest(username, "secret")))).build())
                .execute().body().string();
        String token = new Gson().fromJson(body, AccessTokenResponse.class).getToken();
        // The second call deletes the account with that token in a Bearer header and the password
        // in the body; the response is only closed and its content ignored.
        client.newCall(new Request.Builder().url(server.url() + "/api/deleteAccount").header("Authorization", "Bearer " + token)
                .post(RequestBody.create(json, new Gson().toJson(new DeleteAccount("secret")))).build()).execute().close();
    }
}
