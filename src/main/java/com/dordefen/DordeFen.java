/*
 * Mod entry point for the colony_dashboard id. On the client distribution only, it subscribes
 * ClientKeyMappings.registerKeyMappings to the mod event bus so the dashboard key bindings get
 * registered.
 */
package com.dordefen;

import com.dordefen.client.ClientKeyMappings;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

@Mod(DordeFen.MOD_ID)
public final class DordeFen {
    public static final String MOD_ID = "colony_dashboard";

    public DordeFen(IEventBus modEventBus, ModContainer modContainer) {
        if (FMLEnvironment.dist.isClient()) {
            modEventBus.addListener(ClientKeyMappings::registerKeyMappings);
        }
    }
}
