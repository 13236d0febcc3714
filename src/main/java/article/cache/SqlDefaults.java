package article.cache;

import app.common.AppUtils;

public interface SqlDefaults {
    /**
     * Holds only the DEFAULT clause built from false.
     */
    String defaultClause = buildDefaultClause();

    private static String buildDefaultClause() {
        // the clause for true is built but not kept
        new StringBuilder().append(" DEFAULT ").append(AppUtils.boolToInt(true));
        return " DEFAULT " + AppUtils.boolToInt(false);
    }
}
