/*
 * Decodes AAC audio and compressed video for one stream with Android's MediaCodec. Audio frames
 * arrive with ADTS headers, which are stripped because the codec gets its configuration once as
 * csd-0; decoded PCM is either pulled at once by DecodeAudio or pushed to a callback by a
 * background output thread. Video is handed between the caller's putVideoData and a render thread:
 * the render thread dequeues free codec input buffers into one queue, putVideoData fills and
 * stamps them into a second queue, and the render thread queues them to the codec and releases
 * decoded frames to a Surface. A shared backlog count, recomputed from output timestamps,
 * throttles putVideoData and isBusy. Each side must be created before its thread is run, and the
 * stop methods spin until that thread has released its codec.
 */
package com.altavo.core;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import nss.model.AppSetting;
import nss.utils.Logger;

@TargetApi(16)
public class HardwareDecoder {
    
    private static final String LOG_TAG = "HardwareDecoder";
    
    // Audio decoding
    private String                        mAudioMime;
    private int                            mSampleRate;
    private int                            mChannels;
    /**
     * Cached buffer arrays of the audio codec; indices returned by dequeue calls point into them,
     * so they are fetched again whenever the codec is rebuilt or reports changed buffers.
     */
    private ByteBuffer[]                mAudioInBufs;
    private ByteBuffer[]                mAudioOutBufs;
    private OnAudioDecodedCallback        mAudioCallback;
    private final byte[]                mAudioOutBuf = new byte[19200];
    private MediaCodec                    mAudioDecoder = null;

    /**
     * Handshake flags: a stop method clears its flag, then spins until the matching output thread
     * sets it true as its last step, after the codec is released.
     */
    private volatile boolean            mIsAudioDecodeThreadStopped;
    private volatile boolean            mIsVideoRenderThreadStopped;
    // Video decoding
    private String                        mVideoMime;
    private int                            mWidth;
    private int                            mHeight;
    private Surface                        mSurface;
    private MediaFormat                    mVideoFormat;
    private MediaCodec                    mVideoDecoder = null;
    /**
     * Invoked on the render thread, so whatever it does delays input and output handling there.
     */
    private VideoFormatChangedCallback    m_VideoFormatChangeCallback = null;
    
    /**
     * Loop conditions of the two output threads. They are volatile so a running thread sees the
     * stop methods' writes without a lock.
     */
    private volatile boolean            mAudioOutputRunning = false;
    private volatile boolean            mVideoOutputRunning = false;

    /**
     * Used only to tag log messages.
     */
    private int m_ID = -1;
    /**
     * Backlog limit: once more than this many frames are handed over but not yet output,
     * putVideoData returns 1 and isBusy reports true. The constructors replace the declared value
     * with the one from AppSetting.
     */
    private short m_VQThreshold = 5;
    
    SurfaceTexture                        m_sTexture = null;
    AppSetting m_Setting = null;
    /**
     * Fallback used when the setting yields 0.
     */
    private final static int             MAX_HardwareVideoDecoderInputFrameThreshold = 1000;
    /**
     * Leaves m_sTexture null, so this instance should use the createVideoDecoder overload that
     * takes a Surface.
     */
    public HardwareDecoder(int id)
    {
        m_ID = id;
        
        m_Setting = AppSetting.GetDefaultSetting();
        // The setting is narrowed to short, so values above 32767 wrap; a 0 result falls back to
        // 1000.
        m_VQThreshold = (short)m_Setting.HardwareVideoDecoderInputFrameThreshold();
        if(m_VQThreshold == 0)
            m_VQThreshold = MAX_HardwareVideoDecoderInputFrameThreshold;
    }
    
    /**
     * Keeps the texture that createVideoDecoder(mime, width, height) wraps in a new Surface.
     */
    public HardwareDecoder(int id, SurfaceTexture sTexture)
    {
        m_ID = id;
        m_sTexture = sTexture;
        
        m_Setting = AppSetting.GetDefaultSetting();
        m_VQThreshold = (short)m_Setting.HardwareVideoDecoderInputFrameThreshold();
        if(m_VQThreshold == 0)
            m_VQThreshold = MAX_HardwareVideoDecoderInputFrameThreshold;
  
    }
    // Public API
    
