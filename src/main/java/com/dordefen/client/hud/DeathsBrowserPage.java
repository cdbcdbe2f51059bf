/*
 * Turns the colony's recent death records into browser chunks, one per death. Each chunk carries
 * the same header and three or four rows: the name, then the cause, the time and an optional
 * location.
 */
package com.dordefen.client.hud;

import com.dordefen.client.data.ColonyDataReader;

/**
 * Multi-line-per-entry browsable view of the recent deaths in the
 * player's colony.
 */
final class DeathsBrowserPage extends AbstractBrowserPage {

    @Override public String pageName() { return "Deaths"; }

    @Override
    protected String emptyMessage() {
        return "No deaths tracked yet.";
    }

    @Override
    protected java.util.List<Chunk> buildChunks() {
        java.util.List<ColonyDataReader.DeathBrowserEntry> deaths = ColonyDataReader.readDeathsForBrowser();
        // The header is built once before the loop, so every chunk repeats the total; for example,
        // three deaths give "── Recent Deaths (3) ──" on each of the three chunks.
        String header = "── Recent Deaths (" + deaths.size() + ") ──";
        java.util.List<Chunk> chunks = new java.util.ArrayList<>();
        for (ColonyDataReader.DeathBrowserEntry d : deaths) {
            java.util.List<Row> rows = new java.util.ArrayList<>();
            rows.add(new Row(d.name(), 1, false));
            rows.add(new Row(d.cause(), 2, false));
            rows.add(new Row(d.when(), 2, false));
            // The location row is optional, so a death without a location produces three rows
            // instead of four.
            if (d.location() != null) {
                rows.add(new Row(d.location(), 2, false));
            }
            chunks.add(new Chunk(header, rows));
        }
        return chunks;
    }
}
