/*
 * Carries one account's stored events, along with that account, as a single upload through the
 * action that BuryProtocol registers for this class.
 */
package com.branorio.bury.protocol;

import com.branorio.bury.BuryAccountInfo;
import com.branorio.network.protocol.RequestParam;

import java.util.List;

/**
 * A batch of one account's stored events.
 */
public class EventParam extends RequestParam {
    public String identifer;
    public BuryAccountInfo account;
    public List<EventInfo> eventList;

    public void setAccount(BuryAccountInfo account) {
        this.account = account;
    }
}
