/*
 * Zooms a drawable's texture by rescaling the coordinates in its texture-coordinate buffer in
 * place. Each call to setScale works from the buffer's current contents, so a crop written there
 * earlier is zoomed rather than overwritten.
 */
package com.altavo.core;

import com.android.grafika.gles.Drawable2d;

import java.nio.FloatBuffer;

/**
 * A Drawable2d whose texture can be zoomed. The zoom works on the coordinates in
 * getTexCoordArray(), so coordinates written there (a crop) stay in force.
 */
public class ScaledDrawable2d extends Drawable2d {
    /**
     * The scale the buffer now shows; setScale divides by it to turn an absolute scale into a step
     * from the current one.
     */
    private float mScale = 1.0f;

    public ScaledDrawable2d(Prefab shape) {
        super(shape);
    }

    /**
     * Scale 1 shows all of the mapped texture, 0.75 the middle 75% of it on each axis. The
     * coordinates shrink or grow about the middle of the range they span now.
     */
    public void setScale(float scale) {
        FloatBuffer texCoords = getTexCoordArray();
        // The ratio is relative. From 1 to 0.5 it is 0.5, and going back from 0.5 to 1 it is 2,
        // which restores the first range.
        float ratio = scale / mScale;
        for (int axis = 0; axis < 2; axis++) {
            float min = Float.MAX_VALUE;
            float max = -Float.MAX_VALUE;
            // The buffer holds interleaved pairs, so a stride of 2 from the axis index visits
            // every x (axis 0) or every y (axis 1). The indexed get and put leave the buffer
            // position unchanged.
            for (int i = axis; i < texCoords.capacity(); i += 2) {
                min = Math.min(min, texCoords.get(i));
                max = Math.max(max, texCoords.get(i));
            }
            // For x coordinates spanning 0..1 with a ratio of 0.5, the middle is 0.5, so 0 becomes
            // 0.25 and 1 becomes 0.75.
            float middle = (min + max) / 2;
            for (int i = axis; i < texCoords.capacity(); i += 2) {
                texCoords.put(i, middle + (texCoords.get(i) - middle) * ratio);
            }
        }
        mScale = scale;
    }
}
