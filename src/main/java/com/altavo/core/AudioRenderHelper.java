/*
 * Plays 16-bit PCM through a lazily created streaming AudioTrack on the music stream, and offers
 * static helpers that dump, difference and generate test samples. Init creates the track once.
 * Start begins playback and opens the mIsPlaying gate, Stop closes the gate, and PlayData writes
 * only while it is open. Cleanup tears the track down so that a later Init can build a new one.
 */
package com.altavo.core;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class AudioRenderHelper implements AudioRender {
    private AudioTrack audioTrack = null;
    /**
     * PlayData checks this gate. Stop clears it without stopping the track, so any data passed
     * after Stop is dropped.
     */
    private boolean mIsPlaying = false;

    /**
     * While a track exists, a second call returns true without applying the new rate or channel
     * count. Any count other than 2 gives mono. The buffer is the platform minimum, and Init
     * returns false if that query returns an error code or construction throws
     * IllegalArgumentException.
     */
    public boolean Init(int SampleRate, int FrameSize, int ChannelCount) {
        // audioTrack already create ?
        if(null == audioTrack) {
            int iMinBufSize = AudioTrack.getMinBufferSize(SampleRate,
                    (ChannelCount == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO),
                    AudioFormat.ENCODING_PCM_16BIT);

            if(iMinBufSize != AudioTrack.ERROR && iMinBufSize != AudioTrack.ERROR_BAD_VALUE)
                Log.d("AudioRenderHelper", String.format("iMinBufSize=%d", iMinBufSize));
            else
                return false;

            int channelConfig = ChannelCount == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
            try {
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, iMinBufSize, AudioTrack.MODE_STREAM);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    public void Start() {
        if(null != audioTrack) {
            Log.d("AudioRenderHelper", "[Android RX] play() is called.");
            mIsPlaying = true;
            audioTrack.play();
        }
    }

    public void Stop() {
        if(null != audioTrack) {
            Log.d("AudioRenderHelper", "[Android RX] stop() is called.");
            mIsPlaying = false;
        }
    }

    public void PlayData(byte[] audiodata, int size) {
        if(mIsPlaying && null != audioTrack) {
            // Write the byte array to the track
            audioTrack.write(audiodata, 0, size);
        }
    }

    public void Cleanup() {
        if (null != audioTrack) {
            audioTrack.pause();
            audioTrack.flush();
            audioTrack.release();
            audioTrack = null;
        }
    }

    // debug function~~~
    public static String dumpData(short[] audioData) {
        // Appends the last 40 samples and adds a line break after each index that is divisible by
        // 20.
        StringBuffer   sbStr = new StringBuffer("playData(): Dump bytes: \n");

        for (int i=audioData.length-40; i < audioData.length; i++) {
            sbStr.append(" ");
            sbStr.append(String.format("%d", audioData[i]));
            if (i % 20 == 0) {
                sbStr.append("\n");
            }
        }

        return sbStr.toString();
    }

    /* for testing data conversion
       |linear-pcm           | differentiated-pcm |
       |(x0,y0,)(x1,y1),...  | (x0,y0,)(x1-x0,y1-y0,),...  |
    */
    public static void linearPCM2differentiatePCMInStereoMode (short[] audioData) {

        int   idx;

        // Walks frames from the end so each subtraction still sees the untouched previous frame.
        // For example, (10,20),(15,26),(18,30) becomes (10,20),(5,6),(3,4), and the first frame
        // stays absolute.
        for (int i=(audioData.length/2)-2; i >= 0; i--) {
            idx = i*2;
            audioData[idx+2] -= audioData[idx];
            audioData[idx+3] -= audioData[idx+1];
        }
    }

    /**
     * Counter shared across calls, so each new buffer continues the ramp where the last one
     * stopped. It starts at 50.
     */
    static byte level = 50;
    /**
     * Fills len bytes with a rising ramp for test playback.
     */
    public static byte[] generateAudioData(int len) {
        byte data[] = new byte[len];
        for (int i = 0 ; i < len ; i++) {
            data[i] = level++;
            if (level >= 255) {
                level = 0;
            }
        }
        return data;
    }
}
