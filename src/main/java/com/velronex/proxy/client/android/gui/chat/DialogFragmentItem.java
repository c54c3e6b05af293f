/*
 * Immutable pair of an id string and a label string resource id, both set once in the constructor.
 */
package com.velronex.proxy.client.android.gui.chat;

public class DialogFragmentItem {

    private String id;

    private int labelResourceId;

    public DialogFragmentItem(String id, int labelResourceId) {
        this.id = id;
        this.labelResourceId = labelResourceId;
    }

    public String getId() {
        return id;
    }

    public int getLabelResourceId() {
        return labelResourceId;
    }
}
