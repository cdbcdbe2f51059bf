// Stand-in for the MineColonies API type of the same name (1.21 shape, called members only).
package com.minecolonies.api.colony.requestsystem.manager;

public interface IRequestManager {
}
