/*
 * Keeps a per-server/world colony id override in a properties file under the config directory,
 * reading it lazily on first use and rewriting the whole file after each change. The getter,
 * setter and clear method each call loadIfNeeded first, so the shared in-memory Properties is
 * filled from disk before any read or write. save then stores every entry at once. The loaded flag
 * is set before the file is read, so a missing or unreadable file is not retried this session and
 * the map simply starts empty.
 */
package com.dordefen.client.data;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Remembers, per server/world, a colony id to show instead of the player's own colony.
 * Each line is "&lt;server/world key&gt;=&lt;colony id&gt;"; deleting that line (or this file)
 * goes back to the player's own colony.
 */
public final class ColonySync {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Properties PROPS = new Properties();
    private static boolean loaded = false;

    private ColonySync() {}

    private static Path filePath() {
        return FMLPaths.CONFIGDIR.get().resolve("dordefen_sync.properties");
    }

    private static void loadIfNeeded() {
        if (loaded) return;
        // Set before the existence check, so a file created later in the session is never read.
        loaded = true;
        Path path = filePath();
        if (!Files.exists(path)) return;
        try (InputStream in = Files.newInputStream(path)) {
            PROPS.load(in);
        } catch (IOException e) {
            LOGGER.warn("DordeFen: failed to load synced-colony settings from disk", e);
        }
    }

    private static void save() {
        try {
            Path path = filePath();
            Files.createDirectories(path.getParent());
            // newOutputStream truncates any existing file, and store writes every entry. An
            // IOException here is only logged, so the in-memory value still applies until restart.
            try (OutputStream out = Files.newOutputStream(path)) {
                PROPS.store(out, "Colony Dashboard - synced colony per server/world. "
                        + "Each line is <world key>=<colony id>. Use the in-game 'abandon' option "
                        + "(or just delete a line here) to go back to your own owned colony on that server.");
            }
        } catch (IOException e) {
            LOGGER.warn("DordeFen: failed to save synced-colony settings to disk", e);
        }
    }

    /** Returns the synced colony id for this server/world, or null if none is set. */
    public static Integer getSyncedColonyId(String worldKey) {
        loadIfNeeded();
        String raw = PROPS.getProperty(worldKey);
        if (raw == null) return null;
        try {
            // Surrounding spaces are trimmed, so " 3 " gives 3, while a non-numeric value such as
            // "x" gives null, the same as having no entry.
            return Integer.parseInt(raw.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static void setSyncedColonyId(String worldKey, int colonyId) {
        loadIfNeeded();
        PROPS.setProperty(worldKey, String.valueOf(colonyId));
        save();
    }

    public static void clearSync(String worldKey) {
        loadIfNeeded();
        // Writes to disk only when a key was actually present, so clearing an unset world costs no
        // I/O.
        if (PROPS.remove(worldKey) != null) {
            save();
        }
    }
}
