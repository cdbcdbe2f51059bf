// Stand-in for the MineColonies API type of the same name (1.21 shape, called members only).
package com.minecolonies.api.colony.managers.interfaces;

import java.util.Set;

public interface IStatisticsManager {
    int getStatTotal(String id);

    /** Days are IColony.getDay() values, both ends included. */
    int getStatsInPeriod(String id, int dayStart, int dayEnd);

    Set<String> getStatTypes();
}
