/*
 * Rebuilds a mesh sent across processes. A parcel gives counts, flags and a byte offset, and a
 * binder transaction returns a file descriptor whose contents are mapped read-only into
 * native-order buffers. readFromParcel lays the vertex, face, normal and color regions back to
 * back from that offset, using the sizeOf methods for each length. An invalid header, a missing
 * binder or descriptor, or an I/O failure calls resetMesh, which leaves an empty mesh.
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
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.channels.FileChannel;

/**
 * A representation of a mesh buffer from 3D reconstruction
 *
 */

public class TangoMesh implements Parcelable{
    private static final String TAG = "TangoMesh";
    /**
     * Each region is kept both as its mapped byte buffer and as a typed view over it, and a read
     * sets the typed view to position zero.
     */
    public ByteBuffer verticesByteBuffer;
    public FloatBuffer vertices;

    public ByteBuffer facesByteBuffer;
    public IntBuffer  faces;

    public ByteBuffer normalsByteBuffer;
    public FloatBuffer normals;

    public ByteBuffer texCoordsByteBuffer;
    public FloatBuffer texCoords;

    /**
     * Mapped color bytes with no typed view; a read maps four bytes per vertex.
     */
    public ByteBuffer colors;

    public int[] index = new int[3]; /* Available to user. Not used internally. */
    public int numVertices;          /* No. of vertices in this mesh */
    public int numFaces;             /* No. of faces in this mesh  */
    public boolean hasNormals;       /* Does this mesh have per vertex normals */
    public boolean hasTexCoords; /* Does this mesh have texture coordinates */
    public int numColorChannels=4;   /* No. of color channels in the color array */
    public boolean hasColors;        /* Does this mesh have colors */

    public TangoMeshCamera camera;
    public TangoTexture texture;

    public TangoMesh() {}

    /**
     * Byte lengths of each region, computed from the counts: 100 vertices give 100 * 3 * 4 = 1200
     * bytes of vertices or normals and 800 bytes of texture coordinates.
     */
    public int sizeOfVertices(){return(numVertices* 3 * Float.BYTES);}
    public int sizeOfFaces(){return(numFaces * 3 * Integer.BYTES);}
    public int sizeOfNormals(){return(numVertices * 3 * Float.BYTES);}
    public int sizeOfTexCoords(){return(numVertices * 2 * Float.BYTES);}
    /**
     * Colors take four bytes per vertex, so 100 vertices give 400 bytes.
     */
    public int sizeOfColors(){return(numVertices * Float.BYTES);}


    /**
     * Used by CREATOR; the result of readFromParcel is not kept, so a failed read shows only as a
     * reset mesh.
     */
    private TangoMesh(Parcel in){
        readFromParcel(in);
    }

