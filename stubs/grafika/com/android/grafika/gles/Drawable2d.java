// Stands in for Google's Grafika sample helpers (com.android.grafika.gles), which no registry serves; written from this app's callers.
package com.android.grafika.gles;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A shape for Sprite2d: a GL_TRIANGLE_STRIP of 2D vertices with one texture coordinate pair each.
 */
public class Drawable2d {
    /**
     * RECTANGLE is the unit square right of and below its origin, so a sprite's position is its
     * top-left corner. Texture row v = 0 (the image's first row) is at the top.
     */
    public enum Prefab {
        RECTANGLE
    }

    /**
     * Grafika's RECTANGLE is centred on the origin (±0.5); here it spans 0 to 1 rightward and 0 to
     * -1 downward.
     */
    private static final float[] RECTANGLE_COORDS = {0f, -1f, 1f, -1f, 0f, 0f, 1f, 0f};
    private static final float[] RECTANGLE_TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final FloatBuffer mVertexArray;
    private final FloatBuffer mTexCoordArray;

    /**
     * The shape is ignored here; Grafika's constructor chooses coordinates by prefab.
     */
    public Drawable2d(Prefab shape) {
        // RECTANGLE is the only prefab.
        mVertexArray = createFloatBuffer(RECTANGLE_COORDS);
        mTexCoordArray = createFloatBuffer(RECTANGLE_TEX_COORDS);
    }

    public FloatBuffer getVertexArray() {
        return mVertexArray;
    }

    /**
     * The buffer that is drawn; writing into it changes the texture mapping.
     */
    public FloatBuffer getTexCoordArray() {
        return mTexCoordArray;
    }

    public int getVertexCount() {
        return mVertexArray.capacity() / 2;
    }

    private static FloatBuffer createFloatBuffer(float[] coords) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(coords).position(0);
        return buffer;
    }
}
