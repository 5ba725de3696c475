// Stands in for what a sender device streams (its screen and its sound), made in code: the screen is a
// picture of one colour, encoded to H.264 (jcodec: SPS, PPS and IDR, then P frames) or as a JPEG
// thumbnail, the sound AAC-LC frames of silence in ADTS.
package nss.engine.wall;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import nss.translator.InformWall.NSInformWallManager;

public final class SenderMedia {
    static final int AAC = NSInformWallManager.NSIWRenderFormat.kIWRF_AAC;
    static final int SAMPLE_RATE = 44100, SAMPLES_PER_FRAME = 1024;

    final int width, height, colour;
    private final H264Encoder encoder = H264Encoder.createH264Encoder();
    private final Picture screen;

    /** A screen of width x height in one colour (ARGB), and its sound in AAC. */
    public SenderMedia(int width, int height, int colour) {
        this.width = width;
        this.height = height;
        this.colour = colour;
        screen = Picture.create(width, height, ColorSpace.YUV420J);
        int r = Color.red(colour), g = Color.green(colour), b = Color.blue(colour);
        // full-range BT.601, as jcodec keeps it: each sample less 128
        Arrays.fill(screen.getPlaneData(0), (byte) (Math.round(0.299 * r + 0.587 * g + 0.114 * b) - 128));
        Arrays.fill(screen.getPlaneData(1), (byte) Math.round(-0.169 * r - 0.331 * g + 0.5 * b));
        Arrays.fill(screen.getPlaneData(2), (byte) Math.round(0.5 * r - 0.419 * g - 0.081 * b));
    }

    /** The screen as a JPEG of width x height, as a sender answers a preview request. */
    public byte[] thumbnail(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        return jpeg.toByteArray();
    }

    /** The next access unit of the screen: a key frame (SPS, PPS, IDR) when asked for, else the next frame. */
    synchronized byte[] video(boolean keyFrame) {
        ByteBuffer out = ByteBuffer.allocate(encoder.estimateBufferSize(screen));
        ByteBuffer unit = keyFrame ? encoder.encodeIDRFrame(screen, out) : encoder.encodeFrame(screen, out).getData();
        byte[] data = new byte[unit.remaining()];
        unit.get(data);
        return data;
    }

    /** The next audio frame. */
    byte[] audio() {
        return SILENT_AAC;
    }

    /**
     * An ADTS frame (no CRC; MPEG-4 AAC-LC, 44.1 kHz, stereo) holding one channel pair of silence: each
     * channel a long window with no scale-factor bands, then END.
     */
    static final byte[] SILENT_AAC = adts(bits("001" + "0000" + "0" + channel() + channel() + "111"));

    private static String channel() {
        // global_gain 100, ics_info (long window, max_sfb 0, no prediction), no pulse, TNS or gain control
        return "01100100" + "0" + "00" + "0" + "000000" + "0" + "000";
    }

    private static byte[] bits(String s) {
        byte[] b = new byte[(s.length() + 7) / 8];
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '1')
                b[i / 8] |= (byte) (0x80 >> (i % 8));
        }
        return b;
    }

    private static byte[] adts(byte[] raw) {
        int len = 7 + raw.length;
        String header = "111111111111" + "0" + "00" + "1"       // sync, MPEG-4, layer, no CRC
                + "01" + "0100" + "0" + "010" + "0000"           // LC, 44.1 kHz, private, 2 channels, flags
                + String.format("%13s", Integer.toBinaryString(len)).replace(' ', '0')
                + "11111111111" + "00";                          // buffer fullness (VBR), one raw block
        byte[] frame = Arrays.copyOf(bits(header), len);
        System.arraycopy(raw, 0, frame, 7, raw.length);
        return frame;
    }
}
