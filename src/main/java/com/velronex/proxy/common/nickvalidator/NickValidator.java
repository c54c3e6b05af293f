/*
 * Checks a nick against a fixed sequence of rules and throws IllegalNickException for the first
 * rule it breaks. isValidNick runs the same check and returns false on any exception. The
 * one-argument overloads use strictMode false.
 */
package com.velronex.proxy.common.nickvalidator;

import org.apache.commons.lang3.Validate;

public class NickValidator {

  public static void validateNick(String nick, boolean strictMode) throws IllegalNickException {
    // Null, empty or whitespace-only nicks fail here with a Commons Lang exception, not an
    // IllegalNickException.
    Validate.notBlank(nick, "nick cannot be blank");

    // Strict mode only moves the digit check ahead of the length check, so a 17-character nick
    // starting with '1' reports CANNOT_START_WITH_DIGIT instead of TOO_LONG.
    if (strictMode && Character.isDigit(nick.charAt(0))) {
      throw new IllegalNickException(ValidationError.CANNOT_START_WITH_DIGIT);
    }

    if (nick.length() > 15) {
      throw new IllegalNickException(ValidationError.TOO_LONG);
    }
    if (nick.charAt(0) == '-') {
      throw new IllegalNickException(ValidationError.CANNOT_START_WITH_HYPHEN);
    }
    if (Character.isDigit(nick.charAt(0))) {
      throw new IllegalNickException(ValidationError.CANNOT_START_WITH_DIGIT);
    }
    if (nick.contains(" ")) {
      throw new IllegalNickException(ValidationError.NO_WHITESPACES);
    }
    if (nick.equalsIgnoreCase("anonymous")) {
      throw new IllegalNickException(ValidationError.NOT_ALLOWED);
    }
    StringBuilder illegalCharacters = new StringBuilder();
    for (Character character : nick.toCharArray()) {
      // Allowed characters are ASCII 'A' through '~' (a range that already includes '_' and
      // symbols such as '[' and '{'), '-' and any digit. Every other character, such as '.', is
      // collected in order.
      if (!(character >= 'A' && character <= '~')
          && character != '_'
          && character != '-'
          && !Character.isDigit(character)
      ) {
        illegalCharacters.append(character);
      }
    }
    if (illegalCharacters.length() > 0) {
      throw new IllegalNickException(ValidationError.CONTAINS_ILLEGAL_CHARACTERS, illegalCharacters.toString());
    }
  }

  public static void validateNick(String nick) throws IllegalNickException {
    validateNick(nick, false);
  }

  public static boolean isValidNick(String nick, boolean strictMode) {
    try {
      validateNick(nick, strictMode);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public static boolean isValidNick(String nick) {
    return isValidNick(nick, false);
  }

}
