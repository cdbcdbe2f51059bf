/*
 * Checks that each dashboard tab and hub page shows the shown colony's data. Also checks the
 * placeholders when there is no colony and the clear messages when a colony has nothing to report.
 * Setup lines in a script build colonies, citizens, work orders, requests, day counters and stats
 * before the key presses and renders.
 */
package com.dordefen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ColonyDataReaderTest {
    private static final String HINT = "← → tabs  ·  K close";
    private static final String PAGING = "↑ ↓ or scroll to page";
    private static final String NAV = "← → to switch pages   ·   Esc to close";
    /**
     * Gives ten frames: the five dashboard tabs from Builders to Statistics, then the hub's
     * Citizens, Builders, Sick, Deaths and Statistics pages.
     */
    private static final String EVERY_TAB_AND_PAGE = "key K\n" + "key RIGHT\nrender\n".repeat(5)
            + "key K\nkey C\nrender\n" + "key RIGHT\nrender\n".repeat(4);

    @Test
    void everyTabAndPageShowsTheShownColonysData(@TempDir Path dir) {
        // Citizen fields run colony, visible status, job, home, work building and name. Colony 2's
        // Intruder must never show, and the work order at 0,0,0 matches no builder's work
        // building.
        String[] frames = Game.frames(Game.play(dir, Game.WORLD + """
                colony 2 Alex manager Hilltop
                citizen 2 - builder - 20,64,20 Intruder
                citizen 1 working builder 10,64,10 20,64,20 Bob Mason
                citizen 1 - builder 12,64,10 30,64,30 Ann Stone
                citizen 1 sick farmer 14,64,10 40,64,40 Carl Field
                citizen 1 working miner - 50,64,50 Dora Deep
                citizen 1 - - 16,64,10 - Eve Idle
                workorder 1 20,64,20 Town Hall level 2
                workorder 1 30,64,30 Tower
                workorder 1 0,0,0 Unclaimed Road
                request 1 com.minecolonies.building.builder 64 Oak Planks
                request 1 Storage 1 Iron Hoe
                day 1 1
                stat 1 trees_cut 100 5
                day 1 2
                stat 1 trees_cut 120 7
                stat 1 blocks_placed 900 0
                stat 1 item_used;com.minecolonies.building.builder 3 1
                chat Builder Bob Mason: I've started work on Town Hall!
                chat Fred Flint was slain by Zombie. They died on the east side of the colony.
                """ + EVERY_TAB_AND_PAGE));

        // Bob shows his chat task, then his hut's work order; Ann's claimed Tower still leaves her
        // Idle.
        assertEquals(List.of("Builders: 2", "  Bob Mason — Working", "  - Town Hall", "  - Town Hall level 2",
                "  Ann Stone — Idle", "  - Tower", HINT), Game.texts(frames[0]));
        // The builder's hut key is translated, while "Storage" has no translation and shows as
        // given.
        assertEquals(List.of("Open requests: 2", "Builder's Hut", "  64 Oak Planks", "Storage", "  1 Iron Hoe",
                HINT), Game.texts(frames[1]));
        // Counts five citizens of colony 1, and only Eve has no job.
        assertEquals(List.of("Citizens: 5, unemployed: 1", "Sick: 1", "  Carl Field (Farmer)", HINT),
                Game.texts(frames[2]));
        assertTrue(frames[2].contains("#FF701010 Sick: 1"));
        assertEquals(List.of("Recent deaths: 1", "  Fred Flint was slain by Zombie (today)", HINT),
                Game.texts(frames[3]));
        // The second day line makes day 2 current, so trees cut reads 120 with 7 today. Blocks
        // placed has 0 today and so no suffix.
        assertEquals(List.of("Colony", "  blocks placed: 900", "  trees cut: 120 (today: 7)", "item used",
                "  Builder's Hut: 3 (today: 1)", HINT), Game.texts(frames[4]));
        assertTrue(Game.texts(frames[5]).containsAll(List.of("Bob Mason — Working", "Ann Stone — Active",
                "Carl Field — Sick", "── Unemployed (1) ──")));
        // subList skips the tab strip at index 0.
        assertEquals(List.of("── Builders (2) ──", "Bob Mason — Working", "Town Hall", "Town Hall level 2",
                "Ann Stone — Idle", "Tower", PAGING, NAV), Game.texts(frames[6]).subList(1, 9));
        assertEquals(List.of("── Sick Citizens (1) ──", "Carl Field (Farmer)", "Home: 14, 64, 10", PAGING, NAV),
                Game.texts(frames[7]).subList(1, 6));
        assertEquals(List.of("── Recent Deaths (1) ──", "Fred Flint", "was slain by Zombie", "today", PAGING, NAV),
                Game.texts(frames[8]).subList(1, 7));
        assertEquals(List.of("── Colony ──", "blocks placed: 900", "trees cut: 120 (today: 7)", "── item used ──",
                "Builder's Hut: 3 (today: 1)", PAGING, NAV), Game.texts(frames[9]).subList(1, 8));
    }

    @Test
    void withNoColonyTheDashboardShowsThePlaceholderAndThePagesTheirEmptyMessages(@TempDir Path dir) {
        // The first run has a player and a world but no colony. The second has no world line, and
        // its cover shows the placeholder's name, owner and id.
        String[] frames = Game.frames(Game.play(dir, "player Steve\nsingleplayer Test World\n" + EVERY_TAB_AND_PAGE));

        assertTrue(Game.texts(frames[0]).containsAll(List.of("No data", HINT)));
        String cover = Game.frames(Game.play(dir, "player Steve\nkey K\nrender\n"))[0];
        assertTrue(Game.texts(cover).containsAll(List.of("No colony found", "Owner: Unknown", "Colony ID: 0")));
        assertTrue(frames[5].contains("No citizens found."));
        assertTrue(frames[6].contains("No builders found."));
        assertTrue(frames[7].contains("All colonists healthy!"));
        assertTrue(frames[8].contains("No deaths tracked yet."));
        assertTrue(frames[9].contains("No statistics tracked yet."));
    }

    @Test
    void aColonyWithNothingToReportSaysSoAndSyncingToTheOwnColonySaysItIsOwned(@TempDir Path dir) {
        // C, LEFT and ENTER sync to the player's own colony from the hub's Sync page. After Esc,
        // the dashboard cover says so. The renders then show Requests, Health, and Statistics
        // after skipping Deaths.
        String[] frames = Game.frames(Game.play(dir, Game.WORLD + """
                citizen 1 - farmer - - Gus
                key C
                key LEFT
                key ENTER
                key ESCAPE
                key K
                render
                key RIGHT
                key RIGHT
                render
                key RIGHT
                render
                key RIGHT
                key RIGHT
                render
                """));

        assertTrue(frames[0].contains("(Synced to your own colony)"));
        assertEquals(List.of("All requests clear", HINT), Game.texts(frames[1]));
        assertTrue(frames[1].contains("#FF1A4A1A All requests clear"));
        // Gus has a job, so no one is unemployed.
        assertEquals(List.of("Citizens: 1, unemployed: 0", "All citizens healthy", HINT), Game.texts(frames[2]));
        assertTrue(frames[2].contains("#FF1A4A1A All citizens healthy"));
        assertEquals(List.of("No statistics yet", HINT), Game.texts(frames[3]));
    }
}
