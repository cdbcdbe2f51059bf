package com.dordefen.client;

import com.dordefen.DordeFen;
import com.dordefen.client.hud.DordeFenHud;
import com.dordefen.client.hud.ColonyScreensHub;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Client tick, key and HUD render hooks for the dashboard.
 */
@EventBusSubscriber(modid = DordeFen.MOD_ID, value = Dist.CLIENT)
public final class ClientGameEvents {
    private ClientGameEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(final ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // With no player, this returns before any key mapping is read.
        if (mc.player == null) return;

        // These two keybinds are drained every tick, whether or not the dashboard is visible.
        while (ClientKeyMappings.OPEN_DASHBOARD.get().consumeClick()) {
            DordeFenHud.toggle();
        }
        while (ClientKeyMappings.OPEN_COLONY_SCREENS.get().consumeClick()) {
            mc.setScreen(new ColonyScreensHub());
        }

        // The size and font mappings are drained too, but act only while the dashboard is shown, so
        // presses made while it is hidden don't all apply when it opens.
        boolean visible = DordeFenHud.isVisible();

        while (ClientKeyMappings.INCREASE_PANEL_SIZE.get().consumeClick()) {
            if (visible) DordeFenHud.increasePanelSize();
        }
        while (ClientKeyMappings.DECREASE_PANEL_SIZE.get().consumeClick()) {
            if (visible) DordeFenHud.decreasePanelSize();
        }
        while (ClientKeyMappings.INCREASE_FONT_SIZE.get().consumeClick()) {
            if (visible) DordeFenHud.increaseFontSize();
        }
        while (ClientKeyMappings.DECREASE_FONT_SIZE.get().consumeClick()) {
            if (visible) DordeFenHud.decreaseFontSize();
        }
        while (ClientKeyMappings.RESET_SIZE.get().consumeClick()) {
            if (visible) DordeFenHud.resetSize();
        }
    }

    @SubscribeEvent
    public static void onKeyInput(final InputEvent.Key event) {
        // Raw key events come while chat or another screen is open too; the arrows there are that
        // screen's, not the dashboard's.
        if (!DordeFenHud.isVisible() || Minecraft.getInstance().screen != null) return;
        // Only the initial press counts, not repeats or releases. Arrow keys are read directly, so
        // they cannot be rebound.
        if (event.getAction() != GLFW.GLFW_PRESS) return;
        if (event.getKey() == GLFW.GLFW_KEY_RIGHT) DordeFenHud.nextTab();
        if (event.getKey() == GLFW.GLFW_KEY_LEFT) DordeFenHud.prevTab();
        if (event.getKey() == GLFW.GLFW_KEY_DOWN) DordeFenHud.scrollDown();
        if (event.getKey() == GLFW.GLFW_KEY_UP) DordeFenHud.scrollUp();
    }

    @SubscribeEvent
    public static void onRenderGui(final RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // The HUD draws only in a loaded world and when toggled on.
        if (mc.player == null || mc.level == null) return;
        if (!DordeFenHud.isVisible()) return;

        DordeFenHud.render(event.getGuiGraphics(), mc.font);
    }
}
