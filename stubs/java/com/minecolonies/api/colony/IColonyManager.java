// Stand-in for the MineColonies API type of the same name (1.21 shape, called members only).
package com.minecolonies.api.colony;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface IColonyManager {
    static IColonyManager getInstance() {
        return InMemoryColonyManager.INSTANCE;
    }

    /** On the client this is the owner's IColonyView. */
    IColony getIColonyByOwner(Level w, Player owner);

    List<IColonyView> getColonyViews(Level w);
}
