/*
 * Renders 16-bit PCM for stereo or 5.1 output through a streaming AudioTrack that Init builds and
 * starts at once. Init tries up to four configurations in turn: low latency with small buffers,
 * then with larger buffers, then the same two at normal latency. It keeps the first track that
 * constructs and plays, and createAudioTrack picks the construction API by platform level. After a
 * successful Init, PlayData writes into the running track and Cleanup releases it. Start and Stop
 * do nothing because playback already began in Init.
 */
package com.altavo.core;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import nss.utils.Logger;

// Renderer by AudioTrack
public class AudioRender_AT implements AudioRender {

    /**
     * Set only by Init. It stays null until an attempt succeeds and returns to null after Cleanup.
     */
    private AudioTrack track;
    /**
     * 创建AudioTrack
     */
    private AudioTrack createAudioTrack(int SampleRate, int channelConfig, int bufferSize, boolean lowLatency) {

        // Before Lollipop only the stream-type constructor exists. From Lollipop to Nougat, low
        // latency is requested through an attribute flag; from Oreo on, through the builder's
        // performance mode. That is why the flag is set only below Oreo.
        AudioTrack track;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        } else {
            AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME);
            AudioFormat myFormat = new AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(SampleRate)
                    .setChannelMask(channelConfig)
                    .build();

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && lowLatency)
                attributesBuilder.setFlags(AudioAttributes.FLAG_LOW_LATENCY);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioTrack.Builder audioTrackBuilder = new AudioTrack.Builder()
                        .setAudioFormat(myFormat)
                        .setAudioAttributes(attributesBuilder.build())
                        .setTransferMode(AudioTrack.MODE_STREAM)
                        .setBufferSizeInBytes(bufferSize);
                if(lowLatency)
                    audioTrackBuilder.setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY);
                track = audioTrackBuilder.build();
            } else
                track = new AudioTrack(attributesBuilder.build(), myFormat, bufferSize, AudioTrack.MODE_STREAM,
                        AudioManager.AUDIO_SESSION_ID_GENERATE);
        }

        return track;
    }

    @Override
    public boolean Init(int SampleRate,int FrameSize, int ChannelCount) {
        boolean bRet = false;
        // bytesPerPeriod is 240 frames times the bytes per frame: 240 × 2 channels × 2 bytes = 960
        // for stereo, and 240 × 6 × 2 = 2880 for 5.1.
        int channelConfig, bytesPerPeriod;

        // A count of 5 selects the six-channel 5.1 mask. Any count other than 2 or 5 fails before
        // a track is built.
        switch(ChannelCount) {
            case 2:
                channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                bytesPerPeriod = 4 * 240;
                break;

            case 5:
                channelConfig = AudioFormat.CHANNEL_OUT_5POINT1;
                bytesPerPeriod = 4 * 720;    // (6 * 2) * 240
                break;

            default:
                Logger.OutputLog(Logger.LS_ERROR, "Audio render init failed!!! audio channel count not support!!!");
                return bRet;
        }
        // Attempts run in this order: 0 is low latency with two periods; 1 is low latency with the
        // platform minimum rounded up to whole periods; 2 and 3 repeat those buffers without low
        // latency. The loop stops at the first track that plays.
        for (int i = 0; i < 4; i++) {
            boolean lowLatency;
            switch (i) {
                case 0:
                case 1:
                    lowLatency = true;
                    break;
                case 2:
                case 3:
                    lowLatency = false;
                    break;
                default:
                    assert false;
                    continue;
            }

            int bufferSize;
            switch (i) {
                case 0:
                case 2:
                    bufferSize = bytesPerPeriod * 2;
                    break;
                case 1:
                case 3:
                    bufferSize = Math.max(AudioTrack.getMinBufferSize(SampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT), bytesPerPeriod * 2);
                    // Rounds up to a whole number of periods. For example, a stereo minimum of
                    // 3000 bytes gives (3000+959)/960 = 4 periods, or 3840 bytes. If
                    // getMinBufferSize returns a negative error code, the max above falls back to
                    // two periods.
                    bufferSize = ((bufferSize + bytesPerPeriod - 1) / bytesPerPeriod) * bytesPerPeriod;
                    break;
                default:
                    assert false;
                    bufferSize = 0;
                    break;
            }

            // Low-latency attempts run only when the requested rate equals the device's native
            // output rate. Otherwise attempts 0 and 1 are skipped.
            if (AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC) == SampleRate || !lowLatency) {
                try {
                    track = createAudioTrack(SampleRate, channelConfig, bufferSize, lowLatency);
                    track.play();
                    Logger.OutputLog(Logger.LS_INFO, "Audio track configuration: " + bufferSize + " " + lowLatency);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A track that was built but failed to play is released, so the next attempt
                    // starts from null. Errors from release are ignored.
                    try {
                        if (track != null){
                            track.release();
                            track = null;
                        }
                    } catch (Exception e2) { }
                }
            }
        }
        // Init succeeds when some attempt left a playing track.
        if (track != null) bRet = true;
        return bRet;
    }
    /**
     * Requires a successful Init. In streaming mode this write blocks until the bytes are queued,
     * so it paces the caller to the output rate.
     */
    @Override
    public void PlayData(byte[] audiodata,int size) {
        /**这个速度是渲染解码后的pcm数据的速度*/
        track.write(audiodata, 0, size);
    }
    /**
     * Requires a successful Init. Pause and flush discard queued audio before release, and
     * clearing the field stops later reuse of the track.
     */
    @Override
    public void Cleanup(){
        track.pause();
        track.flush();
        track.release();
        track = null;

    }
    /**
     * Empty because Init already starts playback.
     */
    public void Start() {

    }
    public void Stop() {

    }
}
