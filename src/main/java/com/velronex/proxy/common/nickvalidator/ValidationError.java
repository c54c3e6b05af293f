/*
 * Failure reasons a nick check can report through IllegalNickException.
 */
package com.velronex.proxy.common.nickvalidator;

public enum ValidationError {

  NO_WHITESPACES,
  CANNOT_START_WITH_DIGIT,
  CANNOT_START_WITH_HYPHEN,
  CONTAINS_ILLEGAL_CHARACTERS,
  NOT_ALLOWED,
  TOO_LONG

}