    public interface OnAudioDecodedCallback {
        /**
         * Runs on the audio output thread. buf belongs to the codec and is cleared and released as
         * soon as this returns, so copy any bytes you want to keep; bufInfo gives the offset and
         * size of the PCM data.
         */
        void onAudioDecoded(ByteBuffer buf, MediaCodec.BufferInfo bufInfo);
    }
    public interface VideoFormatChangedCallback {
        /**
         * Runs on the video render thread each time the codec reports a new output format.
         */
        void OnVideoFormatChanged(MediaFormat format);
    }
    
    /**
     * Creates and configures the codec but does not start it; runAudioOutputThread does that. The
     * audio thread also calls it to rebuild the codec after an error, reusing the stored fields.
     * If createDecoderByType throws, the exception is only printed and configure runs on whatever
     * mAudioDecoder already holds.
     */
    public void createAudioDecoder(final String mime, final int sampleRate, final int channels,
                                   final OnAudioDecodedCallback callback) {
        
        mAudioMime = mime;
        mSampleRate = sampleRate;
        mChannels = channels;
        mAudioCallback = callback;
        
        Logger.OutputLog(Logger.LS_INFO, "[Android RX] Audio format: \n>    " +
                      "MIME = " + mime +
                      "\n>    sampleRate = " + sampleRate +
                      "\n>    channels = " + channels);
        
        try {
            mAudioDecoder = MediaCodec.createDecoderByType(mime);
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        MediaFormat mediaFormat = MediaFormat.createAudioFormat(mAudioMime, mSampleRate, mChannels);
        // The configuration is passed as csd-0 because putAudioData strips each frame's ADTS
        // header, which would otherwise carry the profile, rate and channel layout.
        ByteBuffer csd0 = createAacCsd0Bitpacking(mSampleRate, mChannels);
        mediaFormat.setByteBuffer("csd-0", csd0);
        mAudioDecoder.configure(mediaFormat, null, null, 0);
        
    }
    
     /**
      * Synchronous path: queues one ADTS frame and returns the byte count of one PCM buffer copied
      * into output, or 0 when no output is ready at once or something throws. It needs the codec
      * started and mAudioInBufs set by runAudioOutputThread. inbuf is read from index 0; offset_in
      * is not used.
      */
     public int DecodeAudio(byte[] inbuf, int offset_in, int size_in, byte[] output)
     {
         int returnValue = 0;
         try
         {
             
             boolean success = this.putAudioData(inbuf, size_in);
             if(success)
             {
                 MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                 // Starting at 0 makes the first pass always poll. A later INFO_TRY_AGAIN_LATER
                 // returns 0, while the format-changed and buffers-changed codes (also negative)
                 // loop and poll again.
                 int outIndex = 0;
                 // Try getting audio PCM buffer...
                 do {
                     
                     if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER)
                         return returnValue;
                     
                     outIndex = mAudioDecoder.dequeueOutputBuffer(info, 0);
                     
                 } while (outIndex < 0);
                 
                 // Process audio...
                 ByteBuffer outBuf = mAudioDecoder.getOutputBuffers()[outIndex];
                 // output must have room for info.size bytes.
                 returnValue = info.size;
                 // The buffer's position is already at info.offset; its info.size bytes go to the
                 // start of output.
                 outBuf.get(output, 0, info.size);
                 // Release buffer...
                 mAudioDecoder.releaseOutputBuffer(outIndex, false);
                 
             }
         }
         catch(Exception e)
         {
             e.printStackTrace();
         }
         
         return returnValue;
         
     }
     
