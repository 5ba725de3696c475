/*
 * Runs the recorder and player against simulated audio devices. A fake microphone feeds a rising
 * count of samples to AudioReaderHelper. The main test converts each buffer it reads to
 * little-endian bytes and passes them to an AudioRunner. It then checks that the player's listener
 * received the same bytes in the same order. The other tests check that a short microphone read
 * yields no buffer and that playback waits for a backlog.
 */
package com.altavo.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class AudioReaderHelperTest {
    /** The microphone: a rising count, one short a sample. */
    static class Microphone implements ShadowAudioRecord.AudioRecordSource {
        /**
         * As a short, this counts up from 0 and wraps to negative after 32767.
         */
        short next;
        /**
         * This caps the samples returned by each read, so a test can make the microphone deliver
         * less than was asked for.
         */
        int limit = Integer.MAX_VALUE;
        @Override
        public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
            int n = Math.min(sizeInShorts, limit);
            for (int i = 0; i < n; i++) audioData[offsetInShorts + i] = next++;
            return n;
        }
    }

    @After
    public void release() {
        ShadowAudioRecord.clearSource();
        // Releasing is skipped when getMiniBufferSize reports 0, as in the test that never
        // initializes the recorder.
        if (AudioReaderHelper.getMiniBufferSize() != 0) AudioReaderHelper.releaseRecorder();
    }

    @Test(timeout = 20000)
    public void recordedSamplesArePlayedByTheRunnerInOrder() throws Exception {
        ShadowAudioRecord.setSource(new Microphone());
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            // The listener runs on the player's thread while this thread polls played.size(), so
            // the writes are serialized on the stream.
            synchronized (played) {
                played.write(data, 0, data.length);
            }
        });

        assertTrue(AudioReaderHelper.initialize());
        AudioReaderHelper.startRecording();
        assertTrue(AudioReaderHelper.isRecording());
        AudioRunner runner = new AudioRunner();
        assertTrue(runner.Init(48000, 512, 2));
        runner.Start();
        ByteArrayOutputStream recorded = new ByteArrayOutputStream();
        for (int i = 0; i < 120; i++) {
            short[] samples = AudioReaderHelper.readData();
            // Two bytes per sample in little-endian order, so the recorded and played byte arrays
            // can be compared directly.
            ByteBuffer bytes = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
            bytes.asShortBuffer().put(samples);
            recorded.write(bytes.array());
            runner.PlayData(bytes.array(), bytes.capacity());
        }
        AudioReaderHelper.stopRecording();
        assertFalse(AudioReaderHelper.isRecording());

        // The test waits up to 10 seconds for playback to catch up, then compares, so a stall
        // fails on content rather than hanging.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (played.size() < recorded.size() && System.nanoTime() < end) Thread.sleep(20);
        runner.Stop();
        runner.Cleanup();
        assertArrayEquals(recorded.toByteArray(), played.toByteArray());
        // Bytes 2..3 hold the second sample. It equals 1 only if the first buffer started at the
        // microphone's first sample, 0.
        assertEquals(1, ByteBuffer.wrap(recorded.toByteArray(), 2, 2).order(ByteOrder.LITTLE_ENDIAN).getShort());
    }

    @Test
    public void aShortReadGivesNoBuffer() {
        Microphone mic = new Microphone();
        // 1000 samples per read is less than the buffer readData asks for, so readData gives null
        // instead of a partial buffer.
        mic.limit = 1000;
        ShadowAudioRecord.setSource(mic);
        assertTrue(AudioReaderHelper.initialize());
        AudioReaderHelper.startRecording();
        assertNull(AudioReaderHelper.readData());
    }

    @Test(timeout = 10000)
    public void theRunnerPlaysNothingUntilAHundredBuffersAreQueued() throws Exception {
        int[] written = {0};
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written[0] += data.length);
        AudioRunner runner = new AudioRunner();
        assertTrue(runner.Init(48000, 512, 2));
        runner.Start();
        // 99 buffers of 2048 bytes stay one short of the hundred the runner waits for before
        // writing.
        for (int i = 0; i < 99; i++) runner.PlayData(new byte[2048], 2048);
        // This gives the runner's thread time to write if it were going to, before the count is
        // checked.
        Thread.sleep(300);
        runner.Stop();
        runner.Cleanup();
        assertEquals(0, written[0]);
    }
}
