package com.branorio.network.protocol;

/**
 * Body of a protocol request. pack turns its JSON into what is sent and unpack turns the answer back
 * into JSON; both pass the text on as it is unless a param overrides them.
 */
public class RequestParam {
    /**
     * The defaults return the text unchanged, so a plain param is sent as its JSON.
     */
    public String pack(String json) {
        return json;
    }

    public String unpack(String result) {
        return result;
    }
}
