/*
 * Glide resource decoder for Android ImageDecoder sources that turns Glide request options into
 * settings on the platform decoder. decode reads the decode format, downsample strategy, hardware
 * flag and preferred color space from Options. It then calls decodeBitmap, left to subclasses,
 * with the source, the requested size and a header listener. That listener chooses hardware or
 * software allocation, turns off partial images, computes a target size from the strategy's scale
 * factor and picks an sRGB or Display P3 color space by API level.
 */
package image.decode;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.PreferredColorSpace;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;

import java.io.IOException;

public abstract class ImageSourceDecoder<T> implements ResourceDecoder<ImageDecoder.Source, T> {
    /**
     * Glide's shared state that decides whether a hardware bitmap may be used for a given size.
     */
    final HardwareConfigState downsampler = HardwareConfigState.getInstance();

    @Override
    public final boolean handles(ImageDecoder.Source source, Options options) {
        // Accepts every source, without checking options or format.
        return true;
    }

    @Override
    public final Resource<T> decode(
            ImageDecoder.Source source, final int width, final int height, final Options options)
            throws IOException {

        final DecodeFormat decodeFormat = options.get(Downsampler.DECODE_FORMAT);
        final DownsampleStrategy strategy = options.get(DownsampleStrategy.OPTION);

        // A missing option counts as false; the null check keeps the unboxing from throwing.
        final boolean allowHardware = options.get(Downsampler.ALLOW_HARDWARE_CONFIG) != null &&
                options.get(Downsampler.ALLOW_HARDWARE_CONFIG);

        final PreferredColorSpace preferredColorSpace = options.get(Downsampler.PREFERRED_COLOR_SPACE);

        return decodeBitmap(
                source,
                width,
                height,
                (decoder, info, decodeSource) -> {

                    // Hardware allocation only when the caller's option and Glide's size and
                    // device checks agree; otherwise pixels go to software memory.
                    if (downsampler.isHardwareConfigAllowed(width, height, allowHardware, false)) {
                        decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
                    } else {
                        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
                    }

                    // Low-RAM policy lets the platform trade quality for memory, matching the
                    // RGB_565 preference.
                    if (decodeFormat == DecodeFormat.PREFER_RGB_565) {
                        decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
                    }

                    decoder.setOnPartialImageListener(
                            new ImageDecoder.OnPartialImageListener() {
                                @Override
                                public boolean onPartialImage(ImageDecoder.DecodeException e) {
                                    // Returning false makes a truncated or corrupt image fail
                                    // instead of producing a partial bitmap.
                                    return false;
                                }
                            });

                    // Integer.MIN_VALUE requests the source's own size
                    Size size = info.getSize();
                    int targetWidth =
                            width == Integer.MIN_VALUE ? size.getWidth() : width;
                    int targetHeight =
                            height == Integer.MIN_VALUE ? size.getHeight() : height;

                    // Example: a 4000x3000 source with target 1000x1000 and a strategy returning
                    // the smaller ratio gives 0.25, so the resize below is 1000x750.
                    float scaleFactor =
                            strategy.getScaleFactor(
                                    size.getWidth(), size.getHeight(), targetWidth, targetHeight);

                    // Math.round on the scaled size; for instance 333 * 0.5 = 166.5 rounds to 167.
                    int resizeWidth = Math.round(size.getWidth() * scaleFactor);
                    int resizeHeight = Math.round(size.getHeight() * scaleFactor);

                    // The check keeps the log string from being built unless verbose logging is
                    // enabled.
                    if (Log.isLoggable("ImageDecoder", Log.VERBOSE)) {
                        Log.v(
                                "ImageDecoder",
                                "Resizing from ["
                                        + size.getWidth()
                                        + "x"
                                        + size.getHeight()
                                        + "] to ["
                                        + resizeWidth
                                        + "x"
                                        + resizeHeight
                                        + "] scaleFactor: "
                                        + scaleFactor);
                    }

                    decoder.setTargetSize(resizeWidth, resizeHeight);

                    // From P on, Display P3 is chosen only when the caller prefers it and the
                    // source reports a wide-gamut color space; otherwise sRGB.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        boolean isP3Eligible =
                                preferredColorSpace == PreferredColorSpace.DISPLAY_P3
                                        && info.getColorSpace() != null
                                        && info.getColorSpace().isWideGamut();

                        decoder.setTargetColorSpace(
                                ColorSpace.get(isP3Eligible ? ColorSpace.Named.DISPLAY_P3 : ColorSpace.Named.SRGB));
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
                    }
                });
    }

    /**
     * Subclass hook that receives the source, the width and height as given, including
     * Integer.MIN_VALUE, and the listener built by decode.
     */
    protected abstract Resource<T> decodeBitmap(
            ImageDecoder.Source source, int width, int height, ImageDecoder.OnHeaderDecodedListener listener)
            throws IOException;
}
