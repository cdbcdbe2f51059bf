/*
 * Turns the MineColonies client views of the shown colony into the dashboard snapshot and the
 * hub's lists. Each public reader passes one private builder to readShownColony. That method picks
 * the colony: the synced id for the current world key first, else the player's own. It returns a
 * fallback when there is no player, level or colony, or when anything is thrown. snapshot reuses
 * builders, sick, deaths and statistics, so the dashboard tabs and the hub pages share one set of
 * rules. Builder tasks are looked up in ChatCaptureEvents by citizen name. Deaths and the
 * warehouse alert are looked up in DeathLog and WarehouseAlert by current scope key and game day.
 */
package com.dordefen.client.data;

import com.dordefen.client.ChatCaptureEvents;
import com.minecolonies.api.colony.ICitizenDataView;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.IColonyView;
import com.minecolonies.api.colony.buildings.views.IBuildingView;
import com.minecolonies.api.colony.managers.interfaces.IStatisticsManager;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.workorders.IWorkOrderView;
import com.minecolonies.api.entity.citizen.VisibleCitizenStatus;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.slf4j.Logger;

/**
 * Where the MineColonies colony views meet what the chat capture, the death log, the warehouse alert
 * and the sync choice keep: the dashboard's snapshot and the hub pages' lists, for the shown colony.
 */
public final class ColonyDataReader {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Compared with equals against each citizen's job, so only a job string exactly equal to this
     * id counts as a builder.
     */
    private static final String BUILDER_JOB = "com.minecolonies.job.builder";
    /**
     * Static, so one warning per client session covers every read; the dashboard reads every frame.
     */
    private static boolean loggedReadFailure = false;

    /**
     * Status is "Working" only while the chat capture holds a task for this builder's name,
     * otherwise "Idle". Tasks list that chat task first, then the names of work orders claimed by
     * the builder's work building.
     */
    public record BuilderBrowserEntry(String name, String status, List<String> tasks) {}

    /**
     * Status is the translated visible status, or "Active" when the citizen has none. jobLabel is
     * the job component's text.
     */
    public record CitizenBrowserEntry(String name, String status, String jobLabel) {}

    /**
     * Home is the home building's position as a short string such as "14, 64, 10", or null when
     * the citizen has no home building.
     */
    public record SickCitizenEntry(String name, String job, String home) {}

    /**
     * When counts back from the current game day: "today", "1 day ago" or "N days ago".
     */
    public record DeathBrowserEntry(String name, String cause, String when, String location) {}

    public record StatCategory(String categoryLabel, List<StatEntry> entries) {}

    /**
     * Count is the stat's all-time total; today is its total within the colony's current day only,
     * and is shown only when above zero.
     */
    public record StatEntry(String label, int count, int today) {}

    private ColonyDataReader() {}

    public static DordeFenSnapshot read() {
        return readShownColony(ColonyDataReader::snapshot, DordeFenSnapshot.placeholder());
    }

    public static List<BuilderBrowserEntry> readBuildersForBrowser() {
        return readShownColony(ColonyDataReader::builders, List.of());
    }

    public static List<CitizenBrowserEntry> readCitizensForBrowser() {
        return readShownColony(ColonyDataReader::citizens, List.of());
    }

    public static List<SickCitizenEntry> readSickForBrowser() {
        return readShownColony(ColonyDataReader::sick, List.of());
    }

    /**
     * The death log doesn't come from the colony view, so the lambda ignores its argument. The
     * shown-colony check still yields an empty list when no colony is shown.
     */
    public static List<DeathBrowserEntry> readDeathsForBrowser() {
        return readShownColony(colony -> deaths(), List.of());
    }

    public static List<StatCategory> readStatisticsForBrowser() {
        return readShownColony(ColonyDataReader::statistics, List.of());
    }

    /**
     * Gives the fallback with no player, level or colony, and when MineColonies data can't be read,
     * so the dashboard and the hub never fail over it.
     */
    private static <T> T readShownColony(Function<IColonyView, T> reader, T fallback) {
        try {
            IColonyView colony = shownColony();
            // A null colony returns the fallback without calling the reader, so each reader may
            // assume a colony, a loaded level and a player.
            return colony == null ? fallback : reader.apply(colony);
        } catch (Throwable t) {
            if (!loggedReadFailure) {
                loggedReadFailure = true;
                LOGGER.warn("DordeFen: failed to read colony data (likely a MineColonies API mismatch)", t);
            }
            return fallback;
        }
    }

