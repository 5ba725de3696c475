/*
 * Holds the video and audio parameters that NSInformView.SetVideoAttributes passes to native code;
 * every field starts at zero.
 */
package nss.translator.InformWall;

public class NSIWVideoSetting {
	
	public int Width;
	public int Height;
	public int Format;
	public int SamplesPerSec;
	public int AudioFrameSize;
	
	public NSIWVideoSetting()
	{
		Width = 0;
		Height = 0;
		Format = 0;
		SamplesPerSec = 0;
		AudioFrameSize = 0;
	}
}
