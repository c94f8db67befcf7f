package com.branorio.network.protocol;

/**
 * A group of actions, registered with CPProtocolGroup when the protocol is added to the NetClient.
 */
public abstract class CPProtocol {
    /**
     * Registers this group's actions; NetClient.addProtocol calls it.
     */
    public abstract void load();
}
