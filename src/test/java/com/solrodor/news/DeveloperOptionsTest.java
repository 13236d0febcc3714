/*
 * Drives one chain of screens in a single test: clicks on the account tab's version button reveal
 * the llExtras group, its developer-options button starts DeveloperOptionsActivity, that screen's
 * two entries start RemoteConfigActivity and DbHealthActivity, and the health screen's list is
 * then checked for rows. Under Robolectric a started activity is recorded, not created, so each
 * hop reads the intent with awaitStartedActivity and builds the next activity from it.
 */
package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.leedslive.R;
import com.solrodor.news.ui.dev_options.DeveloperOptionsActivity;
import com.solrodor.news.ui.dev_options.RemoteConfigActivity;
import com.solrodor.news.ui.dev_options.dbhealth.DbHealthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Developer options: quick taps on the version unlock them on the account tab; they lead to the
 * remote config screen and to the database health screen, which lists the tables.
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperOptionsTest {

    @Test
    public void versionTapsUnlockDeveloperOptionsAndDbHealth() throws Exception {
        Fragment tab = Screens.openAccountTab();
        View account = tab.requireView();
        // All twenty-three clicks run back to back with no idle between them, and llExtras is
        // checked only after idle(200).
        for (int i = 0; i < 23; i++) account.findViewById(R.id.btnVersion).performClick();
        idle(200);
        assertEquals(View.VISIBLE, account.findViewById(R.id.llExtras).getVisibility());
        account.findViewById(R.id.btnDevOptions).performClick();
        Intent open = awaitStartedActivity(tab.requireActivity());
        assertEquals(DeveloperOptionsActivity.class.getName(), open.getComponent().getClassName());

        // The remote-config intent is read before the second click, so the next
        // awaitStartedActivity call on the same options instance is expected to yield the
        // database-health intent.
        DeveloperOptionsActivity options = Robolectric.buildActivity(DeveloperOptionsActivity.class, open).setup().get();
        options.findViewById(R.id.activity_developer_options_remote_config).performClick();
        assertEquals(RemoteConfigActivity.class.getName(), awaitStartedActivity(options).getComponent().getClassName());
        options.findViewById(R.id.activity_developer_options_db_health).performClick();
        Intent health = awaitStartedActivity(options);
        assertEquals(DbHealthActivity.class.getName(), health.getComponent().getClassName());

        // The adapter count is read after idle(1000) and must be above zero, so a health screen
        // that lists no tables fails the test.
        DbHealthActivity dbHealth = Robolectric.buildActivity(DbHealthActivity.class, health).setup().visible().get();
        idle(1000);
        RecyclerView rows = dbHealth.findViewById(R.id.activity_db_health_recycler_view);
        assertTrue(rows.getAdapter().getItemCount() > 0);
    }
}
