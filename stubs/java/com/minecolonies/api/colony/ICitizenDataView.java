// Stand-in for the MineColonies API type of the same name (1.21 shape, called members only).
package com.minecolonies.api.colony;

import com.minecolonies.api.entity.citizen.VisibleCitizenStatus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;

public interface ICitizenDataView {
    String getName();

    /** The job's translation key, "" when unemployed. */
    String getJob();

    /** The job name ready to show, or "Unemployed". */
    MutableComponent getJobComponent();

    BlockPos getHomeBuilding();

    BlockPos getWorkBuilding();

    VisibleCitizenStatus getVisibleStatus();
}
