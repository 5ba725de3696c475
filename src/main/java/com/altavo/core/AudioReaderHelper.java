/*
 * Wraps one static AudioRecord that captures 48 kHz, 16-bit stereo PCM from the default source.
 * Callers are expected to run initialize, then startRecording, then readData repeatedly, then
 * stopRecording and releaseRecorder. Every method shares the single mAudioRecorder field, so only
 * one capture can exist at a time.
 */
package com.altavo.core;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class AudioReaderHelper {
    private static final int RECORDER_SAMPLERATE = 48000;
    private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_STEREO;
    private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    // short bytes per element
    private static int bufferSize = 1024;
    private static int BytesPerElement = 2;
    private static AudioRecord mAudioRecorder = null;

    /**
     * Returns false only when constructing the AudioRecord throws, and the exception is swallowed.
     * The recorder's buffer is the minimum size the platform reports for this format.
     */
    public static boolean initialize(){
        boolean result = false;
        try{

            int minBufByte = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);
            mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, RECORDER_SAMPLERATE,
                    RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING, minBufByte);
            Log.v("AudioReaderHelper","initialize() is called.");
            result = true;
        }
        catch(Exception e){
        }
        return result;
    }

    public static void startRecording(){
        if(mAudioRecorder != null){
            Log.v("AudioReaderHelper","startRecording() is called.");
            mAudioRecorder.startRecording();
        }
    }

    public static void  stopRecording(){
        if(mAudioRecorder != null){
            Log.v("AudioReaderHelper","stopRecording() is called.");
            mAudioRecorder.stop();
        }
    }

    /**
     * Returns 0 before initialize has succeeded or after releaseRecorder. Otherwise it recomputes
     * the platform minimum in bytes instead of asking the recorder.
     */
    public static int getMiniBufferSize(){
        Log.v("AudioReaderHelper","in..");
        if(mAudioRecorder == null){
            return 0;
        }
        return AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);
    }

    /**
     * Requires a recorder from initialize. Clearing the field afterwards lets isRecording and
     * getMiniBufferSize report the released state.
     */
    public static void releaseRecorder(){

        mAudioRecorder.release();
        mAudioRecorder = null;
    }

    public static boolean isRecording(){
        if(mAudioRecorder != null && mAudioRecorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Returns a fresh array on each call, or null when the read reports an error or delivers fewer
     * than bufferSize samples, so callers never get a partly filled buffer. Requires initialize to
     * have succeeded.
     */
    public static short[] readData(){
        short[] audioData = new short[bufferSize];
        Log.v("AudioReaderHelper","readData() is called.");
        int number = mAudioRecorder.read(audioData, 0, bufferSize);

        if (number == AudioRecord.ERROR_INVALID_OPERATION || number == AudioRecord.ERROR_BAD_VALUE ||number < bufferSize ) {
            audioData = null;
        }

        return audioData;
    }
}
