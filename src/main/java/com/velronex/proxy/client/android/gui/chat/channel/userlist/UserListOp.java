/*
 * Marks a user row as an operator; it is drawn with the operator background.
 */
package com.velronex.proxy.client.android.gui.chat.channel.userlist;

import com.velronex.proxy.client.android.localdatabase.model.ChanUserEntity;

public class UserListOp extends UserListEntry {
    public UserListOp(String content, ChanUserEntity chanUser) {
        super(content, chanUser);
    }
}
