// Stand-in for the MineColonies API type of the same name (1.21 shape, called members only).
package com.minecolonies.api.colony.permissions;

public class Rank {
    private final boolean colonyManager;

    public Rank(boolean colonyManager) {
        this.colonyManager = colonyManager;
    }

    public boolean isColonyManager() {
        return colonyManager;
    }
}
