/*
 * Builds, draws and handles input for a page that chooses which colony to sync with in the current
 * world. init gathers the choices into entries and resets the selection. render paints them with
 * the selected row highlighted, and key and scroll input move the selection with wrap-around.
 * Enter stores the choice in ColonySync under the world key captured by init, then the list is
 * rebuilt. init must therefore run before the other methods rely on worldKey and entries.
 */
package com.dordefen.client.hud;

import com.dordefen.client.data.ColonySync;
import com.dordefen.client.data.DeathLog;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.IColonyView;
import com.minecolonies.api.colony.permissions.Rank;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;

/**
 * Lists the colonies loaded on the client where the player is a Manager, plus
 * an option to abandon the current sync when one is active (list built fresh
 * in {@link #init}). Selection is persisted via {@link ColonySync} per world.
 */
final class SyncPage implements HubPage {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Static, so it is shared by every instance and by both catch blocks in init: only the first
     * failure is logged while the class stays loaded, which keeps repeated init calls from
     * flooding the log.
     */
    private static boolean loggedGatherFailure = false;

    /** A choice on this page; the abandon entry clears the current sync. */
    private record Entry(boolean isAbandon, IColonyView colonyView, String label) {}

    private final List<Entry> entries = new ArrayList<>();
    private int selected = 0;
    /**
     * Set when init runs and reused by confirmSelection, so the choice is stored under the world
     * that was current when the list was built.
     */
    private String worldKey = "unknown";

    @Override
    public String pageName() {
        return "Sync";
    }

    @Override
    public void init(int screenWidth, int screenHeight) {
        entries.clear();
        // Resetting to 0 keeps the index inside the rebuilt list, which may be shorter than
        // before.
        selected = 0;

        Minecraft mc = Minecraft.getInstance();
        worldKey = DeathLog.currentWorldKey();

        // The abandon entry is added before any colony, so when a sync exists it sits at index 0
        // and is the default selection.
        if (ColonySync.getSyncedColonyId(worldKey) != null) {
            entries.add(new Entry(true, null, "— Abandon sync (show my own colony) —"));
        }

        // Isolated in its own guard: MineColonies API details vary between
        // versions, and a failure here must never take down the whole hub.
        if (mc.player != null && mc.level != null) {
            try {
                List<IColonyView> views = IColonyManager.getInstance().getColonyViews(mc.level);
                for (IColonyView view : views) {
                    try {
                        // A colony is listed only when the player's rank reports colony manager. A
                        // null rank skips it.
                        Rank rank = view.getPermissions().getRank(mc.player);
                        if (rank != null && rank.isColonyManager()) {
                            String label = view.getName()
                                    + "  (ID: " + view.getID()
                                    + ", Owner: " + view.getPermissions().getOwnerName() + ")";
                            entries.add(new Entry(false, view, label));
                        }
                    } catch (Throwable t) {
                        // Skip just this one colony rather than turning the whole list
                        // into a "none found" message over a single bad entry.
                        if (!loggedGatherFailure) {
                            loggedGatherFailure = true;
                            LOGGER.warn("DordeFen: failed to check Manager rank while listing colonies for sync", t);
                        }
                    }
                }
            } catch (Throwable t) {
                if (!loggedGatherFailure) {
                    loggedGatherFailure = true;
                    LOGGER.warn("DordeFen: failed to list known colonies for sync (likely a MineColonies API mismatch)", t);
                }
            }
        }
    }

    @Override
    public void render(GuiGraphics g, Font f, int sw, int sh, int mouseX, int mouseY, float partialTick) {
        // The panel is at most 360 wide and keeps 20 pixels of margin per side. On a 300-wide
        // screen it is min(360, 260) = 260 wide and starts at x 20.
        int panelW = Math.min(360, sw - 40);
        int panelX = (sw - panelW) / 2;
        // Starts 82 above the vertical centre but never above 38. A 200-high screen gives max(38,
        // 18) = 38.
        int y = Math.max(38, sh / 2 - 82);
        int lineH = 14;

        if (entries.isEmpty()) {
            g.drawCenteredString(f, "No colonies found where you're a Manager.", sw / 2, y, 0xFFAAAAAA);
            y += 12;
            g.drawCenteredString(f, "(Only colonies already loaded on your client show up here.)", sw / 2, y, 0xFF888888);
        } else {
            for (int i = 0; i < entries.size(); i++) {
                boolean isSelected = (i == selected);
                if (isSelected) {
                    // The highlight runs from 2 above the text top to 10 below it, which fits
                    // inside the 14-pixel row spacing.
                    g.fill(panelX, y - 2, panelX + panelW, y + 10, 0x80E0C070);
                }
                int color = isSelected ? 0xFFFFFFFF : 0xFFCCCCCC;
                g.drawString(f, entries.get(i).label(), panelX + 4, y, color);
                y += lineH;
            }
        }

        y += 10;
        g.drawCenteredString(f, "↑ ↓ or scroll to select   ·   Enter to confirm", sw / 2, y, 0xFF888888);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // With no entries every key is reported as unhandled, and the modulo steps below never
        // divide by zero.
        if (entries.isEmpty()) return false;
        if (keyCode == GLFW.GLFW_KEY_UP) {
            // Adding the size before the modulo keeps the result non-negative. Up from 0 with 3
            // entries gives (0 - 1 + 3) % 3 = 2, which wraps to the last row.
            selected = (selected - 1 + entries.size()) % entries.size();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_DOWN) {
            selected = (selected + 1) % entries.size();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            confirmSelection();
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (entries.isEmpty()) return false;
        // Scrolling up moves the selection up, with the same wrap as the arrow keys. A zero
        // scrollY changes nothing but is still reported as handled.
        if (scrollY > 0) selected = (selected - 1 + entries.size()) % entries.size();
        else if (scrollY < 0) selected = (selected + 1) % entries.size();
        return true;
    }

    private void confirmSelection() {
        // selected is in range here because this is reached only from a non-empty list. After
        // either branch, init(0, 0) re-reads the sync state so the abandon entry appears or
        // disappears, and the selection returns to the first row. The zero sizes do no harm
        // because init ignores its arguments.
        Entry entry = entries.get(selected);
        if (entry.isAbandon()) {
            ColonySync.clearSync(worldKey);
        } else {
            ColonySync.setSyncedColonyId(worldKey, entry.colonyView().getID());
        }
        // Rebuild the list so "Abandon sync" appears/disappears correctly.
        init(0, 0);
    }
}
