/*
 * Channel payload built on Chat, adding joined state, member list, topic and the latest message;
 * only the full constructor sets type to TYPE.
 */
package com.velronex.proxy.common.websocket.model.server;

import java.util.List;

public class ChannelWS extends Chat {
    public static final String TYPE = "CHANNEL";

    private Boolean joined;

    private List<ChanUser> chanUserList;

    private String topic;

    private Message lastMessage;

    public ChannelWS() {
    }

    /**
     * The primitive joined argument is boxed into the Boolean field, so this constructor never
     * leaves joined null, while the empty one does. The two notification flags go to Chat and are
     * then assigned again to the same inherited fields, so both end up holding the values given
     * here. readUntilIndex is boxed into Chat's Long field.
     */
    public ChannelWS(String id, String name, long readUntilIndex, boolean joined, List<ChanUser> chanUserList,
        Boolean notificationForAllMessagesEnabled, Boolean vibrationOnNotificationEnabled, String topic, Message lastMessage) {
        super(id, name, readUntilIndex, notificationForAllMessagesEnabled, vibrationOnNotificationEnabled);
        this.type = TYPE;
        this.joined = joined;
        this.chanUserList = chanUserList;
        this.notificationForAllMessagesEnabled = notificationForAllMessagesEnabled;
        this.vibrationOnNotificationEnabled = vibrationOnNotificationEnabled;
        this.topic = topic;
        this.lastMessage = lastMessage;
    }

    public Boolean isJoined() {
        return joined;
    }

    public void setJoined(Boolean joined) {
        this.joined = joined;
    }

    public List<ChanUser> getChanUserList() {
        return chanUserList;
    }

    public void setChanUserList(List<ChanUser> chanUserList) {
        this.chanUserList = chanUserList;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }
}
