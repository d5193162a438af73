// Stand-in for the plug-in metrics service: it sends nothing and only says that metrics are on.
package org.mcstats;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class Metrics {

    private final Plugin plugin;

    public Metrics(Plugin plugin) throws IOException {
        this.plugin = plugin;
    }

    public boolean enable() throws IOException {
        Bukkit.getConsoleSender().sendMessage("Metrics are on for " + plugin.getDescription().getName() + ".");
        return true;
    }
}
