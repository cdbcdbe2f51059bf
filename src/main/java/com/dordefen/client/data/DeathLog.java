package com.dordefen.client.data;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.mojang.logging.LogUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Append-only log of citizen deaths, one "scope|day|name|cause" line each. It is pruned by in-game
 * day only when loaded.
 */
public final class DeathLog {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * @param scopeKey which colony this entry belongs to, in the form "&lt;server-or-world key&gt;:&lt;colony id&gt;"
     *                 (e.g. "mp:play.example:3" or "sp:My New World:1"), so the
     *                 dashboard never shows deaths from a different server's world or a different
     *                 colony than the one currently being viewed.
     */
    public record Entry(String scopeKey, String citizenName, String cause, long dayCaptured) {}

    private static final List<Entry> entries = new ArrayList<>();
    private static boolean loaded = false;
    /**
     * Shared by both key methods, so at most one identity warning is logged per session.
     */
    private static boolean loggedScopeKeyFailure = false;

    // Deaths older than this many in-game days stop showing in the hub.
    private static final int EXPIRY_DAYS = 10;

    private DeathLog() {}

    private static Path logPath() {
        return FMLPaths.CONFIGDIR.get().resolve("dordefen_deaths.log");
    }

    /** The server-or-world key this dashboard belongs to (no colony id); see {@link #currentScopeKey()}. */
    public static String currentWorldKey() {
        try {
            Minecraft mc = Minecraft.getInstance();
            // Stays "unknown" when neither a remote server nor an integrated server is present, so
            // all such sessions share one key.
            String worldKey = "unknown";
            try {
                ServerData server = mc.getCurrentServer();
                if (server != null) {
                    worldKey = "mp:" + server.ip;
                } else if (mc.hasSingleplayerServer() && mc.getSingleplayerServer() != null) {
                    worldKey = "sp:" + mc.getSingleplayerServer().getWorldData().getLevelName();
                }
            } catch (Throwable t) {
                if (!loggedScopeKeyFailure) {
                    loggedScopeKeyFailure = true;
                    LOGGER.warn("DordeFen: failed to determine server/world identity", t);
                }
            }
            return worldKey;
        } catch (Throwable t) {
            return "unknown";
        }
    }

    /**
     * A key identifying which colony's death log to show: the current server/world plus the
     * client player's own colony id, so two different colonies on the same server/world keep
     * separate death logs.
     */
    public static String currentScopeKey() {
        try {
            Minecraft mc = Minecraft.getInstance();
            // Returns plain "unknown", with no world part or colony id, before a player and level
            // exist.
            if (mc.player == null || mc.level == null) return "unknown";
            String worldKey = currentWorldKey();
            // 0 when the player owns no colony or the lookup fails, giving "<world>:0".
            int colonyId = 0;
            try {
                IColony colony = IColonyManager.getInstance().getIColonyByOwner(mc.level, mc.player);
                if (colony != null) colonyId = colony.getID();
            } catch (Throwable t) {
                if (!loggedScopeKeyFailure) {
                    loggedScopeKeyFailure = true;
                    LOGGER.warn("DordeFen: failed to determine colony ID for death log scoping", t);
                }
            }
            return worldKey + ":" + colonyId;
        } catch (Throwable t) {
            return "unknown";
        }
    }

    /** The server-or-world part of a scope key, whose clock its entries' days were read from. */
    private static String worldOf(String scopeKey) {
        int colon = scopeKey.lastIndexOf(':');
        return colon < 0 ? scopeKey : scopeKey.substring(0, colon);
    }

    private static void loadIfNeeded(long currentDay, String scopeKey) {
        if (loaded) return;
        // Set before reading, so a failed load is not retried, and entries read before an error
        // stay in memory.
        loaded = true;
        try {
            Path path = logPath();
            if (Files.exists(path)) {
                boolean droppedAny = false;
                for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                    // The limit of 4 keeps any extra '|' inside the cause field. Lines with fewer
                    // fields, or a non-numeric day, are skipped.
                    String[] parts = line.split("\\|", 4);
                    if (parts.length != 4) continue;
                    try {
                        long day = Long.parseLong(parts[1]);
                        // Kept when at most 10 days old. For example, on day 15 an entry from day
                        // 5 stays and one from day 4 is dropped. currentDay is this world's day, so
                        // another world's entries are kept as they are.
                        if (currentDay - day <= EXPIRY_DAYS || !worldOf(parts[0]).equals(worldOf(scopeKey))) {
                            entries.add(new Entry(parts[0], parts[2], parts[3], day));
                        } else {
                            droppedAny = true;
                        }
                    } catch (NumberFormatException ignored) {}
                }
                // Rewrite the file with only the non-expired entries, and only when something
                // actually expired on this load, so loads with nothing to prune cost no extra disk I/O.
                if (droppedAny) rewriteFile();
            }
        } catch (Exception e) {
            LOGGER.warn("DordeFen: failed to load death log from disk", e);
        }
    }

    private static void rewriteFile() {
        try {
            Path path = logPath();
            Files.createDirectories(path.getParent());
            StringBuilder sb = new StringBuilder();
            for (Entry e : entries) {
                sb.append(e.scopeKey())
                        .append('|')
                        .append(e.dayCaptured())
                        .append('|')
                        .append(e.citizenName())
                        .append('|')
                        .append(e.cause())
                        .append(System.lineSeparator());
            }
            // Replaces the whole file, unlike record(), which appends.
            Files.write(path, sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LOGGER.warn("DordeFen: failed to rewrite death log after pruning expired entries", e);
        }
    }

    /**
     * Returns a fresh list. Expiry is checked again because entries loaded earlier may have aged
     * past the limit since.
     */
    public static List<Entry> getEntries(long currentDay, String scopeKey) {
        loadIfNeeded(currentDay, scopeKey);
        List<Entry> fresh = new ArrayList<>();
        for (Entry e : entries) {
            if (e.scopeKey().equals(scopeKey) && currentDay - e.dayCaptured() <= EXPIRY_DAYS) {
                fresh.add(e);
            }
        }
        return fresh;
    }

    public static void record(String citizenName, String cause, long currentDay, String scopeKey) {
        loadIfNeeded(currentDay, scopeKey);
        // The in-memory entry keeps the unsanitized name and cause. Only the written line is
        // cleaned.
        entries.add(new Entry(scopeKey, citizenName, cause, currentDay));

        try {
            Path path = logPath();
            Files.createDirectories(path.getParent());
            // Pipes and newlines would break the one-entry-per-line "scope|day|name|cause"
            // format, so replace them before writing.
            String safeName = citizenName.replace("|", "/").replace("\n", " ");
            String safeCause = cause.replace("|", "/").replace("\n", " ");
            String safeScope = scopeKey.replace("|", "/").replace("\n", " ");
            String line = safeScope + "|" + currentDay + "|" + safeName + "|" + safeCause + System.lineSeparator();
            Files.write(path, line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (Exception e) {
            LOGGER.warn("DordeFen: failed to write new death entry to disk", e);
        }
    }
}
