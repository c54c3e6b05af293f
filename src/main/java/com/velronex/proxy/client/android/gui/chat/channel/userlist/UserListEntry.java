/*
 * One row of the user list: its display text and, for user rows, the channel user it stands for.
 * The subclass type decides how UserlistAdapter draws and handles the row.
 */
package com.velronex.proxy.client.android.gui.chat.channel.userlist;

import com.velronex.proxy.client.android.localdatabase.model.ChanUserEntity;

public class UserListEntry {

    String content;
    protected ChanUserEntity chanUser;

    public UserListEntry(String content, ChanUserEntity chanUser) {
        this.content = content;
        this.chanUser = chanUser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ChanUserEntity getChanUser() {
        return chanUser;
    }

    public void setChanUser(ChanUserEntity chanUser) {
        this.chanUser = chanUser;
    }
}
