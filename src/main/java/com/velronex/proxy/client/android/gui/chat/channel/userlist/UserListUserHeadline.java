/*
 * Header row for plain users; it has no user and ignores taps.
 */
package com.velronex.proxy.client.android.gui.chat.channel.userlist;

public class UserListUserHeadline extends UserListEntry {
    public UserListUserHeadline(String content) {
        super(content, null);
    }
}
