/*
 * Implements the wall-size callback by passing each size change, together with the stored handle,
 * to a native function.
 */
package nss.translator.InformWall;

import android.graphics.Rect;

public class InformWallCallback implements IInformWall.Callback {
	
	private int m_CallbackAN = 0;
	
	InformWallCallback (int CallbackAN)
	{
		m_CallbackAN = CallbackAN;
	}
	@Override
	public void WallSizeChanged(Rect Size) {
		WallSizeChangedAN (m_CallbackAN, Size);

	}
	private native void WallSizeChangedAN(int CallbackAN, Rect Size);
}
