/*
 * Records which named migrations have run as true flags in the private prefs_migrations
 * preferences file. An unknown key reads as not migrated, and markMigrated writes asynchronously
 * through apply.
 */
package app.migration;

import android.content.Context;
import android.content.SharedPreferences;

public class MigrationStore {

    private SharedPreferences prefs;

    public MigrationStore(Context context){
        this.prefs = context.getSharedPreferences("prefs_migrations", Context.MODE_PRIVATE);
    }

    public boolean isMigrated(String migrationKey){
        return prefs.getBoolean(migrationKey, false);
    }

    public void markMigrated(String migrationKey){
        prefs.edit().putBoolean(migrationKey, true).apply();
    }

}
