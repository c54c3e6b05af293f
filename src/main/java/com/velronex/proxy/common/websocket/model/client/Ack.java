/*
 * Client packet that acknowledges one packet from the server by that packet's id.
 */
package com.velronex.proxy.common.websocket.model.client;

import com.velronex.proxy.common.websocket.model.AbstractWebSocketPayload;

public class Ack extends AbstractWebSocketPayload {

  public static final String TYPE = "ACK";
  private String id;

  public Ack(String id) {
    this.type = TYPE;
    this.id = id;
  }

}
