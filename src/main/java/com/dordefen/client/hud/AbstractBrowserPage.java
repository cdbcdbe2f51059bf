package com.dordefen.client.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

import org.lwjgl.glfw.GLFW;

/**
 * Shared rendering for the builders/citizens "browser" hub pages, which hold one small block of
 * info per subject (a builder or a citizen). Rather than scrolling a single long list, this packs
 * blocks into several columns across the panel's width and pages with the up/down arrow keys
 * (or the mouse wheel).
 */
abstract class AbstractBrowserPage implements HubPage {
    /**
     * indent is a nesting level, drawn as 10 pixels per step.
     */
    protected record Row(String text, int indent, boolean isHeader) {}

    /**
     * Unit of layout that is never split across columns. A non-null sectionHeader gets its own
     * line.
     */
    protected record Chunk(String sectionHeader, List<Row> rows) {}

    private List<Chunk> chunks = List.of();
    /**
     * Always holds at least one entry, even with no chunks, so render can index it safely.
     */
    private List<Integer> pageStartIndices = List.of(0);
    private int currentPage = 0;
    private int columnCount = 2;
    private int rowsPerColumn = 20;

    protected abstract List<Chunk> buildChunks();

    protected abstract String emptyMessage();

    @Override
    public void init(int screenWidth, int screenHeight) {
        chunks = buildChunks();
        currentPage = 0;

        // Column count depends on the available width.
        int available = screenWidth - 40;
        // width minus 40, so for example a width of 700 gives 660 and 3 columns, and a width of
        // 400 gives 360 and 2 columns.
        columnCount = available >= 620 ? 3 : available >= 360 ? 2 : 1;

        // Must match top and bottom in render. For example, with height 480 this gives top 98 and
        // bottom 400, which is 302/12 = 25 rows.
        int top = Math.max(38, screenHeight / 2 - 142);
        int bottom = Math.min(screenHeight - 44, screenHeight / 2 + 160);
        int rowH = 12;
        rowsPerColumn = Math.max(4, (bottom - top) / rowH);

        pageStartIndices = computePageStarts();
    }

    /** Walks the chunk list in column order (filling column 0 top to bottom, then column 1, etc.) and records where each page's first chunk lives. */
    private List<Integer> computePageStarts() {
        List<Integer> starts = new ArrayList<>();
        if (chunks.isEmpty()) {
            starts.add(0);
            return starts;
        }
        int index = 0;
        while (index < chunks.size()) {
            starts.add(index);
            index = layoutPage(index, null);
        }
        return starts;
    }

    /**
     * Lays out chunks starting at {@code startIndex}, filling one column after another top to
     * bottom; a chunk that doesn't fit the remaining space of a column that already has content
     * starts on the next column instead of being split. When {@code drawer} is not null, each row
     * is drawn as it is laid out; otherwise only the layout is computed, for page-count
     * pre-computation. Returns the index of the first chunk this page did NOT reach, so
     * {@link #computePageStarts} and {@link #render} agree exactly on what belongs on each page.
     */
    private int layoutPage(int startIndex, ColumnDrawer drawer) {
        int index = startIndex;
        for (int col = 0; col < columnCount && index < chunks.size(); col++) {
            // Reset for each column, so a section continuing into a new column repeats its header
            // there.
            String lastHeaderShown = null;
            int used = 0;
            while (index < chunks.size()) {
                Chunk chunk = chunks.get(index);
                boolean needsHeaderLine = chunk.sectionHeader() != null && !chunk.sectionHeader().equals(lastHeaderShown);
                int needed = chunk.rows().size() + (needsHeaderLine ? 1 : 0);
                // The used > 0 check lets a chunk taller than a whole column still be placed in an
                // empty column. This keeps index advancing so computePageStarts always ends.
                if (used > 0 && used + needed > rowsPerColumn) {
                    // Doesn't fit the leftover space of this column, and this column already has
                    // content - leave this chunk (whole) for the next column instead.
                    break;
                }
                if (needsHeaderLine) {
                    if (drawer != null) drawer.drawRow(col, used, new Row(chunk.sectionHeader(), 0, true));
                    used++;
                    lastHeaderShown = chunk.sectionHeader();
                }
                for (Row row : chunk.rows()) {
                    if (drawer != null) drawer.drawRow(col, used, row);
                    used++;
                }
                index++;
            }
        }
        return index;
    }

    private interface ColumnDrawer {
        void drawRow(int col, int rowOffset, Row row);
    }

    @Override
    public void render(GuiGraphics g, Font font, int screenWidth, int screenHeight, int mouseX, int mouseY, float partialTick) {
        int top = Math.max(38, screenHeight / 2 - 142);
        int bottom = Math.min(screenHeight - 44, screenHeight / 2 + 160);

        if (chunks.isEmpty()) {
            g.drawCenteredString(font, emptyMessage(), screenWidth / 2, top, 0xFFAAAAAA);
            return;
        }

        // Caps panel width per column count. For example, 620 with 2 columns gives (620-20)/2 =
        // 300 pixels per column.
        int maxPanelW = columnCount == 3 ? 900 : columnCount == 2 ? 620 : 340;
        int panelW = Math.min(screenWidth - 40, maxPanelW);
        int panelX = (screenWidth - panelW) / 2;
        int colGap = 20;
        int colW = (panelW - colGap * (columnCount - 1)) / columnCount;
        int rowH = 12;

        // Clamped so a stale currentPage cannot index past the last page.
        int startIndex = pageStartIndices.get(Math.min(currentPage, pageStartIndices.size() - 1));
        layoutPage(startIndex, (col, rowOffset, row) -> {
            int x = panelX + col * (colW + colGap) + 4 + row.indent() * 10;
            int y = top + rowOffset * rowH;
            int color = row.isHeader() ? 0xFFE0C070 : (row.indent() >= 2 ? 0xFF999999 : 0xFFCCCCCC);
            // Never let an unusually long row spill into the next column over - clip to the
            // column width (minus this row's own indent) with an ellipsis if it's too wide.
            int maxTextWidth = colW - 4 - row.indent() * 10;
            String text = row.text();
            if (font.width(text) > maxTextWidth) {
                // Reserves the ellipsis width first, so the text plus "…" still fits within
                // maxTextWidth.
                text = font.plainSubstrByWidth(text, Math.max(0, maxTextWidth - font.width("…"))) + "…";
            }
            g.drawString(font, text, x, y, color);
        });

        if (pageStartIndices.size() > 1) {
            String pageHint = "Page " + (currentPage + 1) + " of " + pageStartIndices.size();
            g.drawCenteredString(font, pageHint, screenWidth / 2, bottom + 2, 0xFF666666);
        }
        g.drawCenteredString(font, "↑ ↓ or scroll to page", screenWidth / 2, bottom + 14, 0xFF888888);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_UP) { pageUp(); return true; }
        if (keyCode == GLFW.GLFW_KEY_DOWN) { pageDown(); return true; }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Always returns true, so scroll events are consumed even on the first or last page.
        if (scrollY > 0) pageUp(); else if (scrollY < 0) pageDown();
        return true;
    }

    private void pageUp() { if (currentPage > 0) currentPage--; }

    private void pageDown() { if (currentPage < pageStartIndices.size() - 1) currentPage++; }
}
