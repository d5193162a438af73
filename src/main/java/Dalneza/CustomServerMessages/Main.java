/*
 * Plugin entry point: on enable it writes config defaults, optionally starts the updater and
 * metrics, and then builds the four listeners that read this plugin's config. Commands go to
 * CommandListener, and two static helpers serve the listeners for console logging and message
 * formatting.
 */
package Dalneza.CustomServerMessages;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.Metrics;

public class Main extends JavaPlugin {

    public void onEnable() {
        // Adds keys missing from config.yml using the bundled defaults and keeps values already
        // set.
        getConfig().options().copyDefaults(true);
        saveConfig();
        log(ChatColor.GREEN + "Enabling Custom Server Messages...");

        if (getConfig().getBoolean("Plugin.Updates")) {
            new Updater(this, 44638, this.getFile(), Updater.UpdateType.DEFAULT, true); // Start Plugin Updater
        }
        if (getConfig().getBoolean("Plugin.Metrics")) {
            try {
                Metrics metrics = new Metrics(this);
                metrics.enable();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //Listeners
        new CommandListener(this);
        new LoginListener(this);
        new PingListener(this);
        new DeathListener(this);
    }

    public void onDisable() {
        log("Disabling Custom Server Messages...");
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        return CommandListener.onCommand(sender, cmd, label, args);
    }

    public static void log(Object message) {
        Bukkit.getConsoleSender().sendMessage(ChatColor.BLUE + "[" + ChatColor.AQUA + "CSM" + ChatColor.BLUE + "] " + ChatColor.YELLOW + message.toString());
    }

    /**
     * First turns a typed backslash-n or &nl into a line break, then turns & colour codes into
     * chat colours. For example, "&aHi&nlthere" becomes a colour code, "Hi", a line break and
     * "there".
     */
    public static String chatColors(String message) {
        return ChatColor.translateAlternateColorCodes('&', message.replaceAll("\\\\n", "\n").replaceAll("\\n", "\n").replaceAll("&nl", "\n"));
    }
}
