// Stand-in (stubs/) for the Bukkit API: only what the plug-in calls, not the real server.
package org.bukkit.command;

public class Command {

    private final String name;

    protected Command(String name) {
        this.name = name;
    }
}
