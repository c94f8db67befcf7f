package com.google.atap.tangoservice.experimental;

import java.nio.ByteBuffer;

/**
 * A representation of the texture information for a Tango mesh
 * This class holds the image data for the mesh
 */

public class TangoTexture {
    private static final String TAG = TangoTexture.class.getSimpleName();
    public int width;
    public int height;
    /**
     * Stride can be larger than width times the pixel size when rows carry padding.
     */
    public int stride;
    public ByteBuffer data;

    public TangoTexture(){

    }

}
