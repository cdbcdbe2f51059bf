/*
 * Remembers, per scope key, the last in-game day a warehouse-full warning was recorded, kept in a
 * properties file in the config directory. record overwrites that day and saves the whole map, and
 * isActive compares it with the current day. Both call loadIfNeeded first, which reads the file at
 * most once per session.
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

public final class WarehouseAlert {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Properties PROPS = new Properties();
    private static boolean loaded = false;

    // A warehouse alert counts as "active" for this many in-game days after the most recent
    // "warehouse is full" report for the same colony.
    private static final int EXPIRY_DAYS = 2;

    private WarehouseAlert() {}

    private static Path filePath() {
        return FMLPaths.CONFIGDIR.get().resolve("dordefen_warehouse_alert.properties");
    }

    private static void loadIfNeeded() {
        if (loaded) return;
        // Flagged before reading, so a failed load is not retried and the alert map starts empty.
        loaded = true;
        Path path = filePath();
        if (!Files.exists(path)) return;
        try (InputStream in = Files.newInputStream(path)) {
            PROPS.load(in);
        } catch (IOException e) {
            LOGGER.warn("DordeFen: failed to load warehouse-alert data from disk", e);
        }
    }

    private static void save() {
        try {
            Path path = filePath();
            Files.createDirectories(path.getParent());
            try (OutputStream out = Files.newOutputStream(path)) {
                PROPS.store(out, "Colony Dashboard - last in-game day a warehouse-full warning was seen, "
                        + "per server/colony (<world key>=<day>). Delete a line to clear that alert "
                        + "immediately; it also auto-expires " + EXPIRY_DAYS + " in-game days after the last report.");
            }
        } catch (IOException e) {
            LOGGER.warn("DordeFen: failed to save warehouse-alert data to disk", e);
        }
    }

    public static void record(long day, String scopeKey) {
        loadIfNeeded();
        // A newer report replaces the older day, so the two-day window always counts from the most
        // recent call.
        PROPS.setProperty(scopeKey, String.valueOf(day));
        save();
    }

    /** Whether a warehouse-full warning was seen recently enough (by this colony) to still be shown. */
    public static boolean isActive(long currentDay, String scopeKey) {
        loadIfNeeded();
        String raw = PROPS.getProperty(scopeKey);
        if (raw == null) return false;
        try {
            long reportedDay = Long.parseLong(raw.trim());
            // Active while the gap is at most two days. For example, a report on day 7 stays
            // active through day 9 and is off on day 10. A stored day later than currentDay gives
            // a negative gap, which also counts as active.
            return (currentDay - reportedDay) <= EXPIRY_DAYS;
        } catch (NumberFormatException e) {
            // A stored value that isn't a whole number is treated as no alert.
            return false;
        }
    }
}
