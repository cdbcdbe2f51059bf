/*
 * Feeds the builders page of the shared browser layout. Each builder becomes one chunk: a status
 * row indented once, then each task indented twice, so a busy builder's chunk is kept whole within
 * one column.
 */
package com.dordefen.client.hud;

import com.dordefen.client.data.ColonyDataReader;

import java.util.ArrayList;
import java.util.List;

final class BuildersBrowserPage extends AbstractBrowserPage {

    @Override
    public String pageName() {
        return "Builders";
    }

    @Override
    protected String emptyMessage() {
        return "No builders found.";
    }

    @Override
    protected List<Chunk> buildChunks() {
        List<ColonyDataReader.BuilderBrowserEntry> builders = ColonyDataReader.readBuildersForBrowser();
        // Every chunk carries this same header with the total count. The layout prints a header
        // only when it differs from the last one shown in that column, so it appears once per
        // column rather than once per builder.
        String header = "── Builders (" + builders.size() + ") ──";

        List<Chunk> chunks = new ArrayList<>();
        for (ColonyDataReader.BuilderBrowserEntry b : builders) {
            List<Row> rows = new ArrayList<>();
            rows.add(new Row(b.name() + " — " + b.status(), 1, false));
            for (String task : b.tasks()) {
                rows.add(new Row(task, 2, false));
            }
            chunks.add(new Chunk(header, rows));
        }
        return chunks;
    }
}
