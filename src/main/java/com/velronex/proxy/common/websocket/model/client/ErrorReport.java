/*
 * Client packet reporting a crash with the throwable's message and its stack trace as text;
 * CrashReportTest looks for both in the JSON sent.
 */
package com.velronex.proxy.common.websocket.model.client;

import com.velronex.proxy.common.websocket.model.AbstractWebSocketPayload;

public class ErrorReport extends AbstractWebSocketPayload {

  public static final String TYPE = "ERROR_REPORT";
  private String message;
  private String stackTrace;

  public ErrorReport(String message, String stackTrace) {
    this.type = TYPE;
    this.message = message;
    this.stackTrace = stackTrace;
  }

}
