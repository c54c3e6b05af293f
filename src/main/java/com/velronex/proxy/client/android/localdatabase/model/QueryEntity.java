/*
 * Defines a Room row for a private conversation, keyed by a string id, adding internal and closed
 * flags to the shared chat state. The six-argument constructor fills the inherited read index and
 * notification switches directly. When it is used, closed starts false and the last and preview
 * messages stay null until set.
 */
package com.velronex.proxy.client.android.localdatabase.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "query")
public class QueryEntity extends AbstractChatEntity {

    @PrimaryKey
    @NonNull
    private String id;

    @ColumnInfo(name = "query_name")
    private String name;

    private boolean internal;

    private boolean closed;

    public QueryEntity() {
    }

    @Ignore
    public QueryEntity(String id, String name, long readUntilIndex, boolean notificationForAllMessagesEnabled, boolean vibrationOnNotificationEnabled, boolean internal) {
        this.id = id;
        this.name = name;
        this.readUntilIndex = readUntilIndex;
        this.notificationForAllMessagesEnabled = notificationForAllMessagesEnabled;
        this.vibrationOnNotificationEnabled = vibrationOnNotificationEnabled;
        this.internal = internal;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * These overrides read and write the same protected field as the inherited accessors, so they
     * behave identically.
     */
    @Override
    public MessageEntity getPreviewMessage() {
        return previewMessage;
    }

    @Override
    public void setPreviewMessage(MessageEntity previewMessage) {
        this.previewMessage = previewMessage;
    }

    public boolean isInternal() {
        return internal;
    }

    public void setInternal(boolean internal) {
        this.internal = internal;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }
}
