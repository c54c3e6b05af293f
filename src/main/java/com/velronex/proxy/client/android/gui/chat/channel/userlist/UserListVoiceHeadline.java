/*
 * Header row for voiced users; it has no user and ignores taps.
 */
package com.velronex.proxy.client.android.gui.chat.channel.userlist;

public class UserListVoiceHeadline extends UserListEntry {
    public UserListVoiceHeadline(String content) {
        super(content, null);
    }
}
