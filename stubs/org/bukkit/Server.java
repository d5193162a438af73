// Stand-in for the Minecraft server that hosts Bukkit plug-ins: it loads one plug-in jar as Bukkit
// does, enables it, and turns typed console lines into the events a real server fires.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.*;
import org.bukkit.event.player.PlayerLoginEvent.Result;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final File pluginsFolder;
    private JavaPlugin plugin;

    public Server(File pluginsFolder) { this.pluginsFolder = pluginsFolder; }

    public PluginManager getPluginManager() { return pluginManager; }

    /** Where a downloaded plug-in jar waits to be installed at the next start. */
    public File getUpdateFolderFile() { return new File(pluginsFolder, "update"); }

    /** Loads the jar's main class named in its plugin.yml, with data folder plugins/NAME, and enables it. */
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description = new PluginDescriptionFile(loader.findResource("plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, jar, new File(pluginsFolder, description.getName()), loader);
        // Only onEnable runs; Bukkit also calls onLoad before enabling.
        plugin.onEnable();
    }

    /** Runs one console line and returns the text that results, or null where there is none. */
    public String dispatch(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "join":
                PlayerJoinEvent join = new PlayerJoinEvent(player(words[1]), words[1] + " joined the game");
                pluginManager.callEvent(join);
                return join.getJoinMessage();
            case "quit":
                PlayerQuitEvent quit = new PlayerQuitEvent(player(words[1]), words[1] + " left the game");
                pluginManager.callEvent(quit);
                return quit.getQuitMessage();
            case "kick":
                PlayerKickEvent kick = new PlayerKickEvent(player(words[1]), words[1] + " left the game");
                pluginManager.callEvent(kick);
                return kick.getLeaveMessage();
            case "login":
                Result result = Result.valueOf(words[2]);
                String text = result == Result.KICK_FULL ? "The server is full!"
                        : result == Result.KICK_WHITELIST ? "You are not white-listed on this server!"
                        : result == Result.KICK_BANNED ? "You are banned from this server!" : "";
                PlayerLoginEvent login = new PlayerLoginEvent(player(words[1]), result, text);
                pluginManager.callEvent(login);
                return login.getKickMessage();
            case "ping":
                ServerListPingEvent ping = new ServerListPingEvent("A Minecraft Server");
                pluginManager.callEvent(ping);
                return ping.getMotd();
            case "die":
                return die(words);
            default:
                return command(words);
        }
    }

    /**
     * Each call builds a new Player holding air, where a real server keeps one Player object per
     * connected player.
     */
    private static Player player(String name) { return new Player(name, Material.AIR); }

    private String die(String[] words) {
        Player player = player(words[1]);
        DamageCause cause = words.length > 2 ? DamageCause.valueOf(words[2]) : null;
        if (words.length > 3) {
            EntityType type = EntityType.valueOf(words[3]);
            Entity damager = type == EntityType.PLAYER ? new Player(words[4], Material.valueOf(words[5]))
                    : type == EntityType.SKELETON ? new Skeleton(Skeleton.SkeletonType.valueOf(words.length > 4 ? words[4] : "NORMAL"))
                    : new Entity(type);
            player.setLastDamageCause(new EntityDamageByEntityEvent(damager, cause));
        } else if (cause != null) {
            player.setLastDamageCause(new EntityDamageEvent(cause));
        }
        PlayerDeathEvent death = new PlayerDeathEvent(player, words[1] + " died");
        pluginManager.callEvent(death);
        return death.getDeathMessage();
    }

    /** Hands a command to the plug-in that declares it, and gives its usage when onCommand returns false. */
    private String command(String[] words) {
        // Commands are looked up by name only; aliases in plugin.yml are not matched, unlike
        // Bukkit.
        Map<String, Object> declared = plugin.getDescription().getCommands().get(words[0].toLowerCase());
        if (declared == null) {
            return "Unknown command: " + words[0];
        }
        // With no usage in plugin.yml this gives the text "null", where Bukkit falls back to a
        // slash and the command name.
        Command cmd = new Command(String.valueOf(declared.get("usage")).replace("<command>", words[0]));
        // No permission check runs before the plug-in, unlike Bukkit's command handling.
        boolean done = plugin.onCommand(Bukkit.getConsoleSender(), cmd, words[0], Arrays.copyOfRange(words, 1, words.length));
        // Bukkit sends the usage to the sender line by line when the executor returns false; here
        // it is returned instead.
        return done ? null : cmd.getUsage();
    }

    /** Arguments: the plug-in jar and the plugins folder. Reads console lines until "stop" or the end of input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args[1]));
        server.load(new File(args[0]));
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                if (!line.trim().isEmpty()) {
                    String text = server.dispatch(line);
                    if (text != null) {
                        System.out.println(text);
                    }
                }
            } catch (RuntimeException e) {
                System.out.println("Could not run \"" + line + "\": " + e);
            }
        }
        server.plugin.onDisable();
    }
}