    /** The synced colony of this world while the client has it loaded, else the player's own. */
    private static IColonyView shownColony() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return null;
        // A synced id whose colony isn't among this level's colony views falls through to the
        // player's own colony.
        Integer syncedId = ColonySync.getSyncedColonyId(DeathLog.currentWorldKey());
        if (syncedId != null) {
            for (IColonyView view : IColonyManager.getInstance().getColonyViews(mc.level)) {
                if (view.getID() == syncedId) return view;
            }
        }
        // The pattern check turns a null or non-view result into null.
        return IColonyManager.getInstance().getIColonyByOwner(mc.level, mc.player) instanceof IColonyView own ? own : null;
    }

    /** The day ChatCaptureEvents records with. */
    private static long currentDay() {
        // A day is 24000 ticks and the division floors: game time 288000 gives day 12, and 23999
        // is still day 0. The level is non-null here because callers only run after shownColony
        // found one.
        return Minecraft.getInstance().level.getGameTime() / 24000;
    }

    private static DordeFenSnapshot snapshot(IColonyView colony) {
        Minecraft mc = Minecraft.getInstance();

        List<BuilderBrowserEntry> builders = builders(colony);
        List<String> builderLines = new ArrayList<>();
        // Gives lines such as "Builders: 2", "  Bob Mason — Working" and "  - Town Hall".
        builderLines.add("Builders: " + builders.size());
        for (BuilderBrowserEntry builder : builders) {
            builderLines.add("  " + builder.name() + " — " + builder.status());
            for (String task : builder.tasks()) {
                builderLines.add("  - " + task);
            }
        }

        // The request manager stays null until the server first sends request data, and a building
        // throws when asked for its requests before that.
        List<String> requestsByBuilding = new ArrayList<>();
        int requestCount = 0;
        if (colony.getRequestManager() != null) {
            for (IBuildingView building : colony.getBuildings()) {
                List<IRequest<?>> open = building.getOpenRequestsOfBuilding();
                // A building with no open requests gets no header line.
                if (open.isEmpty()) continue;
                // The display name is a translation key resolved in the client's language; a key
                // with no translation shows as itself.
                requestsByBuilding.add(Component.translatable(building.getBuildingDisplayName()).getString());
                for (IRequest<?> request : open) {
                    requestsByBuilding.add("  " + request.getShortDisplayString().getString());
                }
                requestCount += open.size();
            }
        }
        List<String> requestLines = new ArrayList<>();
        // When the alert is active for this scope and day, its line goes above the request count.
        if (WarehouseAlert.isActive(currentDay(), DeathLog.currentScopeKey())) {
            requestLines.add("⚠ The Warehouse is full!");
        }
        requestLines.add(requestCount == 0 ? "All requests clear" : "Open requests: " + requestCount);
        requestLines.addAll(requestsByBuilding);

        int unemployedCount = 0;
        for (ICitizenDataView citizen : colony.getCitizens().values()) {
            // An empty job string counts as unemployed.
            if (citizen.getJob().isEmpty()) unemployedCount++;
        }
        List<SickCitizenEntry> sick = sick(colony);
        List<String> healthLines = new ArrayList<>();
        healthLines.add("Citizens: " + colony.getCitizens().size() + ", unemployed: " + unemployedCount);
        healthLines.add(sick.isEmpty() ? "All citizens healthy" : "Sick: " + sick.size());
        for (SickCitizenEntry entry : sick) {
            healthLines.add("  " + entry.name() + " (" + entry.job() + ")");
        }

        List<DeathBrowserEntry> deaths = deaths();
        List<String> deathLines = new ArrayList<>();
        deathLines.add("Recent deaths: " + deaths.size());
        for (DeathBrowserEntry death : deaths) {
            deathLines.add("  " + death.name() + " " + death.cause() + " (" + death.when() + ")");
        }

        List<String> statisticsLines = new ArrayList<>();
        for (StatCategory category : statistics(colony)) {
            statisticsLines.add(category.categoryLabel());
            for (StatEntry entry : category.entries()) {
                // Gives "  trees cut: 120 (today: 7)", or "  blocks placed: 900" when nothing was
                // counted today.
                statisticsLines.add("  " + entry.label() + ": " + entry.count()
                        + (entry.today() > 0 ? " (today: " + entry.today() + ")" : ""));
            }
        }
        // Used only when the statistics manager reports no stat types.
        if (statisticsLines.isEmpty()) statisticsLines.add("No statistics yet");

        // The synced flag holds only when the synced id equals this colony's id, which can be the
        // player's own colony. The null check comes first, so the Integer is never unboxed as
        // null. Ownership compares the owner's UUID with the player's.
        Integer syncedId = ColonySync.getSyncedColonyId(DeathLog.currentWorldKey());
        return new DordeFenSnapshot(
                colony.getName(),
                colony.getPermissions().getOwnerName(),
                colony.getID(),
                sick.size(),
                requestCount,
                builderLines,
                requestLines,
                healthLines,
                statisticsLines,
                deathLines,
                unemployedCount,
                syncedId != null && syncedId == colony.getID(),
                colony.getPermissions().getOwner().equals(mc.player.getUUID()));
    }

    private static List<BuilderBrowserEntry> builders(IColonyView colony) {
        List<BuilderBrowserEntry> builders = new ArrayList<>();
        for (ICitizenDataView citizen : colony.getCitizens().values()) {
            if (!BUILDER_JOB.equals(citizen.getJob())) continue;
            // Looked up by name, so two builders with the same name get the same captured task.
            String task = ChatCaptureEvents.getBuilderTask(citizen.getName());
            List<String> tasks = new ArrayList<>();
            if (task != null) tasks.add(task);
            // A work order is claimed by the builder's hut, which is the builder's work building.
            for (IWorkOrderView order : colony.getWorkOrders()) {
                if (order.getClaimedBy().equals(citizen.getWorkBuilding())) {
                    tasks.add(order.getDisplayName().getString());
                }
            }
            // Work orders alone leave a builder "Idle"; only a captured chat task makes it
            // "Working".
            builders.add(new BuilderBrowserEntry(citizen.getName(), task != null ? "Working" : "Idle", tasks));
        }
        return builders;
    }

    private static List<CitizenBrowserEntry> citizens(IColonyView colony) {
        List<CitizenBrowserEntry> citizens = new ArrayList<>();
        for (ICitizenDataView citizen : colony.getCitizens().values()) {
            VisibleCitizenStatus status = citizen.getVisibleStatus();
            // A null visible status is shown as "Active".
            citizens.add(new CitizenBrowserEntry(citizen.getName(),
                    status == null ? "Active" : Component.translatable(status.getTranslationKey()).getString(),
                    citizen.getJobComponent().getString()));
        }
        return citizens;
    }

    private static List<SickCitizenEntry> sick(IColonyView colony) {
        List<SickCitizenEntry> sick = new ArrayList<>();
        for (ICitizenDataView citizen : colony.getCitizens().values()) {
            // The visible status is the only sickness signal a client has.
            if (citizen.getVisibleStatus() != VisibleCitizenStatus.SICK) continue;
            sick.add(new SickCitizenEntry(citizen.getName(), citizen.getJobComponent().getString(),
                    citizen.getHomeBuilding() == null ? null : citizen.getHomeBuilding().toShortString()));
        }
        return sick;
    }

    /** The log keeps no location, so it stays null. */
    private static List<DeathBrowserEntry> deaths() {
        // Lists only what DeathLog returns for this day and the current scope. The age is a plain
        // day difference: captured on day 0 and read on day 10 gives "10 days ago".
        long day = currentDay();
        List<DeathBrowserEntry> deaths = new ArrayList<>();
        for (DeathLog.Entry entry : DeathLog.getEntries(day, DeathLog.currentScopeKey())) {
            long ago = day - entry.dayCaptured();
            String when = ago == 0 ? "today" : ago == 1 ? "1 day ago" : ago + " days ago";
            deaths.add(new DeathBrowserEntry(entry.citizenName(), entry.cause(), when, null));
        }
        return deaths;
    }

    /**
     * Ids of the form "&lt;stat&gt;;&lt;detail translation key&gt;" are grouped under their stat, plain
     * ids under one "Colony" category.
     */
    private static List<StatCategory> statistics(IColonyView colony) {
        IStatisticsManager stats = colony.getStatisticsManager();
        // The today figure uses the colony's own day counter, not the game-time day, as the
        // one-day period from today to today.
        int today = colony.getDay();
        Map<String, List<StatEntry>> grouped = new LinkedHashMap<>();
        // TreeSet sorts the ids and LinkedHashMap keeps first-seen order, so categories follow
        // their alphabetically first id. For example, blocks_placed puts "Colony" first,
        // item_used;… adds "item used" next, and trees_cut later joins "Colony".
        for (String id : new TreeSet<>(stats.getStatTypes())) {
            // Splits at the first ';'. "item_used;com.minecolonies.building.builder" becomes
            // category "item used" with the translated key as label, while "trees_cut" becomes
            // label "trees cut" under "Colony".
            int split = id.indexOf(';');
            String category = split < 0 ? "Colony" : id.substring(0, split).replace('_', ' ');
            String label = split < 0 ? id.replace('_', ' ') : Component.translatable(id.substring(split + 1)).getString();
            grouped.computeIfAbsent(category, k -> new ArrayList<>())
                    .add(new StatEntry(label, stats.getStatTotal(id), stats.getStatsInPeriod(id, today, today)));
        }
        List<StatCategory> categories = new ArrayList<>();
        grouped.forEach((label, entries) -> categories.add(new StatCategory(label, entries)));
        return categories;
    }
}
