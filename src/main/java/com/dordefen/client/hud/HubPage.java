package com.dordefen.client.hud;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/**
 * One page of the colony screens hub. The hub screen cycles through pages
 * with LEFT/RIGHT arrow keys; each page renders its own content and may
 * consume key/mouse events the global hub doesn't recognise.
 */
interface HubPage {

    /** Display name shown in the hub's header strip (e.g. "Deaths"). */
    String pageName();

    /** Called when the page becomes active or the host screen is initialised. */
    void init(int screenWidth, int screenHeight);

    /**
     * Draw the page body below the header strip the hub draws.
     */
    void render(GuiGraphics g, Font font, int screenWidth, int screenHeight,
                int mouseX, int mouseY, float partialTick);

    /** Page-local key handler; returns true when the key was consumed. */
    boolean keyPressed(int keyCode, int scanCode, int modifiers);

    /** Page-local scroll handler; returns true when the scroll was consumed. */
    boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY);
}
