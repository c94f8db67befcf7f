/*
 * Reads a batch of meshes from one parcel whose data sits in a single shared file. After a mesh
 * count and a binder, one binder transaction yields a file descriptor. Then each mesh's eight
 * header ints are read, and its regions are mapped read-only from that file starting at the mesh's
 * own offset. A mesh whose header is out of range, whose data is missing or whose mapping fails is
 * reset to empty, and the remaining meshes are still read.
 */
package com.google.atap.tangoservice.experimental;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Holds a vector of meshes read from a parcel
 *
 */
public class TangoMeshVector implements Parcelable{

    /**
     * The stream over the shared data; closed once every mesh is mapped, since a mapping does not
     * depend on its channel.
     */
    private FileInputStream fileStream;
    /**
     * Descriptor returned by the backend; it is still held in this field after readFromParcel
     * returns.
     */
    private ParcelFileDescriptor parcelFileDescriptor;
    public TangoMesh[] meshes;
    /**
     * Count read from the parcel, set to zero when it is negative or larger than the remaining
     * data could hold.
     */
    private int maxMeshCount;

    public TangoMeshVector(){}

    /**
     * Used by CREATOR to build an instance straight from a parcel.
     */
    private TangoMeshVector(Parcel in){
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<TangoMeshVector> CREATOR = new Creator<TangoMeshVector>() {
        @Override
        public TangoMeshVector createFromParcel(Parcel in) {
            return  new TangoMeshVector(in);
        }

        @Override
        public TangoMeshVector[] newArray(int size) {
            return new TangoMeshVector[size];
        }
    };

    /**
     * Expects a mesh count, then a binder when the count is positive, then eight ints per mesh:
     * three index values, vertex and face counts, normal and color flags (true only when exactly
     * 1) and a byte offset. It can also be called on an instance made with the public constructor.
     */
    public void readFromParcel(Parcel in){
        maxMeshCount = in.readInt();
        // Each mesh entry takes eight ints from the parcel.
        if(maxMeshCount < 0 || maxMeshCount > in.dataAvail() / (8 * Integer.BYTES)){
            // With 100 bytes left, at most 100 / 32 = 3 entries are accepted; a larger count is
            // treated as zero and does not stop the read.
            Log.e("TangoMeshVector", "Invalid mesh count: " + maxMeshCount);
            maxMeshCount = 0;
        }
        // The array is sized before the binder is read, so an early return leaves it holding only
        // nulls.
        meshes = new TangoMesh[maxMeshCount];
        if(maxMeshCount > 0){
            // Read the binder that provides the backend data
            IBinder binder = in.readStrongBinder();

            if (binder == null)
            {
                Log.e("TangoMeshVector", "Failed to readStrongBinder() for data");
                return;
            }

            Parcel parcel_reply = Parcel.obtain();
            Parcel parcel_data = Parcel.obtain();

            // Retrieve data from backend, passed over via IPC call
            try {
                parcel_data.writeInterfaceToken(binder.getInterfaceDescriptor());
                // Code 1 with only the interface token asks for the shared data; a RemoteException
                // is printed, and reading goes on with whatever the reply holds.
                binder.transact(1, parcel_data, parcel_reply, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // If the descriptor is missing, fileStream stays null and every mesh is cleared.
            parcelFileDescriptor = parcel_reply.readFileDescriptor();
            parcel_reply.recycle();
            parcel_data.recycle();
            if(null != parcelFileDescriptor){
                fileStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            }
            else{
                fileStream = null;
            }

            // Header ints are read for every mesh even when there is no stream, which keeps the
            // parcel position lined up with the next entry.
            for(int meshIndex = 0; meshIndex < meshes.length; meshIndex++){
                meshes[meshIndex] = new TangoMesh();
                meshes[meshIndex].index[0] = in.readInt();
                meshes[meshIndex].index[1] = in.readInt();
                meshes[meshIndex].index[2] = in.readInt();
                meshes[meshIndex].numVertices = in.readInt();
                meshes[meshIndex].numFaces = in.readInt();
                meshes[meshIndex].hasNormals = in.readInt() == 1;
                meshes[meshIndex].hasColors = in.readInt() == 1;
                MappedByteBuffer mappedByteBuffer;

                //Get the offset
                long offset = in.readInt();
                // These limits keep each region length within int range, because 12 bytes times
                // the limit stays at or below Integer.MAX_VALUE.
                if(fileStream == null || offset < 0
                        || meshes[meshIndex].numVertices < 0
                        || meshes[meshIndex].numVertices > Integer.MAX_VALUE / (3 * Float.BYTES)
                        || meshes[meshIndex].numFaces < 0
                        || meshes[meshIndex].numFaces > Integer.MAX_VALUE / (3 * Integer.BYTES)){
                    Log.e("TangoMeshVector", "Invalid mesh layout or no data in parcel");
                    meshes[meshIndex].resetMesh();
                    continue;
                }
                //Read vertices
                if(meshes[meshIndex].numVertices > 0){
                    try {
                        // Each mesh's regions follow its own offset in the order vertices, faces,
                        // normals, colors, so 10 vertices at offset 64 put the faces at 64 + 120 =
                        // 184.
                        mappedByteBuffer = fileStream.getChannel().map(FileChannel.MapMode.READ_ONLY,
                                offset, meshes[meshIndex].sizeOfVertices());
                        mappedByteBuffer.order(ByteOrder.nativeOrder());
                        meshes[meshIndex].verticesByteBuffer = mappedByteBuffer;
                        meshes[meshIndex].vertices = meshes[meshIndex].verticesByteBuffer.asFloatBuffer();
                        meshes[meshIndex].vertices.position(0);
                    } catch (IOException e) {
                        e.printStackTrace();
                        meshes[meshIndex].resetMesh();
                    }

                }
                // The offset advances even when the region is empty, so later regions still land at
                // their expected positions; a failed mapping clears the mesh, so none follow.
                offset += meshes[meshIndex].sizeOfVertices();
                //Read faces
                if(meshes[meshIndex].numFaces > 0){
                    try {
                        mappedByteBuffer = fileStream.getChannel().map(FileChannel.MapMode.READ_ONLY,
                                offset, meshes[meshIndex].sizeOfFaces());
                        mappedByteBuffer.order(ByteOrder.nativeOrder());
                        meshes[meshIndex].facesByteBuffer = mappedByteBuffer;
                        meshes[meshIndex].faces = meshes[meshIndex].facesByteBuffer.asIntBuffer();
                        meshes[meshIndex].faces.position(0);
                    } catch (IOException e) {
                        e.printStackTrace();
                        meshes[meshIndex].resetMesh();
                    }
                }
                offset += meshes[meshIndex].sizeOfFaces();
                //Read Normals
                if(meshes[meshIndex].hasNormals){
                    try {
                        mappedByteBuffer = fileStream.getChannel().map(FileChannel.MapMode.READ_ONLY,
                                offset, meshes[meshIndex].sizeOfNormals());
                        mappedByteBuffer.order(ByteOrder.nativeOrder());
                        meshes[meshIndex].normalsByteBuffer = mappedByteBuffer;
                        meshes[meshIndex].normals = meshes[meshIndex].normalsByteBuffer.asFloatBuffer();
                        meshes[meshIndex].normals.position(0);
                    } catch (IOException e) {
                        e.printStackTrace();
                        meshes[meshIndex].resetMesh();
                    }
                    // Normals move the offset forward only when present, so in a mesh without them
                    // the colors come right after the faces.
                    offset += meshes[meshIndex].sizeOfNormals();
                }
                //Read Colors
                if(meshes[meshIndex].hasColors){
                    try {
                        // Colors, at four bytes per vertex, are the last region, so no offset
                        // update follows.
                        meshes[meshIndex].colors = fileStream.getChannel().map(FileChannel.MapMode.READ_ONLY,
                                offset, meshes[meshIndex].sizeOfColors());
                        meshes[meshIndex].colors.order(ByteOrder.nativeOrder());
                        meshes[meshIndex].colors.position(0);
                    } catch (IOException e) {
                        e.printStackTrace();
                        meshes[meshIndex].resetMesh();
                    }
                }
            }
            // Reached only after a binder was read; a stream that was never opened is skipped.
            if(fileStream != null){
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
