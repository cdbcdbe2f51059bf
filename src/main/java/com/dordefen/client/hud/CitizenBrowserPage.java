/*
 * Groups citizens by job label and turns each citizen into a one-row chunk headed by the job name
 * and that job's count. Jobs are sorted, and the shared layout repeats a header only when it
 * changes within a column. As a result, each job's header appears once at the start of its run in
 * every column it spans.
 */
package com.dordefen.client.hud;

import com.dordefen.client.data.ColonyDataReader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CitizenBrowserPage extends AbstractBrowserPage {

    @Override
    public String pageName() {
        return "Citizens";
    }

    @Override
    protected String emptyMessage() {
        return "No citizens found.";
    }

    @Override
    protected List<Chunk> buildChunks() {
        List<ColonyDataReader.CitizenBrowserEntry> citizens = ColonyDataReader.readCitizensForBrowser();

        // LinkedHashMap keeps citizens in the order the reader returned them within each job
        // group.
        Map<String, List<ColonyDataReader.CitizenBrowserEntry>> grouped = new LinkedHashMap<>();
        for (ColonyDataReader.CitizenBrowserEntry c : citizens) {
            grouped.computeIfAbsent(c.jobLabel(), k -> new ArrayList<>()).add(c);
        }

        // Jobs alphabetically, with "Unemployed" last.
        List<String> jobOrder = new ArrayList<>(grouped.keySet());
        // Puts "Unemployed" after every other job and compares the rest case-insensitively, so
        // "baker" sorts before "Farmer".
        jobOrder.sort((a, b) -> {
            if (a.equals("Unemployed")) return 1;
            if (b.equals("Unemployed")) return -1;
            return a.compareToIgnoreCase(b);
        });

        List<Chunk> chunks = new ArrayList<>();
        for (String job : jobOrder) {
            List<ColonyDataReader.CitizenBrowserEntry> group = grouped.get(job);
            String header = "── " + job + " (" + group.size() + ") ──";
            for (ColonyDataReader.CitizenBrowserEntry c : group) {
                List<Row> rows = List.of(new Row(c.name() + " — " + c.status(), 1, false));
                chunks.add(new Chunk(header, rows));
            }
        }
        return chunks;
    }
}
