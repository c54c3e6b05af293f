package com.velronex.proxy.client.android.gui.chatoverview;

import com.velronex.proxy.client.android.localdatabase.model.AbstractChatEntity;

import java.util.Comparator;

public class AbstractChatComparator  implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {

        AbstractChatEntity x1 = (AbstractChatEntity) o1;
        AbstractChatEntity x2 = (AbstractChatEntity) o2;

        // Chats without a preview message sort before all others, and two such chats compare
        // equal. The rest sort by preview date, oldest first.
        if (x1.getPreviewMessage() == null && x2.getPreviewMessage() == null) {
            return 0;
        } else if (x1.getPreviewMessage() != null && x2.getPreviewMessage() == null) {
            return 1;
        } else if (x1.getPreviewMessage() == null && x2.getPreviewMessage() != null) {
            return -1;
        }

        return x1.getPreviewMessage().getDate().compareTo(x2.getPreviewMessage().getDate());
    }
}
