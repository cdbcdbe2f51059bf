/*
 * Turns the statistics read from ColonyDataReader into browser chunks for the shared page base
 * class. Each entry becomes its own one-row chunk that repeats its category's header.
 */
package com.dordefen.client.hud;

import com.dordefen.client.data.ColonyDataReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistics page — shows statistics grouped by category, one row per entry
 * under its category header.
 */
final class StatisticsBrowserPage extends AbstractBrowserPage {

    @Override
    public String pageName() {
        return "Statistics";
    }

    @Override
    protected String emptyMessage() {
        return "No statistics tracked yet.";
    }

    @Override
    protected List<Chunk> buildChunks() {
        List<ColonyDataReader.StatCategory> categories = ColonyDataReader.readStatisticsForBrowser();
        List<Chunk> chunks = new ArrayList<>();
        for (ColonyDataReader.StatCategory category : categories) {
            String header = "── " + category.categoryLabel() + " ──";
            for (ColonyDataReader.StatEntry entry : category.entries()) {
                // The today count is appended only when positive, so count 12 with today 3 reads
                // "Label: 12 (today: 3)", while today 0 gives just "Label: 12".
                String todaySuffix = entry.today() > 0
                        ? " (today: " + entry.today() + ")"
                        : "";
                List<Row> rows = List.of(new Row(
                        entry.label() + ": " + entry.count() + todaySuffix,
                        1, false));
                chunks.add(new Chunk(header, rows));
            }
        }
        return chunks;
    }
}
