/*
 * Reads every system chat message the client receives and runs three checks in order, stopping at
 * the first hit. Builder start or completion lines update a static builder-to-task map that other
 * code reads and clears through getBuilderTask and clearBuilderTask. Colonist death lines are
 * split into name and cause for DeathLog. Warehouse-full lines become a WarehouseAlert. Death and
 * warehouse records are both stamped with the in-game day and DeathLog's scope key.
 */
package com.dordefen.client;

import com.dordefen.DordeFen;
import com.dordefen.client.data.DeathLog;
import com.dordefen.client.data.WarehouseAlert;
import com.mojang.logging.LogUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;

import org.slf4j.Logger;

/**
 * Watches system chat for:
 *  - Builder-task messages
 *  - Colonist-death messages ("<Name> <cause>")
 *  - Warehouse-full messages ("The Warehouse is full, please ..." etc.)
 */
@EventBusSubscriber(modid = DordeFen.MOD_ID, value = Dist.CLIENT)
public final class ChatCaptureEvents {
    private ChatCaptureEvents() {}

    private static final Logger LOGGER = LogUtils.getLogger();

    // ---------------- Builder tasks ----------------
    private static final ConcurrentHashMap<String, String> BUILDER_TASKS = new ConcurrentHashMap<>();

    /**
     * Group 1 is the builder name and group 2 the task, both trimmed before storage; matches() is
     * used, so the whole message must fit the pattern.
     */
    private static final Pattern BUILDER_START_PATTERN = Pattern.compile(
            "^Builder (.+): I've started work on (.+)!$");
    private static final Pattern BUILDER_COMPLETE_PATTERN = Pattern.compile(
            "^Builder (.+): Completed building .+ on the .+ side of the colony\\.$");
    private static final Pattern BUILDER_REPAIR_COMPLETE_PATTERN = Pattern.compile(
            "^Builder (.+): Completed repair of .+ on the .+ side of the colony\\.$");

    /**
     * Returns null when no start message has been seen for that exact trimmed name, or after a
     * completion or repair message has removed it.
     */
    public static String getBuilderTask(String builderName) {
        return BUILDER_TASKS.get(builderName);
    }

    public static void clearBuilderTask(String builderName) {
        BUILDER_TASKS.remove(builderName);
    }

    // ---------------- Death messages ----------------
    // The text before this marker carries the colonist's name and the cause of death.
    private static final String DEATH_MARKER = "They died on the";

    // ---------------- Warehouse-full messages ----------------
    // Matched as *phrases* (contains) rather than anchored regexes. Any of these variants
    // counts as a "warehouse full" event.
    private static final String[] WAREHOUSE_FULL_PHRASES = new String[] {
        "The Warehouse is full, please upgrade it!",
        "The Warehouse is full, please pay an emerald block to upgrade the racks!",
        "The Warehouse is full, please build another one and make some space!",
    };

    @SubscribeEvent
    public static void onSystemChat(ClientChatReceivedEvent.System event) {
        String raw = event.getMessage().getString();
        if (raw == null || raw.isEmpty()) return;

        // 1) Builder-task tracking: update on start or completion.
        Matcher startMatcher = BUILDER_START_PATTERN.matcher(raw);
        // A new start message for the same builder overwrites the earlier task; the return keeps
        // one message from also being read as a death or warehouse event.
        if (startMatcher.matches()) {
            BUILDER_TASKS.put(startMatcher.group(1).trim(), startMatcher.group(2).trim());
            return;
        }
        Matcher completeMatcher = BUILDER_COMPLETE_PATTERN.matcher(raw);
        if (completeMatcher.matches()) {
            BUILDER_TASKS.remove(completeMatcher.group(1).trim());
            return;
        }
        // Clear the builder-task tracking entry on repair completion too.
        Matcher repairCompleteMatcher = BUILDER_REPAIR_COMPLETE_PATTERN.matcher(raw);
        if (repairCompleteMatcher.matches()) {
            BUILDER_TASKS.remove(repairCompleteMatcher.group(1).trim());
            return;
        }

        // 2) Colonist death.
        int deathIdx = raw.indexOf(DEATH_MARKER);
        // The marker needs text before it to yield a name and cause; for "Bob was slain by a
        // Zombie. They died on the ..." the part passed on is "Bob was slain by a Zombie."
        if (deathIdx > 0) {
            handleDeathMessage(raw.substring(0, deathIdx).trim());
            return;
        }

        // 3) Warehouse full.
        for (String phrase : WAREHOUSE_FULL_PHRASES) {
            // contains() lets a phrase match with extra text around it; the first matching phrase
            // records a single alert.
            if (raw.contains(phrase)) {
                handleWarehouseFull();
                return;
            }
        }
    }

    private static void handleWarehouseFull() {
        // Day stays 0 when there is no client level or reading it throws; 24000 game ticks make
        // one in-game day, so tick 50000 gives day 2.
        long gameDay = 0;
        try {
            ClientLevel level = Minecraft.getInstance().level;
            if (level != null) gameDay = level.getGameTime() / 24000;
        } catch (Exception e) {
            LOGGER.warn("DordeFen: failed to determine current in-game day for warehouse-full alert", e);
        }
        WarehouseAlert.record(gameDay, DeathLog.currentScopeKey());
    }

    private static void handleDeathMessage(String deathstring) {
        // Strip a trailing period.
        if (deathstring.endsWith(".")) {
            deathstring = deathstring.substring(0, deathstring.length() - 1).trim();
        }

        // Split name from cause at " was ", else " got ", else " died ".
        String name = null, cause = deathstring;
        int splitIdx = -1;
        int wasIdx = deathstring.indexOf(" was ");
        int gotIdx = deathstring.indexOf(" got ");
        int diedIdx = deathstring.indexOf(" died ");
        // Separators are tried by priority, not by position: " was " wins even if " got " appears
        // earlier in the text.
        if (wasIdx > 0) { splitIdx = wasIdx; }
        else if (gotIdx > 0) { splitIdx = gotIdx; }
        else if (diedIdx > 0) { splitIdx = diedIdx; }
        if (splitIdx > 0) {
            name = deathstring.substring(0, splitIdx).trim();
            // The cause starts just after the leading space, so it keeps the verb: "Bob was slain
            // by a Zombie" gives name "Bob" and cause "was slain by a Zombie".
            cause = deathstring.substring(splitIdx + 1).trim();
        }

        // With no separator found, the whole text stays as the cause and the entry is recorded
        // under a placeholder name.
        if (name == null || name.isEmpty()) {
            name = "Unknown Colonist";
            LOGGER.warn("DordeFen: couldn't split name/cause from death message, "
                + "showing as Unknown Colonist. Raw text: \"{}\"", deathstring);
        }

        long gameDay = 0;
        try {
            ClientLevel level = Minecraft.getInstance().level;
            if (level != null) gameDay = level.getGameTime() / 24000;
        } catch (Exception e) {
            LOGGER.warn("DordeFen: failed to determine current in-game day for death log entry", e);
        }
        DeathLog.record(name, cause, gameDay, DeathLog.currentScopeKey());
    }
}
