// Stand-in for the MineColonies API type of the same name (1.21 shape, called members only).
package com.minecolonies.api.colony;

import com.minecolonies.api.colony.managers.interfaces.IStatisticsManager;
import com.minecolonies.api.colony.permissions.IPermissions;

public interface IColony {
    int getID();

    String getName();

    IPermissions getPermissions();

    IStatisticsManager getStatisticsManager();

    int getDay();
}
