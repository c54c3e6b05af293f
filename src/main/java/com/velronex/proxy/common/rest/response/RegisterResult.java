/*
 * A registration reply payload made of a Result code and an optional auth token. Both constructors
 * tag it with the REGISTER_RESULT type string in the inherited type field.
 */
package com.velronex.proxy.common.rest.response;

import com.velronex.proxy.common.websocket.model.AbstractWebSocketPayload;

public class RegisterResult extends AbstractWebSocketPayload {

  public static final String TYPE = "REGISTER_RESULT";
  private Result result;
  private String authToken;

  /**
   * Leaves authToken null, so getAuthToken returns null for replies built this way.
   */
  public RegisterResult(Result result) {
    this.type = TYPE;
    this.result = result;
  }

  public RegisterResult(Result result, String authToken) {
    this.type = TYPE;
    this.result = result;
    this.authToken = authToken;
  }

  public Result getResult() {
    return result;
  }

  public void setResult(Result result) {
    this.result = result;
  }

  public String getAuthToken() {
    return authToken;
  }

  public void setAuthToken(String authToken) {
    this.authToken = authToken;
  }

  /**
   * The outcomes of a registration attempt: success or one of the specific rejection reasons.
   */
  public enum Result {

    SUCCESS,
    USERNAME_ALREADY_IN_USE,
    EMAIL_ADDRESS_ALREADY_IN_USE,
    ILLEGAL_USERNAME,
    FORBIDDEN

  }

}
