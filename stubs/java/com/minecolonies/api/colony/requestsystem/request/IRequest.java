// Stand-in for the MineColonies API type of the same name (1.21 shape, called members only).
package com.minecolonies.api.colony.requestsystem.request;

import net.minecraft.network.chat.Component;

public interface IRequest<R> {
    Component getShortDisplayString();
}
