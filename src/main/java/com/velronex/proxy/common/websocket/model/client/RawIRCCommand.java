/*
 * Client packet carrying one IRC command as a single string, tagged RAW_IRC_COMMAND by its
 * constructor.
 */
package com.velronex.proxy.common.websocket.model.client;

import com.velronex.proxy.common.websocket.model.AbstractWebSocketPayload;

public class RawIRCCommand extends AbstractWebSocketPayload {

  public static final String TYPE = "RAW_IRC_COMMAND";
  private String command;

  public RawIRCCommand(String command) {
    this.type = TYPE;
    this.command = command;
  }

}
