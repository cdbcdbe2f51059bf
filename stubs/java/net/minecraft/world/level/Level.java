// Stand-in for Minecraft's level: only its game time, in ticks.
package net.minecraft.world.level;

public abstract class Level {
    protected long gameTime;

    public long getGameTime() {
        return gameTime;
    }
}
