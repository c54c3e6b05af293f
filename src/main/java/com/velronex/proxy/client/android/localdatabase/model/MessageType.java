package com.velronex.proxy.client.android.localdatabase.model;

/**
 * Kind of a stored chat line. Most constants name an IRC command; the summaries, ERROR and DATE do
 * not.
 */
public enum MessageType {

    /**
     * PRIVMSG
     */
    PRIVMSG,

    /**
     * NOTICE
     */
    NOTICE,

    /**
     * JOIN
     */
    JOIN,

    /**
     * PART
     */
    PART,

    /**
     * KICK
     */
    KICK,

    /**
     * QUIT
     */
    QUIT,

    /**
     * TOPIC
     */
    TOPIC,

    /**
     * NETSPLIT / QUIT for multiple users
     */
    NETSPLIT_QUIT_SUMMARY,
    NETSPLIT_RETURN_SUMMARY,

    /**
     * NICK
     */
    NICK_CHANGE,

    /**
     * MODE
     */
    CHANNEL_MODE,

    /**
     * JOIN failed
     */
    JOIN_FAILED,

    /**
     * Error
     */
    ERROR,

    /**
     * Date
     */
    DATE,

}
