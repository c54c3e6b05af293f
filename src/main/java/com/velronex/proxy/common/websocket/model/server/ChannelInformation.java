/*
 * Payload describing one channel's current state: the Chat fields plus whether it is joined, its
 * member list and its topic.
 */
package com.velronex.proxy.common.websocket.model.server;

import java.util.List;

public class ChannelInformation extends Chat {
    public static final String TYPE = "CHANNE_INFORMATION";

    private boolean joined;

    /**
     * Stored by reference, so later changes to the caller's list are visible through this payload.
     */
    private List<ChanUser> chanUserList;

    private String topic;

    public ChannelInformation() {
    }

    /**
     * Passes false for both notification switches to Chat, so this payload carries them as false
     * unless a setter changes them later. The message index bounds stay null. Only this
     * constructor sets type to TYPE; the empty one does not.
     */
    public ChannelInformation(String id, String name, long readUntilIndex, boolean joined, List<ChanUser> chanUserList, String topic) {
        super(id, name, readUntilIndex, false, false);
        this.type = TYPE;
        this.joined = joined;
        this.chanUserList = chanUserList;
        this.topic = topic;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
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
}
