package de.lanbedex.Petting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import org.bukkit.plugin.Plugin;

import standin.Console;
import standin.StandInServer;

/**
 * The stand-in server with the built plugin jar, loaded by its plugin.yml and enabled, driven by
 * console lines as a user drives it.
 */
public class Game {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final Console console;
    private int read;
    final Plugin plugin;

    public Game() throws Exception {
        PrintStream out = new PrintStream(printed, true, StandardCharsets.UTF_8);
        System.setOut(out);
        StandInServer server = new StandInServer(out);
        plugin = server.load(new File(System.getProperty("plugin.jar")));
        console = new Console(server);
    }

    /** How often the part stands in the text. */
    public static int count(String text, String part) {
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    /** Runs the lines and returns what the server printed since the last call. */
    public String run(String... lines) {
        for (String line : lines) {
            console.line(line);
        }
        String all = printed.toString(StandardCharsets.UTF_8);
        String fresh = all.substring(read);
        read = all.length();
        return fresh;
    }
}
