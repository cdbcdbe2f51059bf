// Stand-in for the MineColonies API type of the same name (1.21 shape, called members only).
package com.minecolonies.api.colony.permissions;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public interface IPermissions {
    Rank getRank(Player player);

    String getOwnerName();

    UUID getOwner();
}
