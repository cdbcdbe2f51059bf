/*
 * Defines the mod's seven key bindings, each wrapped in Lazy so its KeyMapping is built on the
 * first get() rather than when the class loads. registerKeyMappings, which DordeFen adds to the
 * mod event bus on the client only, registers every one of them. ClientGameEvents later polls the
 * same instances through get() each tick, which works because Lazy hands back the instance it
 * built first.
 */
package com.dordefen.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.common.util.Lazy;

public final class ClientKeyMappings {
    private ClientKeyMappings() {
    }

    /**
     * Each binding uses a translation key under the colony_dashboard prefix, the in-game conflict
     * context, a default keyboard key (here K) and the shared colony_dashboard category, so they
     * are listed together in the controls menu.
     */
    public static final Lazy<KeyMapping> OPEN_DASHBOARD = Lazy.of(() -> new KeyMapping(
        "key.colony_dashboard.open_dashboard",
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_K,
        "key.categories.colony_dashboard"));

    public static final Lazy<KeyMapping> INCREASE_PANEL_SIZE = Lazy.of(() -> new KeyMapping(
        "key.colony_dashboard.increase_panel_size",
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_EQUALS,
        "key.categories.colony_dashboard"));

    public static final Lazy<KeyMapping> DECREASE_PANEL_SIZE = Lazy.of(() -> new KeyMapping(
        "key.colony_dashboard.decrease_panel_size",
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_MINUS,
        "key.categories.colony_dashboard"));

    public static final Lazy<KeyMapping> INCREASE_FONT_SIZE = Lazy.of(() -> new KeyMapping(
        "key.colony_dashboard.increase_font_size",
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_RBRACKET,
        "key.categories.colony_dashboard"));

    public static final Lazy<KeyMapping> DECREASE_FONT_SIZE = Lazy.of(() -> new KeyMapping(
        "key.colony_dashboard.decrease_font_size",
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_LBRACKET,
        "key.categories.colony_dashboard"));

    public static final Lazy<KeyMapping> RESET_SIZE = Lazy.of(() -> new KeyMapping(
        "key.colony_dashboard.reset_size",
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_BACKSLASH,
        "key.categories.colony_dashboard"));

    public static final Lazy<KeyMapping> OPEN_COLONY_SCREENS = Lazy.of(() -> new KeyMapping(
        "key.colony_dashboard.open_colony_screens",
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_C,
        "key.categories.colony_dashboard"));

    /**
     * Must run during registration on the mod bus; a mapping left out here is never registered, so
     * it does not appear in the controls menu and the player cannot rebind it.
     */
    public static void registerKeyMappings(final RegisterKeyMappingsEvent event) {
        event.register(OPEN_DASHBOARD.get());
        event.register(INCREASE_PANEL_SIZE.get());
        event.register(DECREASE_PANEL_SIZE.get());
        event.register(INCREASE_FONT_SIZE.get());
        event.register(DECREASE_FONT_SIZE.get());
        event.register(RESET_SIZE.get());
        event.register(OPEN_COLONY_SCREENS.get());
    }
}
