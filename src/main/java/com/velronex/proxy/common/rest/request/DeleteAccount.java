/*
 * Carries a single password field, set once by the constructor.
 */
package com.velronex.proxy.common.rest.request;

public class DeleteAccount {

  private String password;

  public DeleteAccount(String password) {
    this.password = password;
  }

}
