/*
 * A checked exception that carries which ValidationError a nick failed on and, for character
 * failures, the offending characters.
 */
package com.velronex.proxy.common.nickvalidator;

public class IllegalNickException extends Exception {

  private ValidationError error;
  private String illegalCharacters;

  public IllegalNickException(ValidationError error, String illegalCharacters) {
    this.error = error;
    this.illegalCharacters = illegalCharacters;
  }

  /**
   * Leaves illegalCharacters null, so getIllegalCharacters returns null for exceptions built this
   * way.
   */
  public IllegalNickException(ValidationError error) {
    this.error = error;
  }

  public ValidationError getError() {
    return error;
  }

  public String getIllegalCharacters() {
    return illegalCharacters;
  }

}
