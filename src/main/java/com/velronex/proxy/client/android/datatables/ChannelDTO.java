/*
 * Plain mutable holder for one channel's name, topic and user count; the strings start as null and
 * the count as zero until their setters run.
 */
package com.velronex.proxy.client.android.datatables;

public class ChannelDTO {

    private String name;

    private String topic;

    private int userCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
}