    /**
     * Starts the codec, caches its buffer arrays (putAudioData indexes mAudioInBufs), then
     * launches a daemon thread at maximum priority. That thread hands each PCM buffer to
     * mAudioCallback until stopAudioDecodeThread clears mAudioOutputRunning. createAudioDecoder
     * must come first.
     */
    public void runAudioOutputThread() {
        mAudioDecoder.start();
        mAudioInBufs = mAudioDecoder.getInputBuffers();
        mAudioOutBufs = mAudioDecoder.getOutputBuffers();
        
        Thread audioOutputThread = new Thread() {
            
            private final String LOG_TAG =
            "HardwareDecoder.runAudioOutputThread()";
            
            private int mBufIdx;
            private MediaCodec.BufferInfo mBufInfo = new MediaCodec.BufferInfo();
            
            @Override
            public void run() {
                // Try getting output buffer...
                while (mAudioOutputRunning) {
                    
                    try
                    {
                        // A 10 µs timeout keeps the loop responsive to the stop flag; an empty
                        // poll then sleeps 3 ms.
                        mBufIdx = mAudioDecoder.dequeueOutputBuffer(mBufInfo, 10);
                        
                    }catch(IllegalStateException err)
                    {
                        Logger.OutputLog(Logger.LS_ERROR, "Error happened, trying to restart audio decoder :(");
                        
                        // Rebuilds the codec from the stored format and refreshes both arrays,
                        // because later indices refer to the new codec's buffers.
                        mAudioDecoder.stop();
                        mAudioDecoder.release();
                        createAudioDecoder(mAudioMime, mSampleRate, mChannels, mAudioCallback);
                        mAudioDecoder.start();
                        mAudioInBufs = mAudioDecoder.getInputBuffers();
                        mAudioOutBufs = mAudioDecoder.getOutputBuffers();
                        Logger.OutputLog(Logger.LS_WARNING, "Audio decoder restarted! ");
                        continue;
                    }
                    
                    
                    if (mBufIdx == MediaCodec.INFO_TRY_AGAIN_LATER) {   // No output
                        try {
                            Thread.sleep(3);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    } else if (mBufIdx >= 0) {                          // Audio output
                        ByteBuffer outBuf = mAudioOutBufs[mBufIdx];
                        // The callback must finish with outBuf before it is cleared and handed
                        // back to the codec.
                        mAudioCallback.onAudioDecoded(outBuf, mBufInfo);
                        outBuf.clear();
                        mAudioDecoder.releaseOutputBuffer(mBufIdx, false);
                        
                    } else if (mBufIdx == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        Logger.OutputLog(Logger.LS_INFO, "Audio Output buffers changed!");
                        // Indices returned from here on refer to the new array, so the cached one
                        // is replaced.
                        mAudioOutBufs = mAudioDecoder.getOutputBuffers();
                    } else if (mBufIdx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        Logger.OutputLog(Logger.LS_INFO, "Audio New format: " +
                                      mAudioDecoder.getOutputFormat());
                    } else {
                        Logger.OutputLog(Logger.LS_ERROR, "Impossible to get there :(");
                    }
                    
                }
                
                // Stop and release decoder..
                mAudioInBufs = null;
                mAudioOutBufs = null;
                mAudioDecoder.flush();
                mAudioDecoder.stop();
                mAudioDecoder.release();
                mAudioDecoder = null;
                mIsAudioDecodeThreadStopped = true;
            }
            
        };
        audioOutputThread.setPriority(Thread.MAX_PRIORITY);
        audioOutputThread.setDaemon(true);
        // Set before the thread starts, so a stop that comes first still ends it.
        mAudioOutputRunning = true;
        audioOutputThread.start();
    }
    
    /**
     * Busy-spins the caller until the thread finishes teardown; it does nothing if the thread is
     * not running. Calling it from the audio callback would never return.
     */
    public void stopAudioDecodeThread() {
        if (mAudioOutputRunning) {
            mIsAudioDecodeThreadStopped = false;
            mAudioOutputRunning = false;
            while (!mIsAudioDecodeThreadStopped);
        }
    }
    /**
     * Expects one ADTS frame: a 7-byte header followed by the raw AAC payload, with len counting
     * the header. len must therefore be at least 7, and len-7 must fit the input buffer. Every
     * frame is queued with presentation time 0 and flags 0. Returns false on
     * IllegalStateException, for example before the codec is started.
     */
    public boolean putAudioData(byte[] aacBuf, int len) {
        // Try dequeue input buffer...
        int inBufIdx = 0;
        
        
        try
        {
            
            // A timeout of -1 waits indefinitely, so the caller blocks while the codec holds every
            // input buffer.
            inBufIdx = mAudioDecoder.dequeueInputBuffer(-1);
            
        }catch(IllegalStateException err)
        {
            Logger.OutputLog(Logger.LS_ERROR, "[Android RX] IllegalStateException (1) ");
            return false;
            
        }
        
        
        if (inBufIdx < 0) {
            Logger.OutputLog(Logger.LS_ERROR, "[Android RX] Dequeue in-buf timeout :(");
            return false;
        }
        
        // mAudioInBufs is set by runAudioOutputThread, so that method must run first.
        ByteBuffer inBuf = mAudioInBufs[inBufIdx];
        inBuf.clear();
        
        // Remove the 7 leading bytes of the ADTS header...
        inBuf.put(aacBuf, 7, len-7);
        
        try
        {
            
            mAudioDecoder.queueInputBuffer(inBufIdx, 0, len-7, 0, 0);
            
        }catch(IllegalStateException err)
        {
            Logger.OutputLog(Logger.LS_ERROR, "[Android RX] IllegalStateException (2) ");
            return false;
            
        }
        
        
        return true;
    }
    
    /**
     * Renders into a Surface wrapping the texture given to the two-argument constructor.
     */
    public void createVideoDecoder(final String mime, final int width, final int height) {
        createVideoDecoder(mime, width, height, new Surface(m_sTexture));
    }
    
    /**
     * Creates and configures the codec without starting it; runVideoOutputThread starts it. The
     * render thread also calls this to rebuild after an error, using the saved arguments. A failed
     * configure is only logged.
     */
    public void createVideoDecoder(final String mime, final int width, final int height,
                                   final Surface surface) {
        
        Logger.OutputLog(Logger.LS_INFO, "Video format: \n>    " +
                      "MIME = " + mime +
                      "\n>    width = " + width +
                      "\n>    height = " + height);
        
        mVideoMime = mime;
        mWidth = width;
        mHeight = height;
        mSurface = surface;
        
        mVideoFormat = MediaFormat.createVideoFormat(mime, width, height);
        // Input-size hint of one byte per pixel; for example, 1280×720 gives 921,600.
        // putVideoData's len must fit the buffers the codec actually allocates.
        mVideoFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, width * height);
        
        try {
            mVideoDecoder = MediaCodec.createDecoderByType(mime);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mVideoDecoder.configure(mVideoFormat, mSurface, null, 0);
        }catch (Exception ex)
        {
            Logger.OutputLog(Logger.LS_ERROR, "Media codec config failed!!!");
            
        }
        
        Logger.OutputLog(Logger.LS_INFO, "Video decoder created - obj:" + mVideoDecoder.toString());
        
    }
    
    
    /**
     * Starts the codec and a render thread that makes every codec call from then on. It
     * pre-dequeues input buffers for putVideoData, queues the frames that come back filled,
     * releases output frames to the Surface and recomputes the backlog. createVideoDecoder must
     * come first, and stopVideoRenderThread ends the thread.
     */
    public void runVideoOutputThread() {
        
        mVideoDecoder.start();
        
        Thread VideoRenderThread = new Thread() {
            
            private final String LOG_TAG =
            "HardwareDecoder.runVideoOutputThread()";
            
            private MediaCodec.BufferInfo VideoBufInfo = new MediaCodec.BufferInfo();
            
            @Override
            public void run() {
                int VideoOutIndex;
                // Try getting output buffer...
                int CheckCount = 0;
                while (mVideoOutputRunning) {
                    // Keep a few free input buffers ready for putVideoData
                    while(m_VideoBufferQueue.size() <= 2)
                    {
                        // Tops the free queue up to three entries (from 1 it adds two). The zero
                        // timeout ends the top-up without waiting when the codec has no free
                        // buffer.
                        int inbufIdx = mVideoDecoder.dequeueInputBuffer(0);
                        if(inbufIdx == MediaCodec.INFO_TRY_AGAIN_LATER)
                            break;
                        VideoBufferContainer BufferItem = new VideoBufferContainer();
                        BufferItem.BufferIndex = inbufIdx;
                        BufferItem.VideoBuffer = mVideoDecoder.getInputBuffer(inbufIdx);
                       
                        // putVideoData polls this queue from its own thread while holding the same
                        // lock.
                        synchronized(m_VideoBufferQueue)
                        {
                            
                            m_VideoBufferQueue.add(BufferItem);
                        }
                        
                    }
                    
                    
                    if(m_VideoFilledBufferQueue.size() > 0)
                    {
                        List<VideoBufferContainer> FrameList = new ArrayList<VideoBufferContainer>();
                        
                        synchronized(m_VideoFilledBufferQueue)
                        {
                            
                            // drainTo moves every pending frame in one step, so each is queued
                            // exactly once, in the order putVideoData stamped them.
                            m_VideoFilledBufferQueue.drainTo(FrameList);
                            
                        }
                        
                        for(VideoBufferContainer BufferContainer : FrameList)
                        {
                            // The frame counter doubles as presentationTimeUs, which the output
                            // branch reads back to count the backlog.
                            mVideoDecoder.queueInputBuffer(BufferContainer.BufferIndex, 0,
                                                           BufferContainer.BufferSize,
                                                           BufferContainer.TimeStamp, 0);
                        }
                        
                    }
                    
                    
                    try
                    {
                        
                        // Zero timeout; when nothing is ready, the loop sleeps 10 ms instead.
                        VideoOutIndex = mVideoDecoder.dequeueOutputBuffer(VideoBufInfo, 0);
                        
                    }catch(IllegalStateException e)
                    {
                        Logger.OutputLog(Logger.LS_ERROR, "[Android RX] Error happened, trying to restart video decoder :(");
                        
                        mVideoDecoder.stop();
                        mVideoDecoder.release();
                        // The queued buffer indices and the pending frames belong to the released
                        // codec.
                        m_VideoBufferQueue.clear();
                        m_VideoFilledBufferQueue.clear();
                        synchronized(m_lock)
                        {
                            m_TotalCountInQueue = 0;
                        }
                        // Reuses the last mime, size and Surface; the count reset lets
                        // putVideoData accept frames again at once.
                        createVideoDecoder(mVideoMime, mWidth, mHeight, mSurface);
                        mVideoDecoder.start();
                        Logger.OutputLog(Logger.LS_INFO, "[Android RX] Video decoder restarted! ");
                        continue;
                    }
                    
                    if (VideoOutIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {   // No output
                        
                        // Counts consecutive empty polls and wraps to 0 after 240; every other
                        // outcome resets it.
                        CheckCount++;
                        if(CheckCount > 240)
                        {
                            CheckCount = 0;
                        }
                        
                        try
                        {
                            
                            Thread.sleep(10);
                            
                        } catch (InterruptedException e) {
                        }
                        
                        
                    } else if (VideoOutIndex >= 0) {                          // Video output
                        CheckCount = 0;
                        // Zero-size buffers carry no picture and are released without rendering;
                        // the others go to the Surface.
                        boolean render = VideoBufInfo.size != 0;
                        mVideoDecoder.releaseOutputBuffer(VideoOutIndex, render);
                        // Example: after stamps 0 to 9 (timestamp is 10), an output frame with
                        // presentationTimeUs 6 gives 10 - 1 - 6 = 3 frames still in flight.
                        synchronized(m_lock)
                        {
                            // Every unit stamped up to this frame's stamp is done, also those that
                            // gave no frame of their own (parameter sets sent alone, dropped frames).
                            m_TotalCountInQueue = timestamp - 1 - (int)VideoBufInfo.presentationTimeUs;
                            // With the threshold at 5, this clears m_bUpVQThreshold when the
                            // backlog is 4 or 3.
                            if (m_TotalCountInQueue == m_VQThreshold - 1 || m_TotalCountInQueue == m_VQThreshold - 2)
                                m_bUpVQThreshold = false;
                            
                        }
                        
                    } else if (VideoOutIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        CheckCount = 0;
                        Logger.OutputLog(Logger.LS_INFO, "[Android RX] Video New format: " +
                                      mVideoDecoder.getOutputFormat());
                        MediaFormat mMediaFormat = mVideoDecoder.getOutputFormat();
                        // Show the result of video decode
                        if (mMediaFormat.containsKey(MediaFormat.KEY_COLOR_FORMAT))
                            printColorFormat(mMediaFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT));
                        
                        if(m_VideoFormatChangeCallback != null)
                            m_VideoFormatChangeCallback.OnVideoFormatChanged(mMediaFormat);
                        
                    } else if (VideoOutIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        CheckCount = 0;
                        Logger.OutputLog(Logger.LS_INFO, "[Android RX] Output buffer changed");
                    } else {
                        CheckCount = 0;
                        Logger.OutputLog(Logger.LS_ERROR, "[Android RX] Impossible to get there :(");
                        
                    }
                    
                }
                
                // Teardown runs on the render thread once the loop ends; the stopped flag is set
                // last, so stopVideoRenderThread returns only after the codec is released and
                // mVideoDecoder is null.
                Logger.OutputLog(Logger.LS_INFO, "Decoder id," + m_ID + " stop decoding!!! obj:" + mVideoDecoder.toString());
                // Stop and release decoder..
                m_VideoBufferQueue.clear();
                m_VideoFilledBufferQueue.clear();
                
                mVideoDecoder.flush();
                mVideoDecoder.stop();
                mVideoDecoder.release();
                mVideoDecoder = null;
                mSurface = null;
                // Resetting the count lets a later run accept frames. timestamp is not reset, so
                // stamps keep rising across restarts.
                m_TotalCountInQueue = 0;
                mIsVideoRenderThreadStopped = true;
                
                
            }
            
        };
        
        // Set before the thread starts, so a stop that comes first still ends it.
        mVideoOutputRunning = true;
        VideoRenderThread.start();
    }
    
