/*
 * A client request to join the chat named by chatId. The constructor sets the JOIN_CHANNEL type
 * tag and leaves chatId for the setter.
 */
package com.velronex.proxy.common.websocket.model.client;

import com.velronex.proxy.common.websocket.model.AbstractWebSocketPayload;

public class JoinChannel extends AbstractWebSocketPayload {

  public static final String TYPE = "JOIN_CHANNEL";
  private String chatId;

  public JoinChannel() {
    this.type = TYPE;
  }

  public String getChatId() {
    return chatId;
  }

  public void setChatId(String chatId) {
    this.chatId = chatId;
  }

}
