// Stands in for Google's Grafika sample helpers (com.android.grafika.gles), which no registry serves; written from this app's callers.
package com.android.grafika.gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * A GL program that draws an external-OES texture (a SurfaceTexture's frames). Must be made and
 * used on the thread whose EGL context is current.
 */
public class Texture2dProgram {
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "    vTextureCoord = aTextureCoord;\n" +
            "}\n";

    /**
     * Coordinates are sampled as given: there is no uTexMatrix, unlike Grafika's program, so a
     * SurfaceTexture's transform matrix is never applied.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    private final int mProgram;
    private final int mMVPMatrixLoc;
    private final int mTextureLoc;
    private final int mPositionLoc;
    private final int mTextureCoordLoc;

    public Texture2dProgram() {
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(mProgram);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(mProgram, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != GLES20.GL_TRUE) {
            throw new RuntimeException("Texture2dProgram: " + GLES20.glGetProgramInfoLog(mProgram));
        }
        mMVPMatrixLoc = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        mTextureLoc = GLES20.glGetUniformLocation(mProgram, "sTexture");
        mPositionLoc = GLES20.glGetAttribLocation(mProgram, "aPosition");
        mTextureCoordLoc = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
    }

    /**
     * Draws a GL_TRIANGLE_STRIP of 2D vertices with the texture bound on GL_TEXTURE0 + unit.
     */
    public void draw(float[] mvpMatrix, FloatBuffer vertices, FloatBuffer texCoords, int vertexCount,
                     int textureId, int unit) {
        GLES20.glUseProgram(mProgram);
        // Grafika's draw always binds on GL_TEXTURE0; here the caller picks the unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(mTextureLoc, unit);
        GLES20.glUniformMatrix4fv(mMVPMatrixLoc, 1, false, mvpMatrix, 0);
        GLES20.glEnableVertexAttribArray(mPositionLoc);
        GLES20.glVertexAttribPointer(mPositionLoc, 2, GLES20.GL_FLOAT, false, 8, vertices);
        GLES20.glEnableVertexAttribArray(mTextureCoordLoc);
        GLES20.glVertexAttribPointer(mTextureCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
        GLES20.glDisableVertexAttribArray(mPositionLoc);
        GLES20.glDisableVertexAttribArray(mTextureCoordLoc);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        // Compile status goes unchecked, unlike Grafika, which logs and returns 0; a bad shader
        // shows only as the link failure above.
        GLES20.glCompileShader(shader);
        return shader;
    }
}
