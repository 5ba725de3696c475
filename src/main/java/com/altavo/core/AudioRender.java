/*
 * Contract for 16-bit PCM playback: Init, Start, then PlayData with raw bytes, and finally Stop
 * and Cleanup.
 */
package com.altavo.core;

public interface AudioRender {
    public boolean Init(int sampleRate,int FrameSize, int ChannelCount);
    public void Start();
    public void Stop();
    public void PlayData(byte[] audiodata,int size);
    public void Cleanup();
}