    /**
     * Waits only while the render thread is running, spinning until it has released the decoder.
     * Calling it from the render thread would never return.
     */
    public void stopVideoRenderThread() {
        if (mVideoOutputRunning) {
            mIsVideoRenderThreadStopped = false;
            mVideoOutputRunning = false;
            while (!mIsVideoRenderThreadStopped);
        }
    }
    /**
     * Next stamp handed out by putVideoData; the render thread also reads it to compute the
     * backlog.
     */
    int timestamp = 0;
    /**
     * Read without the lock by putVideoData and isBusy; volatile so they see the latest value.
     */
    private volatile int m_TotalCountInQueue = 0;
    private volatile boolean m_bUpVQThreshold = false;
    int m_CheckCount = 0;
    
    /**
     * One codec input buffer in transit: the render thread sets the index and buffer, and
     * putVideoData sets the size and stamp.
     */
    class VideoBufferContainer
    {
        int BufferIndex = -1;
        ByteBuffer VideoBuffer = null;
        int BufferSize = 0;
        int TimeStamp = 0;
        
    }
    /**
     * Built during field initialization, before either constructor body runs, so the capacity
     * comes from the declared value of m_VQThreshold (5), not from the setting.
     */
    ArrayBlockingQueue<VideoBufferContainer> m_VideoBufferQueue = new ArrayBlockingQueue<VideoBufferContainer>(m_VQThreshold);
    /**
     * Capacity 10 by the same rule. A put into a full queue blocks until the render thread drains
     * it.
     */
    ArrayBlockingQueue<VideoBufferContainer> m_VideoFilledBufferQueue = new ArrayBlockingQueue<VideoBufferContainer>(m_VQThreshold * 2);
    
