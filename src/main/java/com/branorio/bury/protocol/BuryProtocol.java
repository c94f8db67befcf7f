package com.branorio.bury.protocol;

import com.branorio.bury.utils.BuryConstants;
import com.branorio.network.protocol.CPProtocol;
import com.branorio.network.protocol.CPProtocolAction;
import com.branorio.network.protocol.CPProtocolGroup;

/**
 * The analytics actions: single sends and batch uploads, both to the upload URL; results carry a
 * text message and no data.
 */
public class BuryProtocol extends CPProtocol {
    @Override
    public void load() {
        // The URL is read here, when load runs. Both actions allow one retry, so two tries in all.
        CPProtocolGroup.addAction(BuryParam.class, new CPProtocolAction(BuryConstants.uploadUrl(), Void.class, String.class, Void.class, 1));
        CPProtocolGroup.addAction(EventParam.class, new CPProtocolAction(BuryConstants.uploadUrl(), Void.class, String.class, Void.class, 1));
    }
}
