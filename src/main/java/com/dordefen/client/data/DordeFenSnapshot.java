/*
 * Immutable bundle of the values one dashboard view needs: colony names and id, counts, prepared
 * text lines per section, and two flags about viewing a synced colony.
 */
package com.dordefen.client.data;

import java.util.List;

public record DordeFenSnapshot(
        String colonyName,
        String ownerName,
        int colonyId,
        int sickCount,
        int requestCount,
        List<String> builderLines,
        List<String> requestLines,
        List<String> healthLines,
        List<String> statisticsLines,
        List<String> deathLines,
        int unemployedCount,
        boolean usingSyncedColony,
        boolean syncedColonyIsOwnedByViewer
) {
    /**
     * Fallback when no colony can be read: zero counts, both flags false, and one "No data" line
     * in each list.
     */
    public static DordeFenSnapshot placeholder() {
        return new DordeFenSnapshot(
                "No colony found",
                "Unknown",
                0,
                0,
                0,
                List.of("No data"),
                List.of("No data"),
                List.of("No data"),
                List.of("No data"),
                List.of("No data"),
                0,
                false,
                false
        );
    }
}
