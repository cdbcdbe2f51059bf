// Stand-in for Minecraft 1.21.1's client (not rebuilt): holds the player, level, font and open screen
// that the mod reads, and the server this client is connected to.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    // Set by the start; the real client fills these when it joins a server or opens a world.
    public ServerData currentServer;
    public IntegratedServer singleplayerServer;
    private final Window window = new Window(640, 360);

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
        System.out.println(screen == null ? "screen closed"
                : "screen " + screen.getClass().getSimpleName()
                        + (screen.isPauseScreen() ? " (game paused)" : " (game running)"));
    }

    public Window getWindow() {
        return window;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }
}
