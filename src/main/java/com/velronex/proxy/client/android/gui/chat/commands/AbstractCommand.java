/*
 * Base type for chat commands: each subclass fixes a command name and a string-resource id for its
 * syntax line, and implements execute, which receives the split input and reports PROCESSED or
 * SYNTAX_ERROR.
 */
package com.velronex.proxy.client.android.gui.chat.commands;

import android.content.Context;

public abstract class AbstractCommand {

    private String name;
    private int syntaxResource;
    private boolean excludedFromHelp;

    public AbstractCommand(String name, int syntaxResource) {
        this.name = name;
        this.syntaxResource = syntaxResource;
    }

    public String getName() {
        return name;
    }

    public int getSyntaxResource() {
        return syntaxResource;
    }

    public boolean isExcludedFromHelp() {
        return excludedFromHelp;
    }

    public void setExcludedFromHelp(boolean excludedFromHelp) {
        this.excludedFromHelp = excludedFromHelp;
    }

    /**
     * Subclasses read their arguments from split[1] onward, so a length of 1 means no arguments
     * were given.
     */
    public abstract CommandResult execute(Context context, String chatId, String[] split);

}
