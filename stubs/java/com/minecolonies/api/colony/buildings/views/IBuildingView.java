// Stand-in for the MineColonies API type of the same name (1.21 shape, called members only).
package com.minecolonies.api.colony.buildings.views;

import com.google.common.collect.ImmutableList;
import com.minecolonies.api.colony.requestsystem.request.IRequest;

public interface IBuildingView {
    /** The custom name, or else a translation key. */
    String getBuildingDisplayName();

    /** Throws while the colony view's request manager is null. */
    ImmutableList<IRequest<?>> getOpenRequestsOfBuilding();
}
