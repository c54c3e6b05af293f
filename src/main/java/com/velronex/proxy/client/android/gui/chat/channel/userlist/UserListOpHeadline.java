/*
 * Header row for operators; it has no user and ignores taps.
 */
package com.velronex.proxy.client.android.gui.chat.channel.userlist;

public class UserListOpHeadline extends UserListEntry {
    public UserListOpHeadline(String content) {
        super(content, null);
    }
}
