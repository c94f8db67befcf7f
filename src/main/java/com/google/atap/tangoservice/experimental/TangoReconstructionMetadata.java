/*
 * Plain holder for reconstruction figures: volumes allocated, their memory size, volume size and
 * bounding box corners, all zero until filled in.
 */
package com.google.atap.tangoservice.experimental;

/**
 * TangoReconstructionMetadata holds information about a 3D reconstruction.
 *
 */

public class TangoReconstructionMetadata {
    private static final String TAG = "TangoReconstructionMetadata";
    public long numVolumesAllocated = 0;
    public long volumesMemorySize = 0;
    public float volumeSize = 0.0f;
    public float[] bbxMin = new float[3];
    public float[] bbxMax = new float[3];

    public TangoReconstructionMetadata(){
    }
}
