/*
 * Checks key registration two ways: a full client start, whose printed key mapping lines must
 * match the seven expected ones in order, and a mod built for a dedicated server, whose mod bus
 * must add nothing when a RegisterKeyMappingsEvent is posted on it.
 */
package com.dordefen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadingTest {
    @Test
    void theClientRegistersTheSevenKeyMappingsInTheModsCategory(@TempDir Path dir) {
        // With an empty session no commands run, so the filter sees only what the start itself
        // prints.
        List<String> mappings = Game.play(dir, "").lines().filter(l -> l.startsWith("key mapping")).toList();

        assertEquals(List.of(
                "key mapping Open Colony Dashboard = K (Colony Dashboard)",
                "key mapping Increase Dashboard Size = EQUAL (Colony Dashboard)",
                "key mapping Decrease Dashboard Size = MINUS (Colony Dashboard)",
                "key mapping Increase Dashboard Font Size = RIGHT_BRACKET (Colony Dashboard)",
                "key mapping Decrease Dashboard Font Size = LEFT_BRACKET (Colony Dashboard)",
                "key mapping Reset Dashboard Size = BACKSLASH (Colony Dashboard)",
                "key mapping Open Colony Screens = C (Colony Dashboard)"), mappings);
    }

    @Test
    void aDedicatedServerAddsNothing() {
        // FMLEnvironment.dist is static, so the finally block puts it back to CLIENT; otherwise
        // later tests in this class loader would still see a dedicated server.
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        try {
            IEventBus modBus = BusBuilder.builder().build();
            new DordeFen(modBus, null);
            List<KeyMapping> registered = new ArrayList<>();
            // The list starts empty and stays so only if nothing subscribed on modBus adds a
            // mapping to it.
            modBus.post(new RegisterKeyMappingsEvent(registered));
            assertTrue(registered.isEmpty());
        } finally {
            FMLEnvironment.dist = Dist.CLIENT;
        }
    }
}
