package Dalneza.CustomServerMessages;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

/** Loads the packaged plug-in into the stand-in server and types console lines, as a user does. */
public class CustomServerMessagesIT {

    static HttpServer updates;
    static String host;
    /**
     * Body served for the files-list request, shared with the HTTP handler thread; it is reset to
     * an empty JSON array before every test, so the check finds no files unless a test sets it.
     */
    static String files;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Replaced by each start call, so a writeConfig after start edits the config of the server
     * started last.
     */
    File plugins;
    /**
     * Kept so restoreConsole can put standard output back after each test.
     */
    PrintStream stdout = System.out;
    ByteArrayOutputStream console = new ByteArrayOutputStream();

    /** The update check asks this server on 127.0.0.1 for the files list; any other path serves "jar PATH". */
    @BeforeClass
    public static void startUpdateServer() throws Exception {
        // Port 0 lets the system pick a free port; host is then built from the port actually
        // bound.
        updates = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        updates.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            // Only the exact files-list path for project id 44638 gets the JSON; any other path,
            // such as a download URL, gets "jar " plus that path, so a test can see which URL was
            // fetched.
            byte[] body = (uri.equals("/servermods/files?projectIds=44638") ? files : "jar " + uri).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        updates.start();
        host = "http://127.0.0.1:" + updates.getAddress().getPort();
        // Set before any plug-in loads, because Updater reads this property in its constructor.
        System.setProperty("csm.updateHost", host);
    }

    @AfterClass
    public static void stopUpdateServer() {
        updates.stop(0);
    }

    @Before
    public void captureConsole() {
        files = "[]";
        System.setOut(new PrintStream(console, true));
    }

    @After
    public void restoreConsole() {
        System.setOut(stdout);
    }

    /**
     * A null config writes no config.yml at all. The jar must already be built at
     * target/CustomServerMessages.jar.
     */
    Server start(String config) throws Exception {
        plugins = folder.newFolder();
        if (config != null) {
            writeConfig(config);
        }
        Server server = new Server(plugins);
        server.load(new File("target/CustomServerMessages.jar"));
        return server;
    }

    void writeConfig(String yaml) throws Exception {
        File file = new File(plugins, "CustomServerMessages/config.yml");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), yaml.getBytes(StandardCharsets.UTF_8));
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void joinQuitAndKickShowTheirMessages() throws Exception {
        Server server = start(null);
        assertEquals("§eSteve §ajoined the server.", server.dispatch("join Steve"));
        assertEquals("§eSteve §cleft the server.", server.dispatch("quit Steve"));
        // A kick gets the same text as a quit.
        assertEquals("§eSteve §cleft the server.", server.dispatch("kick Steve"));
    }

    @Test
    public void onlyFullAndWhitelistRefusalsGetTheirMessages() throws Exception {
        Server server = start(null);
        assertEquals("§cThe server is full, try again later.", server.dispatch("login Steve KICK_FULL"));
        assertEquals("§cYou are not on the whitelist.", server.dispatch("login Steve KICK_WHITELIST"));
        // A banned login keeps the server's own text; only full and whitelist refusals are
        // replaced.
        assertEquals("You are banned from this server!", server.dispatch("login Steve KICK_BANNED"));
    }

    @Test
    public void pingShowsAMotdWithLineBreaks() throws Exception {
        // In a MOTD line, &nl becomes a line break and &a becomes §a.
        assertEquals("§aHi\nthere", start("Server:\n  Motd:\n    Messages: ['&aHi&nlthere']\n").dispatch("ping"));
    }

    @Test
    public void deathsShowTheMessageForTheirCauseAndKiller() throws Exception {
        Server server = start(null);
        assertEquals("§eSteve §7hit the ground too hard.", server.dispatch("die Steve FALL"));
        assertEquals("§eSteve §7was slain by a Zombie.", server.dispatch("die Steve ENTITY_ATTACK ZOMBIE"));
        // SKELETON followed by WITHER builds a wither skeleton, which gets its own message.
        assertEquals("§eSteve §7was slain by a Wither Skeleton.", server.dispatch("die Steve ENTITY_ATTACK SKELETON WITHER"));
        assertEquals("§eSteve §7was slain by §cAlex §7using §bDIAMOND SWORD§7.",
                server.dispatch("die Steve ENTITY_ATTACK PLAYER Alex DIAMOND_SWORD"));
        // LIGHTNING has no message of its own, and a death with no cause at all also keeps the
        // server's text.
        assertEquals("Steve died", server.dispatch("die Steve LIGHTNING"));
        assertEquals("Steve died", server.dispatch("die Steve"));
        // A handler exception only prints "Could not pass" through PluginManager without failing
        // dispatch, so the captured output is checked.
        assertFalse(console.toString().contains("Could not pass"));
    }

    @Test
    public void disabledFeaturesKeepTheServersTextAndTheConfigGetsEveryDefault() throws Exception {
        Server server = start("Event:\n  Join:\n    Enable: false\nServer:\n  Motd:\n    Messages: []\nDeathMessages:\n  Enable: false\n");
        assertEquals("Steve joined the game", server.dispatch("join Steve"));
        assertEquals("Steve died", server.dispatch("die Steve FALL"));
        assertEquals("A Minecraft Server", server.dispatch("ping"));
        // An empty list at start logs no warning, unlike the reload case below.
        assertFalse(console.toString().contains("motd List is empty"));
        String saved = read(new File(plugins, "CustomServerMessages/config.yml"));
        // Keys that the file lacked are saved from the packaged defaults, while Messages: [] stays
        // as written.
        assertTrue(saved.contains("Messages: []") && saved.contains("WiterSkeleton: '&e%Player"));
    }

    @Test
    public void reloadReadsTheEditedConfigAndOtherArgumentsGiveTheUsage() throws Exception {
        Server server = start(null);
        // Written after start, so only the reload can bring in the new join text.
        writeConfig("Event:\n  Join:\n    Message: '%Player is here'\n");
        // null means onCommand returned true.
        assertNull(server.dispatch("csm reload"));
        assertEquals("Steve is here", server.dispatch("join Steve"));
        assertEquals("/csm reload", server.dispatch("csm"));
    }

    @Test
    public void aMotdListEmptiedByReloadLogsAWarning() throws Exception {
        Server server = start(null);
        writeConfig("Server:\n  Motd:\n    Messages: []\n");
        server.dispatch("csm reload");
        assertEquals("A Minecraft Server", server.dispatch("ping"));
        assertTrue(console.toString().contains("Your motd List is empty!"));
    }

    @Test
    public void onlyANewerVersionIsDownloadedIntoTheUpdateFolder() throws Exception {
        // The last entry, v1.0.1, is the one compared and downloaded; the saved body "jar /new"
        // shows which URL was fetched.
        files = "[{\"name\":\"Messages v0.9\",\"downloadUrl\":\"" + host + "/old\"},{\"name\":\"Messages v1.0.1\",\"downloadUrl\":\"" + host + "/new\"}]";
        start(null);
        assertEquals("jar /new", read(new File(plugins, "update/CustomServerMessages.jar")));
        files = "[{\"name\":\"Messages v1.0\",\"downloadUrl\":\"" + host + "/new\"}]";
        start(null);
        // The second start uses a fresh plugins folder, so the absent update folder shows nothing
        // was downloaded for v1.0.
        assertFalse(new File(plugins, "update").exists());
        assertTrue(console.toString().contains("up to date"));
    }
}
