/*
 * A client payload that marks a chat as read up to readUntilIndex.
 */
package com.velronex.proxy.common.websocket.model.client;

import com.velronex.proxy.common.websocket.model.AbstractWebSocketPayload;

public class MarkAsRead extends AbstractWebSocketPayload {

  public static final String TYPE = "MARK_AS_READ";

  private String chatId;
  /**
   * A primitive long that defaults to 0 when left unset. The no-argument constructor leaves it at
   * 0 and also leaves type unset.
   */
  private long readUntilIndex;

  public MarkAsRead() {
  }

  public MarkAsRead(String chatId, long readUntilIndex) {
    this.type = TYPE;
    this.chatId = chatId;
    this.readUntilIndex = readUntilIndex;
  }

  public String getChatId() {
    return chatId;
  }

  public void setChatId(String chatId) {
    this.chatId = chatId;
  }

  public long getReadUntilIndex() {
    return readUntilIndex;
  }

  public void setReadUntilIndex(long readUntilIndex) {
    this.readUntilIndex = readUntilIndex;
  }

}
