/*
 * Static OpenGL ES 2.0 helpers that expect a current EGL context on the calling thread. They
 * compile shaders, link programs, create textures from text or drawables, build native-order float
 * buffers and save the current framebuffer as a JPEG. When building a shader or program fails, the
 * helper logs, deletes the object and returns 0. checkGlError turns any pending GL error into a
 * RuntimeException.
 */
package com.hpplay.component.screencapture.egl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.hpplay.component.common.utils.CLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GlUtil {
    private static final String TAG = "GlUtil";
    private static final int BYTES_PER_FLOAT = 4;

    private GlUtil() {
    }

    /**
     * Returns the linked program id, or 0 if linking fails. The attach steps throw through
     * checkGlError if GL reports an error.
     */
    public static int createProgram(int vertexShader, int fragmentShader) {
        int glCreateProgram = GLES20.glCreateProgram();
        checkGlError("glCreateProgram");
        if (glCreateProgram == 0) {
            Log.e(TAG, "Could not create program");
        }
        GLES20.glAttachShader(glCreateProgram, vertexShader);
        checkGlError("glAttachShader");
        GLES20.glAttachShader(glCreateProgram, fragmentShader);
        checkGlError("glAttachShader");
        GLES20.glLinkProgram(glCreateProgram);
        int[] iArr = new int[1];
        GLES20.glGetProgramiv(glCreateProgram, 35714, iArr, 0);
        if (iArr[0] != 1) {
            Log.e(TAG, "Could not link program: ");
            Log.e(TAG, GLES20.glGetProgramInfoLog(glCreateProgram));
            // Deleted before returning 0, so a failed link leaves no program object behind.
            GLES20.glDeleteProgram(glCreateProgram);
            return 0;
        }
        return glCreateProgram;
    }

    /**
     * GL returns -1 for an unknown attribute or uniform name, so any negative location throws.
     */
    public static void checkLocation(int location, String label) {
        if (location >= 0) {
            return;
        }
        throw new RuntimeException("Unable to locate '" + label + "' in program");
    }

    /**
     * Draws white 32-pixel text at (16, 112) on a transparent 256x256 bitmap and uploads it into a
     * new texture. The bitmap is recycled after the upload, since GL holds its own copy of the
     * pixels.
     */
    public static int createTextTexture(String text) {
        Bitmap createBitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // Alpha 0 makes the background fully transparent, whatever the colour channels hold.
        canvas.drawARGB(0, 0, 255, 0);
        Paint paint = new Paint();
        paint.setTextSize(32.0f);
        paint.setAntiAlias(true);
        paint.setARGB(255, 255, 255, 255);
        canvas.drawText(text, 16.0f, 112.0f, paint);
        // createTexture leaves the new texture bound, so texImage2D writes into it.
        int createTexture = createTexture(3553);
        GLUtils.texImage2D(3553, 0, createBitmap, 0);
        createBitmap.recycle();
        return createTexture;
    }

    /**
     * Returns the compiled shader id. On failure it logs the compile log, deletes the shader and
     * returns 0.
     */
    public static int loadShader(int shaderType, String source) {
        int glCreateShader = GLES20.glCreateShader(shaderType);
        checkGlError("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(glCreateShader, source);
        GLES20.glCompileShader(glCreateShader);
        int[] iArr = new int[1];
        GLES20.glGetShaderiv(glCreateShader, GLES20.GL_COMPILE_STATUS, iArr, 0);
        if (iArr[0] == 0) {
            Log.e(TAG, "Could not compile shader " + shaderType + ":");
            Log.e(TAG, " " + GLES20.glGetShaderInfoLog(glCreateShader));
            GLES20.glDeleteShader(glCreateShader);
            return 0;
        }
        return glCreateShader;
    }

    /**
     * Reads and clears one GL error flag. A nonzero value is logged in hex and thrown, so call
     * this right after the step it names.
     */
    public static void checkGlError(String op) {
        int glGetError = GLES20.glGetError();
        if (glGetError != 0) {
            String msg = op + ": glError 0x" + Integer.toHexString(glGetError);
            Log.e(TAG, msg);
            throw new RuntimeException(msg);
        }
    }

    /**
     * Uses direct memory in native order, as GL requires. Position is reset to 0 so that a later
     * read starts at the first value. Example: 8 floats give a 32-byte buffer.
     */
    public static FloatBuffer createFloatBuffer(float[] fArr) {
        ByteBuffer allocateDirect = ByteBuffer.allocateDirect(fArr.length * BYTES_PER_FLOAT);
        allocateDirect.order(ByteOrder.nativeOrder());
        FloatBuffer asFloatBuffer = allocateDirect.asFloatBuffer();
        asFloatBuffer.put(fArr);
        asFloatBuffer.position(0);
        return asFloatBuffer;
    }

    public static void logVersionInfo() {
        Log.d(TAG, "vendor  : " + GLES20.glGetString(GLES20.GL_VENDOR));
        Log.d(TAG, "renderer: " + GLES20.glGetString(GLES20.GL_RENDERER));
        Log.d(TAG, "version : " + GLES20.glGetString(GLES20.GL_VERSION));
    }

    /**
     * Generates one texture and leaves it bound to the given target with fixed filter and wrap
     * parameters. The caller uploads the pixels.
     */
    public static int createTexture(int textureTarget) {
        int[] iArr = new int[1];
        GLES20.glGenTextures(1, iArr, 0);
        GLES20.glBindTexture(textureTarget, iArr[0]);
        GLES20.glTexParameterf(textureTarget, 10241, 9728.0f);
        GLES20.glTexParameterf(textureTarget, 10240, 9729.0f);
        GLES20.glTexParameterf(textureTarget, 10242, 10497.0f);
        GLES20.glTexParameterf(textureTarget, 10243, 10497.0f);
        return iArr[0];
    }

    /**
     * Draws the drawable scaled to 256x256 over a transparent bitmap and uploads it with the same
     * texture setup as createTexture. The texture stays bound afterwards.
     */
    public static int loadTextureFromResource(Context context, int resId) {
        Bitmap createBitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        canvas.drawARGB(0, 0, 255, 0);
        Drawable drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, 256, 256);
        drawable.draw(canvas);
        int[] iArr = new int[1];
        GLES20.glGenTextures(1, iArr, 0);
        GLES20.glBindTexture(3553, iArr[0]);
        GLES20.glTexParameterf(3553, 10241, 9728.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 10497.0f);
        GLES20.glTexParameterf(3553, 10243, 10497.0f);
        GLUtils.texImage2D(3553, 0, createBitmap, 0);
        createBitmap.recycle();
        return iArr[0];
    }

    /**
     * Reads the current framebuffer, flips it vertically and writes it as JPEG,
     * downscaled by the given factor. Returns 0 on success, -1 on failure.
     */
    public static int saveFrame(File file, int scaled, int width, int height) {
        long millis = System.currentTimeMillis();
        // Parent directories and the file are created first. A failure here is only logged, and it
        // then shows up as -1 when the stream opens.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            CLog.w(TAG, e);
        }
        String path = file.toString();
        // Four bytes per pixel for RGBA, so 1280x720 needs 3686400 bytes. The read comes from the
        // framebuffer current on the calling thread, so this must run on the GL thread after
        // drawing.
        ByteBuffer allocateDirect = ByteBuffer.allocateDirect(width * height * 4);
        allocateDirect.order(ByteOrder.LITTLE_ENDIAN);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, allocateDirect);
        allocateDirect.rewind();
        int result = -1;
        OutputStream outputStream = null;
        try {
            try {
                outputStream = new BufferedOutputStream(new FileOutputStream(path));
                Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                createBitmap.copyPixelsFromBuffer(allocateDirect);
                Matrix matrix = new Matrix();
                // GL rows start at the bottom, so the bitmap is flipped vertically before
                // compressing.
                matrix.preScale(1.0f, -1.0f);
                if (scaled == 1) {
                    Bitmap.createBitmap(createBitmap, 0, 0, width, height, matrix, true).compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                } else {
                    // Example: 1280x720 at scale 2 is shrunk to 640x360 and then flipped.
                    Bitmap createScaledBitmap = Bitmap.createScaledBitmap(createBitmap, width / scaled, height / scaled, true);
                    Bitmap createBitmap2 = Bitmap.createBitmap(createScaledBitmap, 0, 0, createScaledBitmap.getWidth(), createScaledBitmap.getHeight(), matrix, true);
                    createBitmap2.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    createScaledBitmap.recycle();
                    createBitmap2.recycle();
                }
                createBitmap.recycle();
                CLog.d(TAG, "Saved " + (width / scaled) + "x" + (height / scaled) + " frame as '" + path + "' in " + (System.currentTimeMillis() - millis) + " ms");
                // Set only after the JPEG is written, so any exception leaves -1.
                result = 0;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return result;
        } finally {
            // The stream is closed on every path, including a failed compress.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }
}
