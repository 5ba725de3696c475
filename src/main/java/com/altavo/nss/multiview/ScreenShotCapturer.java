/*
 * Grabs one frame of the screen through a MediaProjection mirrored into an ImageReader, keeps it
 * as a Bitmap and hands it out as JPEG bytes. All state is static and shared between the caller's
 * thread and a worker thread. mMediaProjection, mDisplayMetrics, mDensity and the capture size
 * must be set first, and waitProjectFlag must become true. startScreenShot then creates the
 * virtual display, starts mScreenShotTask and waits until that task has stored a frame and set
 * stopFlag. getScreenShotData returns that frame; the two-argument form grabs a newer one itself
 * and scales it; stopScreenShot releases the reader, display and thread.
 */
package com.altavo.nss.multiview;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**快照
 */
public class ScreenShotCapturer {
	public static DisplayMetrics mDisplayMetrics = null;
	public static int mDensity = 0;
	public static int screenActualWidth;
	public static int screenActualHeight;
	private static ScreenShotCapturer g_ScreenShotData = null;
	/**
	 * Last stored frame, written by setData from the worker or caller thread and read by
	 * getScreenShotData; volatile so a waiting reader sees the write. It is null until the first
	 * frame and stopScreenShot does not clear it.
	 */
	private static volatile Bitmap m_screenshotData = null;
	/**
	 * Capture size used to create the reader and virtual display and to crop each frame, so all
	 * three must agree.
	 */
	private static int m_Width = 640;
	private static int m_Height = 480;

	public static MediaProjection mMediaProjection = null;
	public static ImageReader mImageReader = null;
	public static VirtualDisplay mVirtualDisplay = null;
	public static Surface mSurface = null;
	public static Thread ScreenShotThread = null;
	/**
	 * Set true once a frame is stored. startScreenShot waits on it, the worker loop ends on it,
	 * the two-argument getScreenShotData clears it, and stopScreenShot resets it.
	 */
	public static volatile boolean stopFlag = false;
	/**
	 * Must turn true within about 10 s of startScreenShot being called, or no display is created.
	 */
	public static volatile boolean waitProjectFlag = false;
	private static int transformationWidth;
	private static int transformationHeight;

	public static Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Polls the reader until one frame is stored, then sets stopFlag, which ends the loop and
	 * releases the wait in startScreenShot. stopScreenShot's interrupt ends the loop too.
	 */
	public static Runnable mScreenShotTask = new Runnable() {
		@Override
		public void run() {

			Log.i("ScreenShotCapturer", "thread id =" + String.valueOf(Thread.currentThread().getId()));

			// 取到一帧后置 stopFlag 结束循环
			while (!stopFlag && !Thread.currentThread().isInterrupted()) {
				Image img = null;
				try {
					img = mImageReader.acquireLatestImage();
					if (img != null) {
						Image.Plane[] planes = img.getPlanes();
						// Leaving the loop here stores no frame, so stopFlag stays false and
						// startScreenShot waits out its timeout.
						if (planes[0].getBuffer() == null)
							break;

						// Uses the size the reader was created with, so setWidth, setHeight and
						// calculateScreenWidthOrHeight must run before createVirtualDisplay. A row
						// may be padded past the width, so whole rows are copied and then cut.
						Bitmap bit = Bitmap.createBitmap(mDisplayMetrics, planes[0].getRowStride() / planes[0].getPixelStride(), m_Height, Bitmap.Config.ARGB_8888);
						ByteBuffer buffer = planes[0].getBuffer();
						bit.copyPixelsFromBuffer(buffer);
						// Example: width 1080, row stride 4352 bytes and pixel stride 4 give a
						// 1088-pixel-wide bitmap, which is cropped back to 1080.
						bit = Bitmap.createBitmap(bit, 0, 0, m_Width, m_Height);
						if(!stopFlag)
						{
							setData(bit);
							stopFlag = true;
						}
					}
				} catch (Exception e) {

				} finally {
					if (img != null) {
						img.close();
					}
				}
			}
		}
	};

	/**
	 * Only the first instance becomes the default; later ones are ignored until
	 * releaseDefaultScreenData clears it.
	 */
	public ScreenShotCapturer() {
		if (g_ScreenShotData == null)
			g_ScreenShotData = this;
	}

	public static ScreenShotCapturer getDefaultScreenData() {
		return g_ScreenShotData;
	}

	public static void releaseDefaultScreenData() {
		if (g_ScreenShotData != null) {
			g_ScreenShotData = null;
		}
	}

	/**
	 * Needs mMediaProjection set and m_Width and m_Height final. The reader buffers up to five
	 * RGBA frames, and AUTO_MIRROR copies the main display into its surface at that size.
	 */
	public static void createVirtualDisplay() {
		Log.i("createVirtualDisplay", "thread id =" + String.valueOf(Thread.currentThread().getId()));

		mImageReader = ImageReader.newInstance(m_Width,m_Height, PixelFormat.RGBA_8888, 5);
		mSurface = mImageReader.getSurface();
		mVirtualDisplay= mMediaProjection.createVirtualDisplay("ScreenCapture2", m_Width, m_Height, mDensity,
				DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mSurface, null, null);
	}

	public static void setData(Bitmap input) {
		if (m_screenshotData != null)
			m_screenshotData = null;
		m_screenshotData = input;
	}

	/**设置快照的高度  */
	public static void setHeight(int height) {
		m_Height = height;
	}

	/**获取快照的高度*/
	public static int getHeight() {
		return m_Height;
	}
	/**设置快照的宽度*/
	public static void setWidth(int width) {
		m_Width = width;
	}

