/*
 * Holds the settings for viewing a mesh: orthographic or not, field of view, focal distance, and a
 * 16-float view matrix that starts as identity.
 */
package com.google.atap.tangoservice.experimental;

import android.opengl.Matrix;

public class TangoMeshCamera {
    public boolean isOrthographic = false;
    public float[] viewMatrix;
    public float fov = 45.0f;                                        // Field of view
    public float focalDistance = 5.0f;

    public TangoMeshCamera(){
        viewMatrix = new float[16];
        Matrix.setIdentityM(viewMatrix, 0);
    }
}
