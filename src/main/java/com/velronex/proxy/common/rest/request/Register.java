/*
 * Carries the four fields of a sign-up (username, password, email address and language code), all
 * set by the one constructor, with no getters.
 */
package com.velronex.proxy.common.rest.request;

public class Register {

  private String username;
  private String password;
  private String emailAddress;
  private String languageCode;

  public Register(String username, String password, String emailAddress, String languageCode) {
    this.username = username;
    this.password = password;
    this.emailAddress = emailAddress;
    this.languageCode = languageCode;
  }

}
