/*
 * Outcome of execute: either handled, or the input did not match the command's syntax.
 */
package com.velronex.proxy.client.android.gui.chat.commands;

public enum CommandResult {
    PROCESSED, SYNTAX_ERROR;
}