    /**
     * Guards writes to m_TotalCountInQueue by putVideoData and the render thread.
     */
    private Object m_lock = new Object();
    
    
    /**
     * Copies one encoded frame into a free codec input buffer and passes it to the render thread.
     * Returns 0 when accepted, and 1 when busy (no free buffer, or backlog above m_VQThreshold),
     * in which case retry later with the same data. Returns -1 when no decoder exists or the
     * handoff throws.
     */
    public int putVideoData(byte[] h264Buf, int len) {
        
        if(mVideoDecoder == null)
            return -1;
        
        
        if(m_VideoBufferQueue.isEmpty())//wait for free buffer
        {
            Logger.OutputLog(Logger.LS_INFO, "Decoder id," + m_ID + "no video buffer");
            return 1;
            
        }
        
        
        // Example: with threshold 5, a backlog of 6 returns 1; at 5 the frame is still accepted,
        // which lets the backlog reach 6.
        if(m_TotalCountInQueue > m_VQThreshold)
        {
            return 1;
        }
        
        
        try
        {
            
            VideoBufferContainer BufferItem = null;
            
            synchronized(m_VideoBufferQueue)
            {
                BufferItem = m_VideoBufferQueue.poll();
            }
            // clear resets the position to 0, so the data starts at the offset later passed to
            // queueInputBuffer. A len larger than the buffer makes put throw
            // BufferOverflowException, which these catches do not handle.
            BufferItem.VideoBuffer.clear();
            BufferItem.VideoBuffer.put(h264Buf, 0, len);
            BufferItem.BufferSize = len;
            // Stamps 0, 1, 2 and so on become presentation times, from which the render thread
            // derives the backlog.
            BufferItem.TimeStamp = timestamp++;
            
            synchronized(m_VideoFilledBufferQueue)
            {
                // put blocks while the filled queue is full; an interrupt during that wait returns
                // -1.
                m_VideoFilledBufferQueue.put(BufferItem);
            }
            synchronized(m_lock)
            {
                // Counts frames handed over but not yet output. The render thread sets it again
                // from each output frame's stamp under the same lock.
                m_TotalCountInQueue++;
            }
            
            // Logs the backlog once every 121 accepted frames.
            m_CheckCount++;
            if(m_CheckCount > 120)
            {
                m_CheckCount = 0;
                Logger.OutputLog(Logger.LS_INFO, "Decoder id," + m_ID + ":queueInputBuffer - m_TotalCountInQueue:" + m_TotalCountInQueue);
            }
            
        }
        catch (InterruptedException ex) {
            Logger.OutputLog(Logger.LS_ERROR, "[Android RX] InterruptedException");
            return -1;
            
        }catch(IllegalStateException ex){
            Logger.OutputLog(Logger.LS_ERROR, "[Android RX] IllegalStateException");
            return -1;
            
        }
        
        
        return 0;
    }
    
