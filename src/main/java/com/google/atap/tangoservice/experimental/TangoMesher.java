package com.google.atap.tangoservice.experimental;

import com.google.atap.tango.TangoJNINative;
import com.google.atap.tangoservice.Tango;

/**
 * The TangoMesher controls 3D scene reconstruction and provides its meshes
 *
 */

public class TangoMesher {
    /**
     * Held here and also registered natively, so the listener gets each new mesh vector.
     */
    private OnTangoMeshVectorAvailableListener mCallback;

    /**
     * Listener called when the meshes are available.
     */
    public interface OnTangoMeshVectorAvailableListener {
        void onMeshVectorAvailable(TangoMeshVector meshVector);
    }

    public TangoMesher(OnTangoMeshVectorAvailableListener callback) {
        mCallback = callback;
        // An empty vector handed to native code along with the listener.
        TangoJNINative.ConnectOnMeshVectorAvailableListener(mCallback, new TangoMeshVector());
    }

    /**
     * Starts the 3D reconstruction
     */
    public void startSceneReconstruction() {
        TangoJNINative.StartSceneReconstruction();
    }

    /**
     * Stops the 3D reconstruction
     */
    public void stopSceneReconstruction() {
        TangoJNINative.StopSceneReconstruction();
    }

    /**
     * Resets the 3D reconstruction
     */
    public void resetSceneReconstruction() {
        TangoJNINative.ResetSceneReconstruction();
    }

    /**
     * Returns the current 3D reconstruction as a TangoMesh
     */
    public TangoMesh getMesh() {
        TangoMesh mesh = new TangoMesh();
        // Native code fills the mesh in place, and a nonzero status is turned into a Tango
        // exception.
        Tango.throwTangoExceptionIfNeeded(TangoJNINative.ExtractMesh(mesh));
        return mesh;
    }

    public TangoReconstructionMetadata getReconstructionMetadata(){
        TangoReconstructionMetadata meta = new TangoReconstructionMetadata();
        // Native code fills the metadata fields directly, and errors are raised as Tango
        // exceptions.
        Tango.throwTangoExceptionIfNeeded(TangoJNINative.GetReconstructionMetadata(meta));
        return meta;
    }
}
