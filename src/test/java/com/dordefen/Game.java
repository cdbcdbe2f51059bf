package com.dordefen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.main.Main;

/**
 * Runs the start on a session of commands and gives back what it printed. Each run loads the mod and
 * the stand-ins in a class loader of its own, so it begins with fresh state, as a new game start does;
 * only the game directory carries over between runs.
 */
final class Game {
    /** A singleplayer world on day 10 with the player's own colony 1. */
    static final String WORLD = """
            player Steve
            singleplayer Test World
            time 240000
            colony 1 Steve manager Riverside
            """;

    private Game() {
    }

    static String play(Path gameDir, String session) {
        URL classes = Main.class.getProtectionDomain().getCodeSource().getLocation();
        InputStream stdin = System.in;
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, Game.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null) return loaded;
                    try {
                        return findClass(name);
                    } catch (ClassNotFoundException e) {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        }) {
            System.setIn(new ByteArrayInputStream(session.getBytes(StandardCharsets.UTF_8)));
            System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
            loader.loadClass(Main.class.getName()).getMethod("main", String[].class)
                    .invoke(null, (Object) new String[] {gameDir.toString()});
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            System.setIn(stdin);
            System.setOut(stdout);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** What each render drew, in order. */
    static String[] frames(String output) {
        String[] parts = output.split("-- frame --\n");
        return Arrays.copyOfRange(parts, 1, parts.length);
    }

    /** The texts a frame drew, in order. */
    static List<String> texts(String frame) {
        return frame.lines().filter(line -> line.startsWith("text ")).map(line -> line.split(" ", 5)[4]).toList();
    }

    /** Session lines adding count citizens of one job to colony 1, named prefix1, prefix2, ... */
    static String citizens(int count, String job, String prefix) {
        StringBuilder lines = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            lines.append("citizen 1 - ").append(job).append(" - - ").append(prefix).append(i).append('\n');
        }
        return lines.toString();
    }
}
