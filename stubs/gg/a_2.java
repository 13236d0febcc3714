// Stand-in for the rate-the-app dialog helper library (obfuscated as gg.a_2), which no registry
// serves. Written from the calls in MainMirrorActivity: o(activity) starts the set-up, the int and
// boolean setters are kept as given, k/i set the title and message, e() records a launch and shows
// the dialog once the launch count reaches the j(...) threshold, n(activity) shows it at once.
package gg;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

public final class a_2 {

    private static final String PREFS = "rate_dialog";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_SHOWN = "shown";

    private static String lastTitle;
    private static String lastMessage;

    private final Activity activity;
    private int g;
    private int h;
    private int launchTimes;
    private boolean f;
    private String title;
    private String message;

    private a_2(Activity activity) {
        this.activity = activity;
    }

    public static a_2 o(Activity activity) {
        return new a_2(activity);
    }

    public a_2 g(int value) {
        this.g = value;
        return this;
    }

    public a_2 h(int value) {
        this.h = value;
        return this;
    }

    /** Number of launches before the dialog is offered. */
    public a_2 j(int launches) {
        this.launchTimes = launches;
        return this;
    }

    public a_2 f(boolean value) {
        this.f = value;
        return this;
    }

    public a_2 k(String title) {
        this.title = title;
        return this;
    }

    public a_2 i(String message) {
        this.message = message;
        return this;
    }

    /** Records this launch; offers the dialog once, when the launch count reaches the threshold. */
    public void e() {
        lastTitle = title;
        lastMessage = message;
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int launches = prefs.getInt(KEY_LAUNCHES, 0) + 1;
        prefs.edit().putInt(KEY_LAUNCHES, launches).apply();
        if (launches >= launchTimes && !prefs.getBoolean(KEY_SHOWN, false)) {
            prefs.edit().putBoolean(KEY_SHOWN, true).apply();
            show(activity, title, message);
        }
    }

    /** Shows the dialog now, with the texts of the last set-up. */
    public static void n(Activity activity) {
        show(activity, lastTitle, lastMessage);
    }

    private static void show(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> openStore(activity))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static void openStore(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app: nothing to open.
        }
    }
}