	/**获取快照的宽度*/
	public static int getWidth() {
		return m_Width;
	}

	public static void setTransformationWidth(int width) {
		transformationWidth = width;
	}

	public static int getTransformationWidth() {
		return transformationWidth;
	}

	public static void setTransformationHeight(int height) {
		transformationHeight = height;
	}

	public static int getTransformationHeight() {
		return transformationHeight;
	}

	/**
	 * Pulls the newest frame straight from the reader and stores it unless stopFlag is set, then
	 * encodes whatever frame is stored. Because any exception is swallowed, that can be an older
	 * frame when no new image was ready or the reader is gone. Returns null if nothing was ever
	 * stored. Only height sets the output size; see getScaledBitmap.
	 */
	public static byte[] getScreenShotData(int width, int height) {
		byte[] bits = null;
		Image img = null;

		try {
			img = mImageReader.acquireLatestImage();
			if (img != null) {
				Image.Plane[] planes = img.getPlanes();
				if (planes[0].getBuffer() == null)
					return bits;

				Bitmap bit = Bitmap.createBitmap(mDisplayMetrics, planes[0].getRowStride() / planes[0].getPixelStride(), m_Height, Bitmap.Config.ARGB_8888);
				ByteBuffer buffer = planes[0].getBuffer();
				bit.copyPixelsFromBuffer(buffer);
				bit = Bitmap.createBitmap(bit, 0, 0, m_Width, m_Height);
				// Right after startScreenShot the flag is still true, so this first call keeps the
				// worker's frame; clearing the flag below lets later calls store fresh frames.
				if (!stopFlag) {
					setData(bit);
				}

			}
		} catch (Exception e) {

		} finally {
			if (img != null) {
				img.close();
			}
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (m_screenshotData != null) {
			Bitmap tempBmp = getScaledBitmap(m_screenshotData, width, height);
			tempBmp.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			bits = baos.toByteArray();
			try {
				baos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			stopFlag = false;
		}
		return bits;
	}

	/**获取快照的JPEG数据*/
	public static byte[] getScreenShotData() {

		// Polls every 2 ms for up to 2500 tries, about 5 s, and returns null on timeout or
		// interrupt. The stored frame is not consumed, so repeated calls return the same image
		// until a new one is set.
		byte[] bits = null;
		int count = 0;
		while (m_screenshotData == null) {
			try {
				Thread.sleep(2);
				if (++count < 2500 || m_screenshotData != null)
					continue;
			} catch (InterruptedException e) {
			}
			return bits;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (m_screenshotData != null) {
			Bitmap tempBmp = m_screenshotData;
			// Encoded at the full capture size with JPEG quality 60, unlike the scaled
			// two-argument form.
			tempBmp.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			bits = baos.toByteArray();
			try {
				baos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bits;
	}

	public static void startScreenShot() {
		// Both waits sleep 1 ms per try, so the limits are at least 10 s for waitProjectFlag and
		// 2.5 s for the frame. On either timeout or an interrupt the method just returns, and the
		// caller cannot tell whether a frame was captured.
		int count = 0;
		while(!waitProjectFlag)
		{
			try {
				Thread.sleep(1);
				if(++count < 10000)
					continue;
				else if(waitProjectFlag)
					continue;
			} catch (InterruptedException e) {
			}
			return;
		}
		createVirtualDisplay();
		ScreenShotThread = new Thread(mScreenShotTask);
		ScreenShotThread.start();
		count = 0;
		while(!stopFlag)
		{
			try {
				Thread.sleep(1);
				if(++count < 2500 || stopFlag)
					continue;
			} catch (InterruptedException e) {
			}
			return;
		}
	}

	/**
	 * The worker may still be looping when the reader is closed; its exceptions are caught and the
	 * interrupt below ends it. Resetting stopFlag makes the next startScreenShot wait for a new
	 * frame.
	 */
	public static void stopScreenShot() {
		if (mImageReader != null) {
			mImageReader.close();
			mImageReader = null;
		}

		if (mSurface != null) {
			mSurface = null;
		}
		if(mVirtualDisplay!=null) {
			mVirtualDisplay.release();
			mVirtualDisplay=null;
		}
		if (ScreenShotThread != null) {
			ScreenShotThread.interrupt();
			ScreenShotThread = null;
		}

		stopFlag = false;
	}

	public static void calculateScreenWidthOrHeight() {

		// Scales the actual screen to transformationHeight and keeps the aspect ratio. A 1080x2340
		// screen with height 720 gives a rate of about 0.3077, an m_Width of 332 after truncation
		// and an m_Height of 720. screenActualHeight must be nonzero.
		int w = screenActualWidth;
		int h = screenActualHeight;

		float rateH = ( float ) transformationHeight /( float ) h;

		m_Width = (int)(( float ) w * rateH);
		m_Height = transformationHeight;
	}

	public static Bitmap getScaledBitmap(Bitmap b, int reqWidth, int reqHeight) {

		// Keeps the aspect ratio from reqHeight alone and ignores reqWidth: a 1080x1920 bitmap
		// with reqHeight 480 gives ratio 0.25 and 270x480, with filtering on.
		int bWidth = b.getWidth();
		int bHeight = b.getHeight();

		int nHeight = reqHeight;
		float ratioByWidth = ((float) reqHeight / bHeight);
		int nWidth = (int) (bWidth * ratioByWidth);
		return Bitmap.createScaledBitmap(b, nWidth, nHeight, true);
	}
}
