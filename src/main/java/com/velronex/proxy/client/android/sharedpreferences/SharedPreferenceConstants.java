package com.velronex.proxy.client.android.sharedpreferences;

/**
 * Keys in the "preferences" file that SharedPreferencesUtil uses. Changing a value makes data
 * stored under the old key unreachable.
 */
public class SharedPreferenceConstants {

    /**
     * E-mail address
     */
    public static final String EMAIL_ADDRESS = "email_address";

    /**
     * nick
     */
    public static final String NICK = "nick";

    /**
     * Access token sent with the login.
     */
    public static final String ACCESS_TOKEN = "access_token";

    /**
     * Token for the notification service
     */
    public static final String NOTIFICATION_TOKEN = "notificationToken";

    /**
     * Whether notifications are disabled.
     */
    public static final String NOTIFICATIONS_DISABLED = "notificationsDisabled";

    /**
     * Last modification of the notification token.
     */
    public static final String NOTIFICATION_TOKEN_LAST_MODIFICATION = "notificationToken_lastModification";

    /**
     * Index of the active tab on the chat overview activity.
     */
    public static final String CHAT_OVERVIEW_TAB_INDEX = "chatOverviewTabIndex";

    public static final String IRC_PRESENCE = "irc_presence";

    public static final String LAST_CHANNEL_SUGGESTIONS_UPDATE = "lastChannelSuggestionsUpdate";

    /******************************
     * Deprecated old preferences
     ******************************/
    @Deprecated
    public static final String USERNAME = "username";

    /**
     * Still declared, so values stored under these keys can still be read or removed by name.
     */
    @Deprecated
    public static final String PASSWORD = "password";
}
