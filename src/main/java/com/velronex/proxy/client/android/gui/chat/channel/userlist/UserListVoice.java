/*
 * Marks a user row as voiced; it is drawn with the voice background.
 */
package com.velronex.proxy.client.android.gui.chat.channel.userlist;

import com.velronex.proxy.client.android.localdatabase.model.ChanUserEntity;

public class UserListVoice extends UserListEntry {
    public UserListVoice(String content, ChanUserEntity chanUser) {
        super(content, chanUser);
    }
}
