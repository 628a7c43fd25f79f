// Stand-in (stubs/) for the Bukkit API: only what the plug-in calls, not the real server.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);
}
