/*
 * Sets the server-list MOTD to a line picked at random from the configured list each time the
 * server is pinged.
 */
package Dalneza.CustomServerMessages;

import java.util.List;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.Plugin;

public class PingListener implements Listener {

    Plugin plugin;

    public PingListener(Plugin instance) {
        plugin = instance;
        // Registers only if the feature is enabled and the list is non-empty at startup. If the
        // list is emptied later, nextInt(0) throws IllegalArgumentException, which the handler
        // catches and logs.
        if (plugin.getConfig().getBoolean("Server.Motd.Enable") && !plugin.getConfig().getStringList("Server.Motd.Messages").isEmpty()) {
            plugin.getServer().getPluginManager().registerEvents(this, plugin);
        }
    }
    Random random = new Random();

    @EventHandler(priority = EventPriority.HIGH)
    public void onServerPing(ServerListPingEvent e) {
        try {
            List<String> list;
            list = plugin.getConfig().getStringList("Server.Motd.Messages");
            int max = list.size();
            // nextInt(max) returns 0 to max-1, so with three messages, indices 0, 1 and 2 are
            // equally likely.
            int index = random.nextInt(max);
            e.setMotd(Main.chatColors(list.get(index)));
        } catch (IllegalArgumentException ex) {
            Main.log(ChatColor.DARK_RED + "Your motd List is empty! Please fill in motd's or disable this function!");
        }
    }
}
