// Stand-in for the Tango client's native bridge (the device and its library are absent here): with
// no Tango service connected, calls that report a status answer Tango.ERROR and the others do nothing.
package com.google.atap.tango;

import com.google.atap.tangoservice.Tango;

public class TangoJNINative {
    public static void ConnectOnMeshVectorAvailableListener(Object listener, Object meshVector) {
    }

    public static void StartSceneReconstruction() {
    }

    public static void StopSceneReconstruction() {
    }

    public static void ResetSceneReconstruction() {
    }

    public static int ExtractMesh(Object mesh) {
        return Tango.ERROR;
    }

    public static int GetReconstructionMetadata(Object metadata) {
        return Tango.ERROR;
    }
}
