/*
 * Manages a fonts folder under the app's internal files directory, checking whether fonts exist
 * there and saving the icons font that DynamicFontStore then prefers over assets.
 */
package fonts;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import app.common.FileUtils;
import logging.Logger;

public class IconsFileWriter {
  public static File getFontsDir(Context context) {
    return new File(context.getFilesDir(), "fonts");
  }


  public static boolean fontExists(Context context, String name) {
    File font = new File(getFontsDir(context), name);
    return font.exists();
  }

  public static void saveIconsFont(Context context, byte[] iconsZippedData) {
    File dir = getFontsDir(context);
    // mkdir creates only this one level, which is enough because the app's files directory is the
    // parent.
    if (!dir.exists()) dir.mkdir();
    File file = new File(dir, "icons_dynamic.ttf");
    try {
      FileUtils.writeBytes(file, iconsZippedData);
    } catch (IOException e) {
      Logger.e(e, "Error saving icons font file");
    }
  }
}
