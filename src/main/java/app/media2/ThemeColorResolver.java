/*
 * Reads one color attribute from the application's own theme, applied to a fresh context for the
 * same package.
 */
package app.media2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;

public class ThemeColorResolver {
    public static int resolveThemeColor(Context context, int attr, int ifFailed) {
        int color = 0;
        String packageName = context.getPackageName();
        try {
            Context themeContext = context.createPackageContext(packageName, 0);
            int applicationThemeResourceId = context.getPackageManager().getApplicationInfo(packageName, 0).theme;
            themeContext.setTheme(applicationThemeResourceId);
            TypedArray attributes = themeContext.getTheme().obtainStyledAttributes(new int[]{attr});
            // ifFailed is used only when the attribute is absent. If the package lookup throws,
            // the method returns 0 instead.
            color = attributes.getColor(0, ifFailed);
            attributes.recycle();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return color;
    }
}
