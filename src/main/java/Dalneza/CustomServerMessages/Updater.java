package Dalneza.CustomServerMessages;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.plugin.Plugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Asks the server-mods files API for the project's newest file and, when its version is newer than
 * the plug-in's own, downloads it into the server's update folder, where it is installed at the
 * next start. The system property csm.updateHost points the check at another host.
 */
public class Updater {

    public enum UpdateType {
        DEFAULT
    }

    public Updater(Plugin plugin, int id, File file, UpdateType type, boolean announce) {
        String host = System.getProperty("csm.updateHost", "https://servermods.forgesvc.net");
        String result;
        try {
            JSONArray files;
            try (InputStream in = open(host + "/servermods/files?projectIds=" + id)) {
                // A reply that is valid JSON but not an array throws ClassCastException here, and
                // the catch below reports it as a failed check.
                files = (JSONArray) JSONValue.parseWithException(new InputStreamReader(in, "UTF-8"));
            }
            if (files.isEmpty()) {
                result = "The update check found no files for this plug-in.";
            } else {
                // The list is oldest first; a name such as "Messages v1.2" ends with the version.
                JSONObject latest = (JSONObject) files.get(files.size() - 1);
                // A name without spaces is taken whole. A missing name throws NullPointerException
                // and ends in the same failure message.
                String[] words = ((String) latest.get("name")).split(" ");
                // Only one leading "v" is removed: "Messages v1.0.1" gives "1.0.1".
                String version = words[words.length - 1].replaceFirst("^v", "");
                // A version part that is not a plain integer, such as "2-beta", throws
                // NumberFormatException, and the check reports a failure.
                if (isNewer(version, plugin.getDescription().getVersion())) {
                    File updateFolder = plugin.getServer().getUpdateFolderFile();
                    updateFolder.mkdirs();
                    try (InputStream in = open((String) latest.get("downloadUrl"))) {
                        // The copy takes the running jar's file name, which is how the update
                        // folder matches it at the next start. REPLACE_EXISTING overwrites an
                        // earlier download.
                        Files.copy(in, new File(updateFolder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    result = "Downloaded version " + version + "; it is installed at the next start.";
                } else {
                    result = "Custom Server Messages is up to date.";
                }
            }
        } catch (Exception e) {
            // Every failure, a timeout included, stops here and is never rethrown, so no exception
            // leaves the check itself.
            result = "The update check failed: " + e;
        }
        // With announce false the result is dropped silently, failures included.
        if (announce) {
            Main.log(result);
        }
    }

    private static InputStream open(String address) throws IOException {
        URLConnection connection = new URL(address).openConnection();
        // The whole check runs inside the constructor on the calling thread, so these cap each
        // connect and each read at 5 seconds.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setRequestProperty("User-Agent", "CustomServerMessages Updater");
        return connection.getInputStream();
    }

    /** Compares dot-separated version numbers, a missing part counting as 0. */
    private static boolean isNewer(String remote, String local) {
        String[] r = remote.split("\\.");
        String[] l = local.split("\\.");
        // Parts are compared one by one as integers. "1.0.1" against "1.0" gives 1 > 0, so it is
        // newer; "1.10" beats "1.9"; "1.0" equals "1.0.0" and is not newer.
        for (int i = 0; i < Math.max(r.length, l.length); i++) {
            int a = i < r.length ? Integer.parseInt(r[i]) : 0;
            int b = i < l.length ? Integer.parseInt(l[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }
}
