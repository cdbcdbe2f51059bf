/*
 * Checks the colony hub opened with C. The Citizens page is grouped by job with Unemployed last,
 * page arrows wrap, and Esc closes the hub. Long lists fill two columns per page and move between
 * pages with the arrow keys and the mouse wheel. Text positions in the render output show which
 * column an entry lands in.
 */
package com.dordefen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ColonyScreensHubTest {
    private static final String NAV = "← → to switch pages   ·   Esc to close";
    private static final String PAGING = "↑ ↓ or scroll to page";

    @Test
    void cOpensTheHubOnCitizensByJobWithUnemployedLastAndArrowsWrapPagesUntilEsc(@TempDir Path dir) {
        // Jobs are listed alphabetically, one header each, with the job-less Eve under Unemployed
        // at the end. LEFT from Citizens wraps to Sync, and RIGHT wraps back.
        String out = Game.play(dir, Game.WORLD + """
                citizen 1 working miner - - Dora
                citizen 1 - - - - Eve
                citizen 1 - builder - - Bob
                citizen 1 sick farmer - - Carl
                citizen 1 - farmer - - Fay
                key C
                render
                key LEFT
                render
                key RIGHT
                render
                key ESCAPE
                """);
        String[] frames = Game.frames(out);

        assertTrue(out.contains("screen ColonyScreensHub (game running)"));
        assertEquals(List.of("◀  [ Citizens ]   Builders   Sick   Deaths   Statistics   Sync  ▶",
                "── Builder (1) ──", "Bob — Active",
                "── Farmer (2) ──", "Carl — Sick", "Fay — Active",
                "── Miner (1) ──", "Dora — Working",
                "── Unemployed (1) ──", "Eve — Active", PAGING, NAV), Game.texts(frames[0]));
        assertTrue(frames[1].contains("[ Sync ]"));
        assertTrue(frames[2].contains("[ Citizens ]"));
        assertTrue(out.endsWith("screen closed\n"));
    }

    @Test
    void pagesFillTwoColumnsRepeatingTheHeaderAndPageWithArrowsAndTheWheel(@TempDir Path dir) {
        String[] frames = Game.frames(Game.play(dir, Game.WORLD + Game.citizens(60, "-", "Eve") + """
                key C
                render
                key DOWN
                render
                key DOWN
                scroll 1
                render
                scroll -1
                scroll -1
                render
                key UP
                key UP
                render
                """));

        // The header repeats at the top of both columns, and the second column starts with Eve23.
        assertTrue(frames[0].contains("text 24,38 x1.00 #FFE0C070 ── Unemployed (60) ──"));
        assertTrue(frames[0].contains("text 334,38 x1.00 #FFE0C070 ── Unemployed (60) ──"));
        assertTrue(frames[0].contains("text 344,50 x1.00 #FFCCCCCC Eve23 — Active"));
        assertTrue(frames[0].contains("Page 1 of 2"));
        assertFalse(frames[0].contains("Eve45 "));
        assertTrue(frames[1].contains("text 34,50 x1.00 #FFCCCCCC Eve45 — Active"));
        assertTrue(frames[1].contains("Page 2 of 2"));
        // The second DOWN stays on page 2, the last page, and a wheel step of 1 goes back to page
        // 1. Two steps of -1 stop on page 2.
        assertTrue(frames[2].contains("Page 1 of 2"), "DOWN stops at the last page, the wheel goes back");
        assertTrue(frames[3].contains("Page 2 of 2"));
        assertTrue(frames[4].contains("Page 1 of 2"));
    }

    @Test
    void aBuilderWithItsTasksMovesWholeToTheNextColumn(@TempDir Path dir) {
        // Twenty builders fill the first column; Zed and his three tasks don't fit below them, so
        // all four lines start the second column.
        String frame = Game.frames(Game.play(dir, Game.WORLD + Game.citizens(20, "builder", "B") + """
                citizen 1 - builder - 9,64,9 Zed
                workorder 1 9,64,9 Tower
                workorder 1 9,64,9 Bridge
                workorder 1 9,64,9 Wall
                key C
                key RIGHT
                render
                """))[0];

        assertTrue(frame.contains("text 344,50 x1.00 #FFCCCCCC Zed — Idle"));
        // Task lines sit 12 pixels apart and 10 to the right of the name. Wall, the third task, is
        // at y 50 + 3 × 12 = 86 and x 344 + 10 = 354.
        assertTrue(frame.contains("text 354,86 x1.00 #FF999999 Wall"));
    }
}
