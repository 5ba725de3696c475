// Stands in for the device's media codecs (its H.264 and AAC decoders), which Robolectric does not have:
// they are registered with Robolectric's MediaCodec and MediaCodecList shadows and decode for real (jcodec's
// H.264 decoder, its JAAD AAC decoder). A decoded picture goes to the output Surface: its SurfaceTexture is
// told a frame is available; the picture itself is not kept, as nothing here can show a GL texture.
package host;

import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

import net.sourceforge.jaad.aac.Decoder;
import net.sourceforge.jaad.aac.SampleBuffer;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

public final class Codecs {
    public static final String AVC = "video/avc", AAC = "audio/mp4a-latm";

    /** The device's decoders, as MediaCodec.createDecoderByType and MediaCodecList find them. */
    public static void register() {
        ShadowMediaCodec.addDecoder(AVC, new ShadowMediaCodec.CodecConfig(256 * 1024, 16, new Avc()));
        ShadowMediaCodec.addDecoder(AAC, new ShadowMediaCodec.CodecConfig(8192, 16384, new Aac()));
        list("device.avc.decoder", MediaFormat.createVideoFormat(AVC, 1920, 1080),
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        list("device.aac.decoder", MediaFormat.createAudioFormat(AAC, 48000, 2));
    }

    private static void list(String name, MediaFormat format, int... colorFormats) {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsHardwareAccelerated(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                        .setColorFormats(colorFormats).build())
                .build());
    }

    /**
     * Robolectric hands every codec of a type this one object and tells it nothing of which codec calls.
     * A codec's state is kept per thread: the app configures a codec and then makes the thread that feeds
     * it (which inherits the state), or feeds it from the thread that configured it.
     */
    private abstract static class PerCodec<S> implements ShadowMediaCodec.CodecConfig.Codec {
        /**
         * Two codecs of one type configured on the same thread share this slot, so the later
         * configure replaces the earlier one's decoder; on a device each MediaCodec instance keeps
         * its own.
         */
        final InheritableThreadLocal<S> state = new InheritableThreadLocal<>();
    }

    /** H.264 access units in (Annex B); a decoded picture goes to the surface, its output buffer holds no pixels. */
    private static final class Avc extends PerCodec<Avc.Stream> {
        static final class Stream {
            final H264Decoder decoder = new H264Decoder();
            byte[][] planes;
            Surface surface;
        }

        @Override
        public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
            Stream s = new Stream();
            s.planes = Picture.create((format.getInteger(MediaFormat.KEY_WIDTH) + 15) & ~15,
                    (format.getInteger(MediaFormat.KEY_HEIGHT) + 15) & ~15, ColorSpace.YUV420J).getData();
            s.surface = surface;
            state.set(s);
        }

        @Override
        public void process(ByteBuffer in, ByteBuffer out) {
            Stream s = state.get();
            // Units before the SPS and PPS, or that hold no slice, give no picture.
            try {
                if (s.decoder.decodeFrame(in, s.planes) == null)
                    return;
            } catch (RuntimeException e) {
                return;
            }
            out.put((byte) 1);
            // The surface hears of the frame as soon as it decodes, whether or not the app later
            // releases this output buffer with render true; on a device a frame reaches the
            // surface only when so released.
            ShadowSurfaceTexture.frameAvailable(s.surface);
        }
    }

    /** Raw AAC frames in (the app strips the ADTS header; csd-0 tells the profile, rate and channels); 16-bit PCM out. */
    private static final class Aac extends PerCodec<Decoder> {
        @Override
        public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
            ByteBuffer csd = format.getByteBuffer("csd-0");
            byte[] config = new byte[csd.remaining()];
            csd.duplicate().get(config);
            try {
                state.set(new Decoder(config));
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public void process(ByteBuffer in, ByteBuffer out) {
            byte[] frame = new byte[in.remaining()];
            in.get(frame);
            SampleBuffer pcm = new SampleBuffer();
            pcm.setBigEndian(false);
            try {
                state.get().decodeFrame(frame, pcm);
            } catch (Exception e) {
                return; // a frame that does not decode gives no samples
            }
            out.put(pcm.getData());
        }
    }
}