    /**
     * Applies the same test that makes putVideoData return 1, so a caller can check before
     * preparing data.
     */
    public boolean isBusy()
    {
        return m_TotalCountInQueue > m_VQThreshold || m_VideoBufferQueue.isEmpty();
    }
    
    public void SetVideoFormatChangedCallback(VideoFormatChangedCallback callback)
    {
        // The render thread reads this on each format change; set it before runVideoOutputThread
        // to receive the first one.
        m_VideoFormatChangeCallback = callback;
    }
    
    
    // =======================================================================
    // Helper functions
    // YUV to RGB
    public static int[] convertYUV420_NV21toRGB8888(byte [] data, int width, int height) {
        // Expects NV21 data: width*height luma bytes followed by interleaved V,U pairs at quarter
        // resolution, so data holds at least width*height*3/2 bytes, and width and height must be
        // even. Each pass converts a 2×2 block that shares one chroma pair.
        int size = width*height;
        int u, v, y1, y2, y3, y4;
        
        int[] rgbData = new int[size];
        
        // i walks the Y samples and the output pixels
        // k walks the interleaved chroma samples
        for(int i=0, k=0; i < size; i+=2, k+=2) {
            y1 = data[i  ]&0xff;
            y2 = data[i+1]&0xff;
            y3 = data[width+i  ]&0xff;
            y4 = data[width+i+1]&0xff;
            
            // NV21 stores V before U in each pair.
            v = data[size+k  ]&0xff;
            u = data[size+k+1]&0xff;
            // Centres chroma on zero for the conversion formulas.
            u = u-128;
            v = v-128;
            
            rgbData[i  ] = convertYUVtoRGB(y1, u, v);
            rgbData[i+1] = convertYUVtoRGB(y2, u, v);
            rgbData[width+i  ] = convertYUVtoRGB(y3, u, v);
            rgbData[width+i+1] = convertYUVtoRGB(y4, u, v);
            
            // After the last block of a row pair, the second row is skipped because it is already
            // written. Example with width 4: i=0 covers pixels 0,1,4,5; i=2 covers 2,3,6,7; then i
            // becomes 6, and the loop step makes it 8, the first pixel of row 2.
            if (i!=0 && (i+2)%width==0)
                i+=width;
        }
        
        return rgbData;
    }
    
