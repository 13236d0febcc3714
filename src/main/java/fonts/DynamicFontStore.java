/*
 * Loads typefaces by file name, preferring a font saved in the fonts folder by IconsFileWriter
 * over a bundled asset of the same name, and caches them process-wide.
 */
package fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class DynamicFontStore {

  /**
   * Soft references let the system reclaim unused fonts under memory pressure; a cleared reference
   * counts as a miss and is reloaded.
   */
  private final static Hashtable<String, SoftReference<Typeface>> fontCache = new Hashtable<>();

  public static Typeface loadTypeface(Context context, String name)  {
    synchronized (fontCache) {
      Typeface tf = null;
      SoftReference<Typeface> ref = fontCache.get(name);
      if (ref != null) tf = ref.get();
      if (tf == null) {
        if (IconsFileWriter.fontExists(context, name)) {
          File font = new File(IconsFileWriter.getFontsDir(context), name);
          tf = Typeface.createFromFile(font);
        } else {
          tf = Typeface.createFromAsset(context.getAssets(), name);
        }
        fontCache.put(name, new SoftReference<>(tf));
      }
      return tf;
    }
  }

  public static Typeface reloadTypeface(Context context, String name) {
    // Dropping the entry forces the next load to read again, so a newly saved font file replaces
    // the cached typeface.
    fontCache.remove(name);
    return loadTypeface(context, name);
  }
}
