// Stand-in for the MineColonies API type of the same name (1.21 shape, called members only).
package com.minecolonies.api.colony.workorders;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public interface IWorkOrderView {
    /** BlockPos.ZERO when unclaimed, else the claiming builder's hut. */
    BlockPos getClaimedBy();

    Component getDisplayName();
}
