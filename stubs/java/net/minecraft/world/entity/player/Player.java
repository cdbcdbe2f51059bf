// Stand-in for Minecraft's player: a name and the UUID an offline-mode game derives from it.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public abstract class Player {
    private final String name;

    protected Player(String name) {
        this.name = name;
    }

    public static UUID createPlayerUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUUID() {
        return createPlayerUUID(name);
    }
}
