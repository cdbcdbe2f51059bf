/*
 * Drives the sync page of the colony screens through Game sessions. C opens the screens, LEFT
 * reaches the page listing colonies, and DOWN and ENTER pick an entry. K then shows the dashboard,
 * which must follow the picked colony. The choice is saved in config/dordefen_sync.properties
 * under a key for the world, and it must survive a new start only in that same world and only
 * while the chosen colony is loaded.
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

class SyncTest {
    /**
     * Colony 3 has member where the other colonies have manager, and the first test asserts that
     * it stays off the list.
     */
    private static final String NEIGHBOURS = """
            colony 2 Alex manager Hilltop
            citizen 2 - farmer - - Gus
            colony 3 Zed member Elsewhere
            """;
    /**
     * DOWN moves the selection from Riverside, the first entry, to Hilltop before ENTER, as traced
     * by the first test's frames.
     */
    private static final String SYNC_TO_HILLTOP = "key C\nkey LEFT\nkey DOWN\nkey ENTER\nkey ESCAPE\n";

    @Test
    void theSyncPageListsManagerColoniesAndEnterSyncsTheDashboardOrAbandonsIt(@TempDir Path dir)
            throws IOException {
        String[] frames = Game.frames(Game.play(dir, Game.WORLD + NEIGHBOURS + """
                key C
                key LEFT
                render
                key DOWN
                key ENTER
                render
                key ESCAPE
                key K
                render
                key K
                key C
                key LEFT
                key ENTER
                key ESCAPE
                key K
                render
                """));

        List<String> firstList = Game.texts(frames[0]);
        // Text 0 is skipped, and the two entries follow in colony id order: 1 Riverside, then 2
        // Hilltop.
        assertEquals(List.of("Riverside  (ID: 1, Owner: Steve)", "Hilltop  (ID: 2, Owner: Alex)"),
                firstList.subList(1, 3));
        assertFalse(frames[0].contains("Elsewhere"));
        assertTrue(frames[1].contains("#FFFFFFFF — Abandon sync (show my own colony) —"), "abandon comes first");
        assertTrue(frames[2].contains("Hilltop"));
        assertTrue(frames[2].contains("(Synced — you're a Manager here, not the Owner)"));
        assertTrue(frames[3].contains("Riverside"));
        assertFalse(frames[3].contains("Synced"));
        // Properties writes the key sp:Test World as sp\:Test\ World, so a saved entry for this
        // world would contain World=; picking abandon must remove that entry.
        assertFalse(Files.readString(dir.resolve("config/dordefen_sync.properties")).contains("World="));
    }

    @Test
    void theChoiceIsKeptPerWorldAcrossStartsWhileThatColonyIsLoaded(@TempDir Path dir) throws IOException {
        Game.play(dir, Game.WORLD + NEIGHBOURS + SYNC_TO_HILLTOP);
        assertTrue(Files.readString(dir.resolve("config/dordefen_sync.properties")).contains("sp\\:Test\\ World=2"));

        // The same dir is passed to each start, so the file saved by the first run is read again
        // here.
        String synced = Game.frames(Game.play(dir, Game.WORLD + NEIGHBOURS + "key K\nrender\n"))[0];
        String otherWorld = Game.frames(Game.play(dir, Game.WORLD.replace("singleplayer Test World", "server play.test")
                + NEIGHBOURS + "key K\nrender\n"))[0];
        String notLoaded = Game.frames(Game.play(dir, Game.WORLD + "key K\nrender\n"))[0];

        assertTrue(synced.contains("Hilltop"));
        assertTrue(otherWorld.contains("Riverside"));
        assertTrue(notLoaded.contains("Riverside"));
        assertFalse(notLoaded.contains("Synced"));
    }
}
