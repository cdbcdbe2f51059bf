// Stand-in for the MineColonies API type of the same name (1.21 shape, called members only).
package com.minecolonies.api.colony;

import com.minecolonies.api.colony.buildings.views.IBuildingView;
import com.minecolonies.api.colony.requestsystem.manager.IRequestManager;
import com.minecolonies.api.colony.workorders.IWorkOrderView;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface IColonyView extends IColony {
    Map<Integer, ICitizenDataView> getCitizens();

    List<IBuildingView> getBuildings();

    Collection<IWorkOrderView> getWorkOrders();

    /** Null until the server first sends request data. */
    IRequestManager getRequestManager();
}
