/*
 * A client request to leave the chat named by chatId. The constructor sets the LEAVE_CHANNEL type
 * tag and leaves chatId for the setter to fill.
 */
package com.velronex.proxy.common.websocket.model.client;

import com.velronex.proxy.common.websocket.model.AbstractWebSocketPayload;

public class LeaveChannel extends AbstractWebSocketPayload {

  public static final String TYPE = "LEAVE_CHANNEL";
  private String chatId;

  public LeaveChannel() {
    this.type = TYPE;
  }

  public String getChatId() {
    return chatId;
  }

  public void setChatId(String chatId) {
    this.chatId = chatId;
  }

}
