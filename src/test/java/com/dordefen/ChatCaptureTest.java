/*
 * Plays scripted client sessions in a temporary game directory and checks how captured chat lines
 * become builder tasks, death-log lines and warehouse alerts. Results are checked both on disk and
 * in rendered frames. Game.play runs script lines such as chat, key, render and time and returns
 * the output; Game.frames splits that into one string per render, so frames[i] is the i-th render.
 * Files under config in the temporary directory are read back to see what was written and what
 * loading dropped.
 */
package com.dordefen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChatCaptureTest {
    /**
     * K opens the dashboard on its cover, and the first arrow leaves the cover for the Builders
     * tab.
     */
    private static final String OPEN_BUILDERS_TAB = "key K\nkey RIGHT\n";

    @Test
    void aBuilderTaskShowsFromItsStartUntilItsBuildingOrRepairIsCompleted(@TempDir Path dir) {
        // Renders four times: after the start, after the completion, after a start plus a repair
        // completion with no render between, and on the hub's Builders page.
        String[] frames = Game.frames(Game.play(dir, Game.WORLD + "citizen 1 - builder - - Bob Mason\n"
                + OPEN_BUILDERS_TAB + """
                chat Builder Bob Mason: I've started work on Town Hall!
                render
                chat Builder Bob Mason: Completed building Town Hall on the north side of the colony.
                render
                chat Builder Bob Mason: I've started work on Wall!
                chat Builder Bob Mason: Completed repair of Wall on the east side of the colony.
                key C
                key RIGHT
                render
                """));

        assertTrue(frames[0].contains("  Bob Mason — Working\n"));
        assertTrue(frames[0].contains("  - Town Hall\n"));
        // A completed building clears the task, and its task line goes with it.
        assertTrue(frames[1].contains("  Bob Mason — Idle\n"));
        assertFalse(frames[1].contains("Town Hall"));
        assertTrue(frames[2].contains("Bob Mason — Idle\n"), "the hub's Builders page");
        // A repair completion clears its task just as a building completion does.
        assertFalse(frames[2].contains("Wall"));
    }

    @Test
    void aDeathIsLoggedWithDayAndScopeAndShownForThatColony(@TempDir Path dir) throws IOException {
        // Reaches the dashboard's Deaths tab (cover, Builders, wrap to Statistics, Deaths), then
        // the hub's Deaths page (Citizens, wrap to Sync, Statistics, Deaths).
        String[] frames = Game.frames(Game.play(dir, Game.WORLD + """
                chat Fred Flint was slain by Zombie. They died on the east side of the colony.
                key K
                key LEFT
                key LEFT
                key LEFT
                render
                key K
                key C
                key LEFT
                key LEFT
                key LEFT
                render
                """));

        // Each line is the scope key, the capture day, the name and the cause, joined by '|'. The
        // text from "They died" on isn't kept.
        assertEquals(List.of("sp:Test World:1|10|Fred Flint|was slain by Zombie"), deathLog(dir));
        assertTrue(frames[0].contains("  Fred Flint was slain by Zombie (today)"));
        assertTrue(frames[1].contains("── Recent Deaths (1) ──"));
        assertTrue(frames[1].contains("Fred Flint\n"));
    }

    @Test
    void theDeathTextSplitsAtWasThenGotThenDied(@TempDir Path dir) throws IOException {
        Game.play(dir, Game.WORLD + """
                chat Ann got blown up by Creeper. They died on the north side of the colony.
                chat Ben died of hunger. They died on the south side of the colony.
                chat Cat got hit and was slain. They died on the west side of the colony.
                chat Something happened. They died on the east side of the colony.
                chat Dan|Jr was slain by A|B. They died on the east side of the colony.
                chat They died on the west side. The Warehouse is full, please upgrade it!
                """);

        // The split tries " was" before " got" before " died"; Cat's line holds two markers, so
        // the name keeps "got hit and". Text with no marker gets the name "Unknown Colonist". A
        // '|' inside a name or cause becomes '/', so each line keeps exactly four fields.
        assertEquals(List.of(
                "sp:Test World:1|10|Ann|got blown up by Creeper",
                "sp:Test World:1|10|Ben|died of hunger",
                "sp:Test World:1|10|Cat got hit and|was slain",
                "sp:Test World:1|10|Unknown Colonist|Something happened",
                "sp:Test World:1|10|Dan/Jr|was slain by A/B"), deathLog(dir));
        // Properties storage escapes ':' and spaces in the key; the value is the day the phrase
        // was seen.
        assertTrue(Files.readString(dir.resolve("config/dordefen_warehouse_alert.properties"))
                .contains("sp\\:Test\\ World\\:1=10"), "a marker at the very start falls through");
    }

    @Test
    void loadingTheLogDropsThisWorldsEntriesOlderThanTenDaysAndBadLinesAndShowsOnlyThisScope(@TempDir Path dir)
            throws IOException {
        Files.createDirectories(dir.resolve("config"));
        // Relative to day 10, day -1 is eleven days old and day 0 exactly ten. The rest are
        // another world's line, another scope's line, a line with no fields, and a line whose day
        // isn't a number.
        Files.write(dir.resolve("config/dordefen_deaths.log"), List.of(
                "sp:Test World:1|-1|Old Timer|was slain",
                "sp:Other World:1|-1|Other Clock|fell",
                "sp:Test World:1|0|Recent|was shot",
                "sp:Test World:2|10|Elsewhere|drowned",
                "not a death line",
                "sp:Test World:1|x|Bad Day|fell",
                "sp:Test World:1|10|Pipe|was hit|twice"));

        String page = Game.frames(Game.play(dir, Game.WORLD + "key C\nkey LEFT\nkey LEFT\nkey LEFT\nrender\n"))[0];

        // Only this world's too-old line and the two malformed lines go; another world's old line
        // and another scope's line stay on disk.
        assertEquals(List.of(
                "sp:Other World:1|-1|Other Clock|fell",
                "sp:Test World:1|0|Recent|was shot",
                "sp:Test World:2|10|Elsewhere|drowned",
                "sp:Test World:1|10|Pipe|was hit|twice"), deathLog(dir));
        assertTrue(page.contains("── Recent Deaths (2) ──"));
        assertTrue(page.contains("10 days ago"));
        // Fields past the third '|' stay part of the cause.
        assertTrue(page.contains("was hit|twice"));
        assertFalse(page.contains("Elsewhere"));
        assertFalse(page.contains("Other Clock"));
    }

    @Test
    void eachWarehouseFullPhraseShowsTheAlertForTwoDays(@TempDir Path dir) {
        // Time 288000 is day 12 and 312000 is day 13, two and three days after the phrase on day
        // 10. Each of the three wordings, one with a colony-name prefix, starts the alert again.
        String[] frames = Game.frames(Game.play(dir, Game.WORLD + """
                key K
                key RIGHT
                key RIGHT
                chat The Warehouse is full, please upgrade it!
                render
                time 288000
                render
                time 312000
                render
                chat [Riverside] The Warehouse is full, please pay an emerald block to upgrade the racks!
                render
                time 384000
                chat The Warehouse is full, please build another one and make some space! Thanks.
                render
                """));

        assertTrue(frames[0].contains("#FF701010 ⚠ The Warehouse is full!"));
        assertTrue(frames[1].contains("⚠"), "two days after");
        assertFalse(frames[2].contains("⚠"), "three days after");
        assertTrue(frames[2].contains("#FF1A4A1A All requests clear"));
        assertTrue(frames[3].contains("⚠"));
        assertTrue(frames[4].contains("⚠"));
    }

    @Test
    void aWarehouseDayEditedIntoANonNumberShowsNoAlert(@TempDir Path dir) throws IOException {
        Files.createDirectories(dir.resolve("config"));
        // A value that doesn't parse as a day shows no alert instead of failing the render.
        Files.writeString(dir.resolve("config/dordefen_warehouse_alert.properties"), "sp\\:Test\\ World\\:1=soon\n");

        String frame = Game.frames(Game.play(dir, Game.WORLD + "key K\nkey RIGHT\nkey RIGHT\nrender\n"))[0];

        assertFalse(frame.contains("⚠"));
    }

    private static List<String> deathLog(Path dir) throws IOException {
        return Files.readAllLines(dir.resolve("config/dordefen_deaths.log"));
    }
}
