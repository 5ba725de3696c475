/*
 * Plays 16-bit PCM audio on a worker thread fed by a queue. Init builds and starts a streaming
 * AudioTrack, PlayData queues each chunk, and run writes queued chunks into the track after first
 * letting 100 pile up. Calls go in the order Init, Start, PlayData as data arrives, Stop, then
 * Cleanup, because run and Cleanup both use the track Init made.
 */
package com.altavo.core;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AudioRunner extends Thread implements AudioRender {
    final static private String TAG = "AudioRunner";
    private AudioTrack m_AudioTrack = null;
    private int m_FrameSize = 0;
    private int m_ChannelCount = 0;
    private int m_SampleRate = 0;
    private volatile boolean m_bRunning = false;
    /**
     * Holds at most 5000 chunks; add throws IllegalStateException when full, so PlayData fails
     * rather than waits.
     */
    ArrayBlockingQueue<ByteBuffer> m_AudioStream = new ArrayBlockingQueue<ByteBuffer>(5000);

    @Override
    public boolean Init(int SampleRate, int FrameSize, int ChannelCount) {
        m_FrameSize = FrameSize;
        m_ChannelCount = ChannelCount;
        m_SampleRate = SampleRate;
        // Any channel count other than 2 is played as mono.
        int channel_config = (ChannelCount == 2) ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int audio_format = AudioFormat.ENCODING_PCM_16BIT;

        try {
            // A negative error result here makes the constructor throw, which is caught below so
            // Init returns false.
            int buf = AudioTrack.getMinBufferSize(m_SampleRate, channel_config, audio_format);
            m_AudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SampleRate, channel_config, audio_format, buf, AudioTrack.MODE_STREAM);
            m_AudioTrack.setPlaybackRate(m_SampleRate);
            m_AudioTrack.play();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "AudioRunner::init " + e.toString());
        }
        return false;
    }

    @Override
    public void Start() {
        // The flag is set before the thread starts so that run does not exit at once.
        m_bRunning = true;
        super.start();
    }

    @Override
    public void PlayData(byte[] audioData, int size) {
        // The buffer shares audioData without copying, so the caller's array must stay untouched
        // until it is played.
        ByteBuffer buf = ByteBuffer.wrap(audioData, 0, size);
        m_AudioStream.add(buf);
    }

    @Override
    public void Stop() {
        // Join can wait up to one second, the poll timeout in run.
        m_bRunning = false;
        try {
            super.join();
        } catch (InterruptedException e) {
            Log.e(TAG, "AudioRunner::destroy " + e.toString());
        }
    }

    @Override
    public void Cleanup() {
        // Call only after Stop, since run writes to the track until it ends.
        m_AudioTrack.pause();
        m_AudioTrack.flush();
        m_AudioTrack.release();
        m_AudioTrack = null;
    }

    @Override
    public void run() {
        try {
            //prepared buffer first
            while (m_bRunning && m_AudioStream.size() < 100) {
                Thread.sleep(50);
            }

            while (m_bRunning) {
                // The timeout makes the loop recheck the running flag at least once a second.
                ByteBuffer gBuf = m_AudioStream.poll(1000, TimeUnit.MILLISECONDS);
                if (gBuf != null) {
                    byte[] data = gBuf.array();
                    // only the bytes passed to PlayData are played
                    if (data != null && gBuf.remaining() > 0)
                        m_AudioTrack.write(data, gBuf.position(), gBuf.remaining());
                    gBuf.clear();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "AudioRunner::run " + e.toString());
        }

    }
}