    public static final Creator<TangoMesh> CREATOR = new Creator<TangoMesh>() {
        @Override
        public TangoMesh createFromParcel(Parcel in) {
            return new TangoMesh(in);
        }

        @Override
        public TangoMesh[] newArray(int size) {
            return new TangoMesh[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Expects, in order: a presence flag, three index ints, vertex and face counts, normal and
     * color flags, the byte offset, a data-owner flag and, when there are vertices, a binder.
     * Returns 0 on success and -1 when the flag is zero or any later step fails; a zero flag
     * returns without touching any field.
     */
    private int readFromParcel(Parcel in){
        boolean ret = in.readInt() != 0;
        if(ret){
            index[0] = in.readInt();
            index[1] = in.readInt();
            index[2] = in.readInt();
            numVertices = in.readInt();
            numFaces = in.readInt();
            hasNormals = in.readInt() != 0;
            hasColors = in.readInt() != 0;

            //Get the offset and isDataOwner flag.
            long offset = in.readInt();
            boolean isDataOwner = 0 != in.readInt();
            FileInputStream fileStream = null;
            //If the parcel is not the data owner, then return;
            if(!isDataOwner){
                // Without ownership nothing is mapped and the fields are cleared, even though the
                // header ints have already been read.
                resetMesh();
                return -1;
            }
            // The upper limits keep sizeOfVertices, sizeOfNormals and sizeOfFaces within int
            // range, because 12 bytes times the limit stays at or below Integer.MAX_VALUE.
            if(offset < 0
                    || numVertices < 0 || numVertices > Integer.MAX_VALUE / (3 * Float.BYTES)
                    || numFaces < 0 || numFaces > Integer.MAX_VALUE / (3 * Integer.BYTES)){
                Log.e(TAG, "Invalid mesh layout in parcel");
                resetMesh();
                return -1;
            }
            try {
                // A mesh with no vertices reads no binder and returns 0 with no buffers mapped,
                // even if it declares faces.
                if(numVertices > 0){

                    // Read the binder that provides the backend data
                    IBinder binder = in.readStrongBinder();

                    if (binder == null) {
                        Log.e(TAG, "Failed to readStrongBinder() for data");
                        resetMesh();
                        return -1;
                    }

                    // Retrieve data from backend, passed over via IPC call
                    Parcel parcel_reply = Parcel.obtain();
                    Parcel parcel_data = Parcel.obtain();
                    try {
                        // Transaction code 1, carrying only the interface token, asks the backend
                        // for the data; the reply is expected to hold a file descriptor.
                        parcel_data.writeInterfaceToken(binder.getInterfaceDescriptor());
                        binder.transact(1, parcel_data, parcel_reply, 0);
                    } catch (RemoteException e) {
                        Log.e(TAG, "Remote Exception in the transact: " + e.getMessage());
                        parcel_reply.recycle();
                        parcel_data.recycle();
                        resetMesh();
                        return -1;
                    }
                    // Both parcels are recycled once the descriptor is read, and also on the
                    // exception path above, so neither outlives this call.
                    ParcelFileDescriptor parcelFileDescriptor = parcel_reply.readFileDescriptor();
                    parcel_reply.recycle();
                    parcel_data.recycle();
                    if(null == parcelFileDescriptor){
                        Log.e(TAG, "Invalid Parcel file descriptor");
                        resetMesh();
                        return -1;
                    }
                    fileStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
                    // A mapping stays valid after fileStream is closed in the finally block, so
                    // the buffers can still be used after this method returns.
                    verticesByteBuffer = fileStream.getChannel().map(FileChannel.MapMode.READ_ONLY,
                            offset, this.sizeOfVertices());
                    verticesByteBuffer.order(ByteOrder.nativeOrder());
                    this.vertices = this.verticesByteBuffer.asFloatBuffer();
                    this.vertices.position(0);
                    // Regions follow each other in the order vertices, faces, normals, colors:
                    // with offset 0, 100 vertices and 50 faces, the faces start at 1200, the
                    // normals at 1800 and the colors at 3000.
                    offset += this.sizeOfVertices();
                    if(this.numFaces > 0) {
                        this.facesByteBuffer = fileStream.getChannel().map(FileChannel.MapMode.READ_ONLY,
                                offset, this.sizeOfFaces());
                        this.facesByteBuffer.order(ByteOrder.nativeOrder());
                        this.faces = this.facesByteBuffer.asIntBuffer();
                        this.faces.position(0);
                        offset += this.sizeOfFaces();
                    }
                    if(this.hasNormals){
                        this.normalsByteBuffer = fileStream.getChannel().map(FileChannel.MapMode.READ_ONLY,
                                offset, this.sizeOfNormals());
                        this.normalsByteBuffer.order(ByteOrder.nativeOrder());
                        this.normals = this.normalsByteBuffer.asFloatBuffer();
                        this.normals.position(0);
                        offset += this.sizeOfNormals();
                    }
                    // Colors are the last region, so the offset is not advanced after them.
                    if(this.hasColors){
                        colors = fileStream.getChannel().map(FileChannel.MapMode.READ_ONLY,
                                offset, this.sizeOfColors());
                        colors.order(ByteOrder.nativeOrder());
                        colors.position(0);
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "IOException reading Mesh " + e.getMessage());
                resetMesh();
                return -1;
            }
            finally {
                // Runs on every path out of the try, including the early returns for a missing
                // binder or descriptor, where fileStream is still null.
                if(null != fileStream)
                try {
                    fileStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "IOException closing Mesh filestream" + e.getMessage());
                }
            }
        }
        else{
            return -1;
        }
        return 0;
    }

    /**
     * Clears the counts, the flags, the typed views and colors, and gives index a new zeroed
     * array; hasTexCoords and the raw vertex, face and normal byte buffers are not touched.
     */
    public void resetMesh(){
        this.index = new int[3];
        this.numVertices = 0;
        this.numFaces = 0;
        this.hasNormals = false;
        this.hasColors = false;
        this.vertices = null;
        this.faces = null;
        this.normals = null;
        this.colors = null;
    }
}
