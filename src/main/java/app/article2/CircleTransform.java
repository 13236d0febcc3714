/*
 * Glide bitmap transformation that centre-crops an image into a circle whose diameter is the
 * smaller requested side, then outlines it with a divider-coloured stroke. A filled circle is
 * drawn first. The image is drawn over it with SRC_IN, so pixels survive only inside that circle,
 * and the border goes on top. Pooled bitmaps are used for the output and for any ARGB_8888 copy of
 * the source, and the copy is handed back to the pool.
 */
package app.article2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import com.jaltevio.leedslive.R;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleTransform extends BitmapTransformation {

    /**
     * Shared by every instance and built from the first Context passed in; later constructors
     * reuse it even if their resources differ.
     */
    private static Paint borderPaint;

    /**
     * Left at the default opaque black; only its alpha matters, as the mask that SRC_IN keeps
     * image pixels against.
     */
    private static final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    private static final byte[] idBytes = "com.solrodor.news.utils.CircleTransform.1".getBytes(Key.CHARSET);

    private static final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    static {
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public CircleTransform(Context context) {
        super();
        if (borderPaint == null) {
            borderPaint = createBorderPaint(context);
        }
    }

    private static void releaseCanvas(Canvas canvas) {
        // Detaches the output bitmap so the canvas no longer references it once it is returned to
        // Glide.
        canvas.setBitmap(null);
    }

    private static Paint createBorderPaint(Context context) {
        Paint result = new Paint();
        result.setColor(ContextCompat.getColor(context, R.color.colorDivider));
        float strokeWidth = context.getResources().getDimension(R.dimen.article_detail_author_image_border);
        result.setStrokeWidth(strokeWidth);
        result.setStyle(Paint.Style.STROKE);

        return result;
    }

    private static Bitmap ensureArgb8888(BitmapPool pool, Bitmap maybeRgb565) {
        if (Bitmap.Config.ARGB_8888.equals(maybeRgb565.getConfig())) {
            return maybeRgb565;
        }
        // Non-ARGB_8888 sources are redrawn into a pooled ARGB_8888 bitmap; the caller must return
        // that copy to the pool.
        Bitmap result = pool.get(maybeRgb565.getWidth(), maybeRgb565.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(maybeRgb565, 0, 0, null);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Every instance writes the same bytes, so all outputs of this transformation share one
        // disk cache identity.
        messageDigest.update(idBytes);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int diameter = Math.min(outWidth, outHeight);
        float outerRadius = (float) diameter / 2F;
        float desiredWidth = (float) source.getWidth();
        float desiredHeight = (float) source.getHeight();
        // Takes the larger scale so the image covers the whole square: source 200x100 into 80x120
        // gives diameter 80, scale max(0.4, 0.8) = 0.8, size 160x80.
        float scale = Math.max((float) diameter / desiredWidth, (float) diameter / desiredHeight);
        float scaledWidth = desiredWidth * scale;
        float scaledHeight = desiredHeight * scale;
        // Negative offsets centre the overflow: in that example left = (80 - 160) / 2 = -40 and
        // top = 0, trimming 40 px from each side.
        float left = ((float) diameter - scaledWidth) / 2F;
        float top = ((float) diameter - scaledHeight) / 2F;
        RectF destinationRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        Bitmap squarePointsSource = ensureArgb8888(pool, source);
        Bitmap result = pool.get(diameter, diameter, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        canvas.drawCircle(outerRadius, outerRadius, outerRadius, backgroundPaint);
        canvas.drawBitmap(squarePointsSource, null, destinationRect, imagePaint);
        // The stroke is centred on the circle's edge, so half its width falls outside the bitmap
        // and is clipped.
        canvas.drawCircle(outerRadius, outerRadius, outerRadius, borderPaint);
        releaseCanvas(canvas);
        // Only a converted copy goes back to the pool; the source bitmap itself is left to its
        // owner.
        if (!squarePointsSource.equals(source)) {
            pool.put(squarePointsSource);
        }

        return result;
    }
}
