/*
 * Client packet for an outgoing message, with id, timestamp, chat id, text and recipient all
 * passed as strings. The five-argument constructor leaves internal unset, and the six-argument one
 * chains to it before setting internal.
 */
package com.velronex.proxy.common.websocket.model.client;

import com.velronex.proxy.common.websocket.model.AbstractWebSocketPayload;

public class SendMessage extends AbstractWebSocketPayload {

  public static final String TYPE = "SEND_MESSAGE";
  private String id;
  private String timestamp;
  private String chatId;
  private String data;
  private String recipient;
  /**
   * Boxed, so it stays null when the five-argument constructor is used.
   */
  private Boolean internal;

  public SendMessage(String id, String timestamp, String chatId, String data, String recipient) {
    this.type = TYPE;
    this.id = id;
    this.timestamp = timestamp;
    this.chatId = chatId;
    this.data = data;
    this.recipient = recipient;
  }

  public SendMessage(String id, String timestamp, String chatId, String data, String recipient, Boolean internal) {
    this(id, timestamp, chatId, data, recipient);
    this.internal = internal;
  }

}
