/*
 * Rewrites the join, quit and kick broadcast messages from config, along with the kick reason
 * shown to a player refused because the server is full or whitelisted. The listener is always
 * registered, and each handler checks its own Enable flag on every event, so flag changes in the
 * loaded config apply to the next event.
 */
package Dalneza.CustomServerMessages;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerLoginEvent.Result;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

public class LoginListener implements Listener {

    Plugin plugin;

    public LoginListener(Plugin instance) {
        plugin = instance;
        instance.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerJoin(final PlayerJoinEvent e) {
        if (plugin.getConfig().getBoolean("Event.Join.Enable")) {
            String message = plugin.getConfig().getString("Event.Join.Message");
            // Colours are translated before the display name goes in, so & characters inside a
            // name are never turned into colour codes.
            message = ChatColor.translateAlternateColorCodes('&', message);
            message = message.replace("%Player", e.getPlayer().getDisplayName());
            e.setJoinMessage(message);
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerQuit(final PlayerQuitEvent e) {
        if (plugin.getConfig().getBoolean("Event.Quit.Enable")) {
            String message = plugin.getConfig().getString("Event.Quit.Message");
            message = ChatColor.translateAlternateColorCodes('&', message);
            message = message.replace("%Player", e.getPlayer().getDisplayName());
            e.setQuitMessage(message);
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerKick(final PlayerKickEvent e) {
        // A kick reuses the Quit settings, so a kicked player gets the same leave message as one
        // who quit.
        if (plugin.getConfig().getBoolean("Event.Quit.Enable")) {
            String message = plugin.getConfig().getString("Event.Quit.Message");
            message = ChatColor.translateAlternateColorCodes('&', message);
            message = message.replace("%Player", e.getPlayer().getDisplayName());
            e.setLeaveMessage(message);
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerLogin(PlayerLoginEvent event) {
        // Any result other than KICK_FULL or KICK_WHITELIST, including ALLOWED, leaves the event
        // untouched. Unlike join and quit, these texts get no %Player substitution.
        Result result = event.getResult();

        if (result == Result.KICK_FULL) {
            if (plugin.getConfig().getBoolean("Event.ServerFull.Enable")) {
                String message = plugin.getConfig().getString("Event.ServerFull.Message");
                message = ChatColor.translateAlternateColorCodes('&', message);
                event.setKickMessage(message);
            }
        }
        if (result == Result.KICK_WHITELIST) {
            if (plugin.getConfig().getBoolean("Event.Whitelist.Enable")) {
                String message = plugin.getConfig().getString("Event.Whitelist.Message");
                message = ChatColor.translateAlternateColorCodes('&', message);
                event.setKickMessage(message);
            }
        }
    }
}
