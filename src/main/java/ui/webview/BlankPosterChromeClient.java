/*
 * Supplies a 100x100 fully transparent bitmap as the default video poster, so video elements in
 * the WebView show no poster image before playback.
 */
package ui.webview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.webkit.WebChromeClient;

public final class BlankPosterChromeClient extends WebChromeClient {

    @Override
    public final Bitmap getDefaultVideoPoster() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        return bitmap;
    }

}
