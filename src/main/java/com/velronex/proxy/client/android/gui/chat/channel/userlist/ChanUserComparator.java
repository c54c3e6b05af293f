/*
 * Orders channel users into operators first, then voiced non-operators, then everyone else, and
 * sorts nicks case-insensitively within each group.
 */
package com.velronex.proxy.client.android.gui.chat.channel.userlist;

import com.velronex.proxy.client.android.localdatabase.model.ChanUserEntity;

import java.util.Comparator;

/**
 * Raw Comparator: both arguments are cast to ChanUserEntity, so any other element type throws
 * ClassCastException.
 */
public class ChanUserComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        ChanUserEntity user1 = (ChanUserEntity)o1;
        ChanUserEntity user2 = (ChanUserEntity)o2;

        if (user1.isOp() && user2.isOp()) {
            return user1.getNick().compareToIgnoreCase(user2.getNick());
        } else if (user1.isVoice() && user2.isVoice() && !user1.isOp() && !user2.isOp()) {
            return user1.getNick().compareToIgnoreCase(user2.getNick());
        } else if ((user1.isOp() && !user2.isOp()) || (user1.isVoice() && !user2.isVoice() && !user2.isOp())) {
            return -1;
        } else if ((!user1.isOp() && user2.isOp()) || (!user1.isVoice() && !user1.isOp() && user2.isVoice())) {
            return 1;
        } else {
            return user1.getNick().compareToIgnoreCase(user2.getNick());
        }
    }
}
