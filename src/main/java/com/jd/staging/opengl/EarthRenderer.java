/*
 * Draws a textured unit sphere with OpenGL ES 1. The constructor computes every vertex and texture
 * coordinate once, as a single triangle strip held in direct buffers. onSurfaceCreated loads the
 * texture, onSurfaceChanged sets the perspective, and onDrawFrame draws with the current angles
 * and scale. rotate and zoom run on the caller's thread and write under the renderer's lock;
 * onDrawFrame copies the values under the same lock on the GL thread.
 */
package com.jd.staging.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;

import com.jd.staging.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a textured globe with OpenGL ES 1: rotate turns it by finger movement, zoom scales it by
 * the change of the pinch spacing.
 */
class EarthRenderer implements GLSurfaceView.Renderer {
    /**
     * Latitude bands from the +Y pole to the −Y pole.
     */
    private static final int STACKS = 24;
    /**
     * Longitude steps. Each band walks SLICES + 1 columns, so the seam is repeated with texture s
     * = 1 as well as s = 0.
     */
    private static final int SLICES = 36;
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 3f;

    private final Context mContext;
    private final FloatBuffer mVertices;
    private final FloatBuffer mTexCoords;
    private final int mVertexCount;
    private float mAngleX;
    private float mAngleY;
    private float mScale = 1f;

    EarthRenderer(Context context) {
        mContext = context;
        // Two vertices per column per band, one on its upper ring and one on its lower ring: 24 ×
        // 37 × 2 = 1776 vertices.
        mVertexCount = STACKS * (SLICES + 1) * 2;
        float[] vertices = new float[mVertexCount * 3];
        float[] texCoords = new float[mVertexCount * 2];
        int v = 0;
        int t = 0;
        for (int stack = 0; stack < STACKS; stack++) {
            for (int slice = 0; slice <= SLICES; slice++) {
                for (int k = 0; k < 2; k++) {
                    // lat runs from 0 at the +Y pole to π at the −Y pole; k picks the band's upper
                    // ring (stack) or lower ring (stack + 1).
                    double lat = Math.PI * (stack + k) / STACKS;
                    double lon = 2 * Math.PI * slice / SLICES;
                    // Points on the unit sphere, with y = cos(lat); stack 0 therefore starts at y
                    // = 1.
                    vertices[v++] = (float) (Math.sin(lat) * Math.cos(lon));
                    vertices[v++] = (float) Math.cos(lat);
                    vertices[v++] = (float) (Math.sin(lat) * Math.sin(lon));
                    // s runs from 0 to 1 around the sphere and t from 0 at the top pole to 1 at
                    // the bottom, so the bitmap's top row wraps onto the +Y pole.
                    texCoords[t++] = (float) slice / SLICES;
                    texCoords[t++] = (float) (stack + k) / STACKS;
                }
            }
        }
        mVertices = floatBuffer(vertices);
        mTexCoords = floatBuffer(texCoords);
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // GL reads client arrays from native memory, so the buffer is direct and in native byte
        // order, at 4 bytes per float; position is reset to 0 so GL reads from the start.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public synchronized void rotate(float dx, float dy) {
        // Half a degree per unit of finger movement: horizontal movement spins about Y and
        // vertical movement about X; % keeps each angle inside (−360, 360).
        mAngleY = (mAngleY + dx / 2f) % 360f;
        mAngleX = (mAngleX + dy / 2f) % 360f;
    }

    public synchronized void zoom(float newDist, float oldDist) {
        // A non-positive old spacing is ignored, which avoids dividing by zero. For example, scale
        // 1 with spacing 300 over 200 gives 1.5; results are clamped to [0.5, 3].
        if (oldDist > 0) {
            mScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * newDist / oldDist));
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(0f, 0f, 0f, 1f);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        // The single texture is generated and left bound; onDrawFrame draws with whatever texture
        // is bound.
        int[] textures = new int[1];
        gl.glGenTextures(1, textures, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.earth);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        // The pixels already live in GL after texImage2D, so the Java bitmap is freed.
        bitmap.recycle();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // A height of 0 would divide by zero, so the aspect ratio falls back to 1; near and far
        // planes are 0.1 and 100.
        GLU.gluPerspective(gl, 45f, height == 0 ? 1f : (float) width / height, 0.1f, 100f);
        // Leaves modelview as the current matrix, which onDrawFrame's glLoadIdentity then resets
        // each frame.
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        float angleX;
        float angleY;
        float scale;
        // Copies all three values under one lock, so a rotate or zoom that lands mid-frame cannot
        // mix old and new values.
        synchronized (this) {
            angleX = mAngleX;
            angleY = mAngleY;
            scale = mScale;
        }
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glLoadIdentity();
        // Places the sphere 4 units away; at scale 1 it spans about 29° of the 45° field of view.
        gl.glTranslatef(0f, 0f, -4f);
        gl.glScalef(scale, scale, scale);
        // Vertices take these transforms in reverse order: the Y spin first, then the X tilt, then
        // the scale.
        gl.glRotatef(angleX, 1f, 0f, 0f);
        gl.glRotatef(angleY, 0f, 1f, 0f);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexCoords);
        // One strip covers every band; where one band ends and the next begins, the linking
        // vertices share a position, so the joining triangles have no area.
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, mVertexCount);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // Client states are disabled again, leaving the GL state as it was before the draw.
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }
}
