/*
 * Robolectric test that opens the account tab, clicks its dark mode button and treats the newest
 * dialog as the theme picker, which must offer three rows with the dark label second. Clicking
 * that second row must close the dialog, leave DarkTheme as the stored theme and set AppCompat's
 * default night mode to MODE_NIGHT_YES.
 */
package com.solrodor.news;

import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.jaltevio.leedslive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.theme.ThemeMode;
import app.theme.ThemePreferences;

/**
 * Dark mode: the account tab's dark mode button opens the theme picker; choosing dark there stores
 * the theme and switches the app to night mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemePickerTest {

    @Test
    public void choosingDarkStoresAndAppliesIt() throws Exception {
        Fragment tab = Screens.openAccountTab();
        tab.requireView().findViewById(R.id.btnDarkMode).performClick();
        idle(300);
        // getLatestDialog returns the most recent dialog Robolectric saw, so the cast below
        // expects the click to have opened an AppCompat AlertDialog with nothing shown after it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = ((AlertDialog) dialog).getListView();
        assertEquals(3, options.getAdapter().getCount());
        assertEquals(tab.getString(R.string.theme_picker_dark), options.getAdapter().getItem(1).toString());
        // Position 1 is the dark row checked above, so this test depends on the picker's row
        // order.
        options.performItemClick(options.getChildAt(1), 1, options.getAdapter().getItemId(1));
        idle(300);

        assertFalse(dialog.isShowing());
        // Reads the theme back through a new ThemePreferences on the tab's context rather than
        // through the picker.
        assertEquals(ThemeMode.DarkTheme.INSTANCE, new ThemePreferences(tab.requireContext()).getThemeMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
