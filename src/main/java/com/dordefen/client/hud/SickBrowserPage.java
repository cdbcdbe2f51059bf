/*
 * Turns the colony's sick citizens into browser chunks, one per citizen. Each chunk shares a
 * header with the total count and has two rows: the name followed by the job in parentheses, then
 * the home.
 */
package com.dordefen.client.hud;

import com.dordefen.client.data.ColonyDataReader;

/**
 * Multi-line-per-entry browsable view of sick citizens in the player's
 * colony.
 */
final class SickBrowserPage extends AbstractBrowserPage {

    @Override public String pageName() { return "Sick"; }

    @Override
    protected String emptyMessage() {
        return "All colonists healthy!";
    }

    @Override
    protected java.util.List<Chunk> buildChunks() {
        java.util.List<ColonyDataReader.SickCitizenEntry> sick = ColonyDataReader.readSickForBrowser();
        String header = "── Sick Citizens (" + sick.size() + ") ──";
        java.util.List<Chunk> chunks = new java.util.ArrayList<>();
        for (ColonyDataReader.SickCitizenEntry s : sick) {
            // Java string concatenation turns a null job or home into the text "null" rather than
            // skipping the row, so every chunk always has exactly two rows.
            java.util.List<Row> rows = java.util.List.of(
                    new Row(s.name() + " (" + s.job() + ")", 1, false),
                    new Row("Home: " + s.home(), 2, false));
            chunks.add(new Chunk(header, rows));
        }
        return chunks;
    }
}
