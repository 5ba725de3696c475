// Stands in for Google's Grafika sample helpers (com.android.grafika.gles), which no registry serves; written from this app's callers.
package com.android.grafika.gles;

import android.opengl.Matrix;

/**
 * A Drawable2d placed in the projection's coordinates: scaled, rotated about its position, then
 * moved there.
 */
public class Sprite2d {
    private final Drawable2d mDrawable;
    private float mScaleX = 1f;
    private float mScaleY = 1f;
    private float mPosX = 0f;
    private float mPosY = 0f;
    private float mAngle = 0f;
    private int mTextureId = 0;
    private int mTextureUnit = 0;
    private final float[] mModelView = new float[16];
    private final float[] mMvp = new float[16];

    public Sprite2d(Drawable2d drawable) {
        mDrawable = drawable;
    }

    public void setScale(float scaleX, float scaleY) {
        mScaleX = scaleX;
        mScaleY = scaleY;
    }

    public void setPosition(float x, float y) {
        mPosX = x;
        mPosY = y;
    }

    /**
     * In degrees, counter-clockwise.
     */
    public void setRotation(float angle) {
        // The angle is stored as given, not folded into one turn as Grafika's Sprite2d does; the
        // drawn rotation comes out the same.
        mAngle = angle;
    }

    /**
     * An external-OES texture, bound on texture unit GL_TEXTURE0 + unit when drawn.
     */
    public void setTexture(int textureId, int unit) {
        mTextureId = textureId;
        mTextureUnit = unit;
    }

    public void draw(Texture2dProgram program, float[] projectionMatrix) {
        Matrix.setIdentityM(mModelView, 0);
        Matrix.translateM(mModelView, 0, mPosX, mPosY, 0f);
        Matrix.rotateM(mModelView, 0, mAngle, 0f, 0f, 1f);
        Matrix.scaleM(mModelView, 0, mScaleX, mScaleY, 1f);
        Matrix.multiplyMM(mMvp, 0, projectionMatrix, 0, mModelView, 0);
        program.draw(mMvp, mDrawable.getVertexArray(), mDrawable.getTexCoordArray(),
                mDrawable.getVertexCount(), mTextureId, mTextureUnit);
    }

    @Override
    public String toString() {
        return "[Sprite2d pos=" + mPosX + "," + mPosY + " scale=" + mScaleX + "," + mScaleY
                + " angle=" + mAngle + " texture=" + mTextureId + "]";
    }
}
