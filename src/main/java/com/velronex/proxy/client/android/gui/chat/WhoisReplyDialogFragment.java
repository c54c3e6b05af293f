/*
 * Shows a WHOIS reply in a dialog, reading every value from the fragment's argument bundle under
 * the ARG_ keys. When the no-such-nick flag is set, the field headlines are hidden and only a
 * not-found message naming the nick is shown. Otherwise the fields are filled in, and the away and
 * idle sections are hidden when their values are absent. Idle time is cut down to its largest
 * non-zero unit by formatSeconds and shown together with the formatted sign-on time.
 */
package com.velronex.proxy.client.android.gui.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velronex.proxy.client.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class WhoisReplyDialogFragment extends DialogFragment {

    /**
     * These two views are kept as fields; all others are looked up locally in onCreateView.
     */
    private TextView noSuchNick;
    private TextView nickHeadline;

    /**
     * These are the bundle keys a caller must use when building the arguments; the nick is read in
     * both branches.
     */
    public static final String ARG_NICK = "nick";
    public static final String ARG_NO_SUCH_NICK = "noSuchNick";
    public static final String ARG_HOSTMASK = "hostmask";
    public static final String ARG_REALNAME = "realname";
    public static final String ARG_CHANNELS = "channels";
    public static final String ARG_SERVER = "server";
    public static final String ARG_SERVER_INFO = "server_info";
    public static final String ARG_IDLE_SECONDS = "idle_seconds";
    public static final String ARG_SIGN_ON_TIME = "sign_on_time";
    public static final String ARG_AWAY = "away";

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.whois_reply_dialog_fragment, container, false);

        noSuchNick = view.findViewById(R.id.whois_reply_no_such_nick);
        nickHeadline = view.findViewById(R.id.whois_reply_nick_headline);

        // The arguments are dereferenced without a check, so they must be set before the dialog is
        // created.
        Bundle args = getArguments();
        TextView nick = view.findViewById(R.id.whois_reply_nick_host);
        nick.setText(args.getString(ARG_NICK));

        boolean hasNoSuchNick = args.getBoolean(ARG_NO_SUCH_NICK);
        // This branch returns early, so no other argument is read in the not-found case.
        if (hasNoSuchNick) {
            nickHeadline.setVisibility(View.GONE);
            nick.setVisibility(View.GONE);
            view.findViewById(R.id.whois_reply_username_host_headline).setVisibility(View.GONE);
            view.findViewById(R.id.whois_reply_realname_headline).setVisibility(View.GONE);
            view.findViewById(R.id.whois_reply_channels_headline).setVisibility(View.GONE);
            view.findViewById(R.id.whois_reply_server_headline).setVisibility(View.GONE);
            view.findViewById(R.id.whois_reply_idle_headline).setVisibility(View.GONE);
            view.findViewById(R.id.whois_reply_away_headline).setVisibility(View.GONE);
            view.findViewById(R.id.whois_reply_no_such_nick).setVisibility(View.VISIBLE);
            noSuchNick.setText(getString(R.string.whois_no_such_nick, args.getString(ARG_NICK)));
            return view;
        }

        TextView usernameHost = view.findViewById(R.id.whois_reply_username_host);
        usernameHost.setText(args.getString(ARG_HOSTMASK));

        TextView realname = view.findViewById(R.id.whois_reply_realname);
        realname.setText(args.getString(ARG_REALNAME));

        TextView channels = view.findViewById(R.id.whois_reply_channels);
        channels.setText(args.getString(ARG_CHANNELS));

        TextView server = view.findViewById(R.id.whois_reply_server);
        server.setText(args.getString(ARG_SERVER));

        String serverInfo = args.getString(ARG_SERVER_INFO);
        if (!StringUtils.isBlank(serverInfo)) {
            server.append(" (" + serverInfo + ")");
        }

        String away = args.getString(ARG_AWAY);
        TextView idle = view.findViewById(R.id.whois_reply_idle);
        // The presence of the away string decides this, not its content, so an empty string still
        // shows the away section.
        if (away != null) {
            TextView awayView = view.findViewById(R.id.whois_reply_away);
            awayView.setText(away);
        } else {
            TextView awayHeadline = view.findViewById(R.id.whois_reply_away_headline);
            TextView awayView = view.findViewById(R.id.whois_reply_away);
            awayHeadline.setVisibility(View.GONE);
            awayView.setVisibility(View.GONE);
        }

        // Both keys are required, because getLong would silently default to 0 for a missing one.
        if (args.containsKey(ARG_IDLE_SECONDS) && args.containsKey(ARG_SIGN_ON_TIME)) {
            Long idleSeconds = args.getLong(ARG_IDLE_SECONDS);
            Long signOnTime = args.getLong(ARG_SIGN_ON_TIME);
            // The pattern comes from a string resource, so the sign-on format can differ by
            // locale.
            SimpleDateFormat sdf = new SimpleDateFormat(getContext().getString(R.string.sign_on_timestamp_format));
            // Date takes milliseconds, so the caller must store the sign-on time in milliseconds.
            String signOnTimestamp = sdf.format(new Date(signOnTime));
            idle.setText(
                    getContext().getString(
                            R.string.whois_reply_idle_and_sign_on,
                            formatSeconds(idleSeconds),
                            signOnTimestamp
                    )
            );
        } else {
            TextView idleHeadline = view.findViewById(R.id.whois_reply_idle_headline);
            idleHeadline.setVisibility(View.GONE);
            idle.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Returns only the largest non-zero unit, truncated: 3725 gives hours 1, minutes 2, seconds 5,
     * so "1 " plus the singular hour string; 90061 gives "1 " plus the days string, which has no
     * singular form; 0 gives "0 " plus the plural seconds string.
     */
    private String formatSeconds(long seconds) {
        // The chained remainders mean (seconds % 86400) % 3600 equals seconds % 3600, and the
        // casts assume the day count fits in an int.
        int days = (int) (seconds / 86400);
        int hours = (int) ((seconds % 86400) / 3600);
        int minutes = (int) (((seconds % 86400) % 3600) / 60);
        int secs = (int) (((seconds % 86400) % 3600) % 60);

        if (days != 0) {
            return days + " " + getContext().getString(R.string.days);
        } else if (hours != 0) {
            return hours + " " + getContext().getString(hours == 1 ? R.string.hour : R.string.hours);
        } else if (minutes != 0) {
            return minutes + " " + getContext().getString(minutes == 1 ? R.string.minute : R.string.minutes);
        } else {
            return secs + " " + getContext().getString(secs == 1 ? R.string.second : R.string.seconds);
        }
    }
}