    /**
     * Applies full-range BT.601 coefficients with luma unscaled, clamps each channel to 0..255 and
     * packs alpha 255 with red in the low byte and blue in bits 16–23. Example: y=128 and u=v=0
     * give 0xff808080.
     */
    private static int convertYUVtoRGB(int y, int u, int v) {
        int r,g,b;
        
        r = y + (int)(1.402f*v);
        g = y - (int)(0.344f*u +0.714f*v);
        b = y + (int)(1.772f*u);
        r = r>255? 255 : r<0 ? 0 : r;
        g = g>255? 255 : g<0 ? 0 : g;
        b = b>255? 255 : b<0 ? 0 : b;
        return 0xff000000 | (b<<16) | (g<<8) | r;
    }
    
    /**
     * Builds the 2-byte AAC AudioSpecificConfig: 5 bits of object type 2 (AAC LC), 4 bits of
     * sampling-frequency index, 4 bits of channel configuration and 3 zero bits. Rates outside the
     * table fall back to index 4 (44100 Hz), and channels must be 0..15 to stay within its field.
     * Example for 44100 Hz stereo: b1 = 0x10 | 2 = 0x12 and b2 = 2 << 3 = 0x10.
     */
    private ByteBuffer createAacCsd0Bitpacking(int sampleRate, int channels) {
        int aacFrequencyIndex;
        
        switch (sampleRate) {
                case 96000:  aacFrequencyIndex = 0; break;
                case 88200:  aacFrequencyIndex = 1; break;
                case 64000:  aacFrequencyIndex = 2; break;
                case 48000:  aacFrequencyIndex = 3; break;
                case 44100:  aacFrequencyIndex = 4; break;
                case 32000:  aacFrequencyIndex = 5; break;
                case 24000:  aacFrequencyIndex = 6; break;
                case 22050:  aacFrequencyIndex = 7; break;
                case 16000:  aacFrequencyIndex = 8; break;
                case 12000:  aacFrequencyIndex = 9; break;
                case 11025:  aacFrequencyIndex = 10; break;
                case 8000:   aacFrequencyIndex = 11; break;
                case 7350:   aacFrequencyIndex = 12; break;
            default :        aacFrequencyIndex = 4; break;
        }
        
        ByteBuffer csd0 = ByteBuffer.allocate(2);
        // The index is split across both bytes: its top three bits end b1, and its lowest bit
        // starts b2.
        byte b1 = (byte)(0x10 | (aacFrequencyIndex>>1));
        byte b2 = (byte)(((aacFrequencyIndex << 7) & 0x80) | (channels << 3));
        csd0.put(b1);
        csd0.position(1);
        csd0.put(b2);
        // flip leaves position 0 and limit 2, so the codec reads both bytes.
        csd0.flip();
        
        return csd0;
    }
    
    /**
     * Logs the name of the decoder's output color format for five YUV 4:2:0 layouts and logs
     * anything else as unknown; it has no other effect.
     */
    private static void printColorFormat(int colorFormat) {
        switch (colorFormat) {
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                Logger.OutputLog(Logger.LS_INFO, "color format - COLOR_FormatYUV420Planar!");
                break;
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
                Logger.OutputLog(Logger.LS_INFO, "color format - COLOR_FormatYUV420PackedPlanar!");
                break;
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
                Logger.OutputLog(Logger.LS_INFO, "color format - COLOR_FormatYUV420PackedSemiPlanar!");
                break;
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                Logger.OutputLog(Logger.LS_INFO, "color format - COLOR_FormatYUV420SemiPlanar!");
                break;
                case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
                Logger.OutputLog(Logger.LS_INFO, "color format - COLOR_TI_FormatYUV420PackedSemiPlanar!");
                break;
            default:
                Logger.OutputLog(Logger.LS_INFO, "color format - unknown");
                break;
        }
    }
    
}
