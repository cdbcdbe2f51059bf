/*
 * Lists the colonies the player can pick to sync with, and applies the choice. init() rebuilds the
 * entries from the current world's sync state and the client's colony views, render() draws them
 * with the selected row highlighted, and key or scroll input moves the selection around the list
 * with wrap-around. Enter then writes or clears the sync for the world key captured in init() and
 * closes the screen. The fields entries, selected and worldKey are shared by these methods, so
 * init() must run before any input is handled.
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
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;

/**
 * List-select screen for sync-to-colony: shows every colony the local player is a
 * Manager of (via {@link IColonyManager#getColonyViews(net.minecraft.world.level.Level)})
 * plus an "Abandon sync" option if already synced.
 *
 * Deliberately failure-tolerant: the colony gathering is wrapped in a top-level
 * try/catch; on failure it logs a single warning per client session and the screen
 * shows an empty list rather than crashing.
 */
public final class ColonySyncScreen extends Screen {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * An abandon row has isAbandon true and a null colonyView; confirmSelection() checks the flag
     * before it touches the view.
     */
    private record Entry(boolean isAbandon, IColonyView colonyView, String label) {}

    private final List<Entry> entries = new ArrayList<>();
    private int selected = 0;
    /**
     * Held so that confirmSelection() writes to the same world key that init() read when building
     * the list.
     */
    private String worldKey = "unknown";

    /**
     * Static, so it is shared by every instance of this screen: once either catch block in init()
     * logs, neither logs again.
     */
    private static boolean loggedGatherFailure = false;

    public ColonySyncScreen() {
        super(Component.literal("Sync to Colony"));
    }

    @Override
    protected void init() {
        // Clearing and resetting here keeps repeated init() calls from duplicating rows or leaving
        // selected past the end of a shorter list.
        entries.clear();
        selected = 0;

        Minecraft mc = Minecraft.getInstance();
        worldKey = DeathLog.currentWorldKey();

        // Added before the player/level check, so the abandon row is always first and still
        // appears when no level is loaded.
        if (ColonySync.getSyncedColonyId(worldKey) != null) {
            entries.add(new Entry(true, null, "— Abandon sync (show my own colony) —"));
        }

        if (mc.player == null || mc.level == null) return;

        try {
            List<IColonyView> views = IColonyManager.getInstance().getColonyViews(mc.level);
            for (IColonyView view : views) {
                try {
                    Rank rank = view.getPermissions().getRank(mc.player);
                    // A missing rank and a non-Manager rank are both skipped.
                    if (rank == null || !rank.isColonyManager()) continue;
                    String label = view.getName() + "  (ID: " + view.getID() + ", Owner: " + view.getPermissions().getOwnerName() + ")";
                    entries.add(new Entry(false, view, label));
                } catch (Throwable t) {
                    // Skip an individual colony view we can't read permissions for; never crash the screen.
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

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, width, height, 0xC0000000);

        // The panel is at most 360 wide with a 20-pixel margin per side; for a width of 300,
        // panelW is 260 and panelX is 20.
        int panelW = Math.min(360, width - 40);
        int panelX = (width - panelW) / 2;
        // The list starts 100 above centre but never above 20; a height of 480 gives y = 140, and
        // a height of 200 gives y = 20.
        int y = Math.max(20, height / 2 - 100);

        g.drawCenteredString(font, "Sync to Colony", width / 2, y, 0xFFE0C070);
        y += 18;

        if (entries.isEmpty()) {
            g.drawCenteredString(font, "No colonies found where you're a Manager.", width / 2, y, 0xFFAAAAAA);
            y += 12;
            g.drawCenteredString(font, "(Only colonies already loaded on your client show up here.)", width / 2, y, 0xFF888888);
        } else {
            for (int i = 0; i < entries.size(); i++) {
                boolean isSelected = i == selected;
                if (isSelected) {
                    // The highlight spans y-2 to y+10, which fits inside the 14-pixel row step
                    // below.
                    g.fill(panelX, y - 2, panelX + panelW, y + 10, 0x80E0C070);
                }
                int color = isSelected ? 0xFFFFFFFF : 0xFFCCCCCC;
                g.drawString(font, entries.get(i).label(), panelX + 4, y, color);
                y += 14;
            }
        }

        y += 10;
        g.drawCenteredString(font, "↑ ↓ or scroll to select   ·   Enter to confirm   ·   Esc to cancel", width / 2, y, 0xFF888888);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!entries.isEmpty()) {
            if (keyCode == GLFW.GLFW_KEY_UP) {
                // Adding entries.size() keeps the operand non-negative, so with 3 entries a
                // selection of 0 wraps to (0-1+3)%3 = 2.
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
        }
        // Keys not handled above, such as Esc, and every key on an empty list go to the default
        // Screen handling.
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!entries.isEmpty()) {
            // Positive scrollY moves up the list and negative moves down; a zero scroll changes
            // nothing but is still consumed.
            if (scrollY > 0) selected = (selected - 1 + entries.size()) % entries.size();
            else if (scrollY < 0) selected = (selected + 1) % entries.size();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    private void confirmSelection() {
        // Only reached when entries is non-empty, and selected stays in range because every change
        // is taken modulo the list size.
        Entry entry = entries.get(selected);
        if (entry.isAbandon()) {
            ColonySync.clearSync(worldKey);
        } else {
            ColonySync.setSyncedColonyId(worldKey, entry.colonyView().getID());
        }
        Minecraft.getInstance().setScreen(null);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false means opening this screen does not pause the game.
        return false;
    }
}
