// Stand-in for Minecraft's singleplayer server: only the world it runs.
package net.minecraft.client.server;

import net.minecraft.world.level.storage.WorldData;

public class IntegratedServer {
    private final WorldData worldData;

    public IntegratedServer(String levelName) {
        this.worldData = () -> levelName;
    }

    public WorldData getWorldData() {
        return worldData;
    }
}
