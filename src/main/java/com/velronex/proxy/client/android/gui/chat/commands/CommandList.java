/*
 * Lazily built singleton that holds one instance of each chat command in a fixed order;
 * HelpCommand walks this list to build its text, so this order is the order of the help lines.
 */
package com.velronex.proxy.client.android.gui.chat.commands;

import java.util.ArrayList;
import java.util.List;

public class CommandList {

    private static CommandList instance;

    private List<AbstractCommand> commandList = new ArrayList<>();

    private CommandList() {
        commandList.add(new HelpCommand());
        commandList.add(new JoinCommand());
        commandList.add(new PartCommand());
        commandList.add(new OpCommand());
        commandList.add(new DeOpCommand());
        commandList.add(new VoiceCommand());
        commandList.add(new DeVoiceCommand());
        commandList.add(new TopicCommand());
        commandList.add(new QuoteCommand());
        commandList.add(new FixCommand());
    }

    public static CommandList getInstance() {
        // The first call builds the list, and later calls return the same object.
        if (instance == null)
            instance = new CommandList();
        return instance;
    }

    public List<AbstractCommand> getCommandList() {
        return commandList;
    }

}
