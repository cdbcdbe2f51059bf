/*
 * Checks the K dashboard: it draws only with a player and a level, the first arrow dismisses the
 * cover, tabs wrap, and line scrolling stops at the end and resets on close. Long tasks wrap. The
 * panel and font size keys stay within bounds, are saved to config/dordefen_client.properties and
 * are read back on the next start.
 */
package com.dordefen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DashboardTest {
    @Test
    void kOpensTheCoverWithAPlayerAndLevelAndClosingResetsTheScroll(@TempDir Path dir) {
        // The first render comes before the world lines, so nothing is drawn. The counter reads 3
        // after two DOWNs and is back at 1 after closing and reopening, where UP only leaves the
        // cover.
        String[] frames = Game.frames(Game.play(dir, "render\n" + Game.WORLD
                + Game.citizens(40, "builder", "B") + """
                key K
                render
                key RIGHT
                key DOWN
                key DOWN
                render
                key K
                render
                key K
                key UP
                render
                """));

        assertEquals("", frames[0], "no player or level: nothing is drawn");
        assertTrue(frames[1].contains("#FFF0D9A0 Riverside"));
        assertTrue(frames[1].contains("Owner: Steve"));
        assertTrue(frames[1].contains("Colony ID: 1"));
        assertTrue(frames[1].contains("C - citizens / statistics / sync"));
        assertTrue(frames[1].contains("Press an arrow key to continue"));
        assertFalse(frames[1].contains("Synced"));
        assertTrue(frames[2].contains("3/13"));
        assertEquals("", frames[3], "closed");
        assertTrue(frames[4].contains("1/13"));
    }

    @Test
    void arrowsDismissTheCoverThenWrapTabsAndScrollWithinTheLines(@TempDir Path dir) {
        // A request and a sick citizen switch those two tabs to their alert textures. The long
        // chat task wraps, with its continuation indented two spaces.
        String[] frames = Game.frames(Game.play(dir, Game.WORLD + Game.citizens(40, "builder", "B") + """
                citizen 1 sick farmer - - Carl
                request 1 Storage 64 Oak Planks
                chat Builder B1: I've started work on a very long task name that cannot fit on one line of the parchment of the colony dashboard!
                key K
                key LEFT
                render
                key LEFT
                render
                key RIGHT
                render
                """ + "key DOWN\n".repeat(20) + """
                render
                key UP
                render
                """));

        assertTrue(frames[0].contains("Builders: 40"), "the first arrow only leaves the cover");
        assertTrue(frames[1].contains("tab_citizens_active.png"), "LEFT from Builders wraps to Statistics");
        assertTrue(frames[2].contains("tab_builders_active.png"), "RIGHT from Statistics wraps to Builders");
        assertTrue(frames[2].contains("tab_requests_alert_inactive.png"));
        assertTrue(frames[2].contains("tab_health_alert_inactive.png"));
        assertTrue(frames[2].contains("  - a very long task name that cannot fit on one line of the parchment of the\n"));
        assertTrue(frames[2].contains("  colony dashboard\n"));
        // Twenty DOWNs clamp at 15/15, and one UP gives 14/15.
        assertTrue(frames[3].contains("15/15"), "scrolling stops at the last line");
        assertTrue(frames[4].contains("14/15"));
        assertFalse(String.join("", frames).contains("MISSING"));
    }

    @Test
    void sizeKeysStayWithinTheirBoundsAndAreReadBackOnTheNextStart(@TempDir Path dir) throws IOException {
        // Seven EQUAL presses reach the panel maximum of 1.3, and thirteen RIGHT_BRACKET presses
        // reach the font maximum of 2.0.
        Game.play(dir, Game.WORLD + "key EQUAL\nkey RIGHT_BRACKET\nkey K\nrender\n"
                + "key EQUAL\n".repeat(6) + "key RIGHT_BRACKET\n".repeat(12));
        assertEquals("1.3", sizePrefs(dir).getProperty("panelSizeMultiplier"));
        assertEquals("2.0", sizePrefs(dir).getProperty("fontSizeMultiplier"));

        // The second start reads back the saved values, so the 314x393 reset panel at 1.3 becomes
        // 408x510. That is 314 × 1.3 = 408.2 and 393 × 1.3 = 510.9, both cut down, and text is 0.4
        // × 2.0 = x0.80. BACKSLASH resets both, and six MINUS and six LEFT_BRACKET presses then
        // stop at 0.5 and 0.6.
        String next = Game.play(dir, Game.WORLD + "key K\nrender\nkey BACKSLASH\nrender\n"
                + "key MINUS\n".repeat(6) + "key LEFT_BRACKET\n".repeat(6));
        String[] frames = Game.frames(next);
        assertTrue(frames[0].contains("background.png 5,5 size 408x510"));
        assertTrue(frames[0].contains("x0.80 #FFF0D9A0 Riverside"));
        assertTrue(frames[1].contains("background.png 5,5 size 314x393"), "\\ resets both");
        assertTrue(frames[1].contains("x0.40 #FFF0D9A0 Riverside"));
        assertEquals("0.5", sizePrefs(dir).getProperty("panelSizeMultiplier"));
        assertEquals("0.6", sizePrefs(dir).getProperty("fontSizeMultiplier"));
    }

    private static Properties sizePrefs(Path dir) throws IOException {
        Properties props = new Properties();
        try (Reader in = Files.newBufferedReader(dir.resolve("config/dordefen_client.properties"))) {
            props.load(in);
        }
        return props;
    }
}
