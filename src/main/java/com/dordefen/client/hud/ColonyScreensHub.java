/*
 * Shows a full-screen overlay that hosts six HubPage objects and displays one at a time. The
 * shared currentPageIndex picks the page that receives rendering, keys and scrolling. LEFT and
 * RIGHT change that index with wrap-around and are handled before the page sees them. All other
 * keys and scroll events go to the active page first and reach the Screen defaults only if the
 * page returns false. A page's init runs whenever it becomes active and when the screen
 * initialises, so its layout always matches the current width and height.
 */
package com.dordefen.client.hud;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * The colony screens hub. Owns the ordered list of pages and switches
 * between them with LEFT/RIGHT arrows (wrap-around).
 */
public final class ColonyScreensHub extends Screen {

    private final HubPage[] pages;
    private int currentPageIndex = 0;

    public ColonyScreensHub() {
        super(Component.literal("Colony"));
        // Page order:
        //   citizens -> builders -> sick -> deaths -> statistics -> sync
        this.pages = new HubPage[] {
                new CitizenBrowserPage(),
                new BuildersBrowserPage(),
                new SickBrowserPage(),
                new DeathsBrowserPage(),
                new StatisticsBrowserPage(),
                new SyncPage()
        };
    }

    @Override
    protected void init() {
        pages[currentPageIndex].init(this.width, this.height);
    }

    private void switchPage(int delta) {
        // Adding pages.length keeps the sum non-negative, because Java's % keeps the sign of the
        // dividend; for example, index 0 with delta -1 gives (0 - 1 + 6) % 6 = 5, the last page.
        currentPageIndex = (currentPageIndex + delta + pages.length) % pages.length;
        // The newly active page is initialised here, because it may not have run init at the
        // current screen size.
        pages[currentPageIndex].init(this.width, this.height);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, this.width, this.height, 0xC0000000);

        // The header sits near the vertical centre but never closer than 20 to the top; for
        // example, height 240 gives 120 - 160 = -40, clamped to 20, and height 400 gives 40.
        int top = Math.max(20, this.height / 2 - 160);

        // Title strip: ◀ every page name ▶, the current page in brackets.
        StringBuilder header = new StringBuilder();
        for (int i = 0; i < pages.length; i++) {
            if (i > 0) header.append("   ");
            if (i == currentPageIndex) {
                header.append("[ ").append(pages[i].pageName()).append(" ]");
            } else {
                header.append(pages[i].pageName());
            }
        }
        g.drawCenteredString(this.font, "◀  " + header + "  ▶",
                this.width / 2, top, 0xFFE0C070);

        pages[currentPageIndex].render(g, this.font, this.width, this.height,
                mouseX, mouseY, partialTick);

        // Footer navigation hint
        g.drawCenteredString(this.font,
                "← → to switch pages   ·   Esc to close",
                this.width / 2, this.height - 22, 0xFF888888);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The arrows are consumed before delegation, so a page never receives LEFT or RIGHT.
        if (keyCode == GLFW.GLFW_KEY_LEFT) { switchPage(-1); return true; }
        if (keyCode == GLFW.GLFW_KEY_RIGHT) { switchPage(1); return true; }
        if (pages[currentPageIndex].keyPressed(keyCode, scanCode, modifiers)) {
            return true;
        }
        // Unconsumed keys reach the Screen default, which is where Esc closes the hub.
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (pages[currentPageIndex].mouseScrolled(mouseX, mouseY, scrollX, scrollY)) {
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    // Don't pause the singleplayer game while the menu is open.
    @Override public boolean isPauseScreen() { return false; }
}
