package com.branorio.bury.protocol;

import com.branorio.network.protocol.RequestParam;

/**
 * Events or a page sent at once, as the JSON text of an EventParam.
 */
public class BuryParam extends RequestParam {
    /**
     * Already serialized text; nothing here builds or checks it.
     */
    public String data;
}
