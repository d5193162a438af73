package Dalneza.CustomServerMessages;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/**
 * Handles the csm command that plugin.yml declares; Main hands every command here. "csm reload"
 * reads config.yml again, and any other arguments return false so the server prints the usage.
 */
public class CommandListener {

    /**
     * Static and set by the constructor. The static onCommand reads it, so it throws
     * NullPointerException until a CommandListener has been built.
     */
    static Plugin plugin;

    public CommandListener(Plugin instance) {
        plugin = instance;
    }

    public static boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Exactly one argument is accepted: "csm reload now" returns false and shows the usage as
        // well.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            plugin.reloadConfig();
            sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.AQUA + "CSM" + ChatColor.BLUE + "] " + ChatColor.YELLOW + "Config reloaded.");
            return true;
        }
        return false;
    }
}
