/*
 * Compares strings and ArticleUi objects by the index their id holds in the list given at
 * construction, so sorting follows that list. The list is turned into an immutable id-to-index map
 * once. compare turns each argument into its id, looks up the index and subtracts. Ids outside the
 * list, and other argument types, throw ClassCastException.
 */
package app.text;

import com.google.common.collect.ImmutableMap;
import com.jaltevio.model.ArticleUi;

import java.util.Comparator;
import java.util.List;

// Orders ids and articles by the position of their id in a fixed list.
public class ArticleOrderComparator
        implements Comparator {
    private final ImmutableMap<String, Integer> ranks;

    public ArticleOrderComparator(List<String> list) {
        this(ArticleOrderComparator.buildRanks(list));
    }

    private static ImmutableMap<String, Integer> buildRanks(List<String> list) {
        // Guava's builder rejects duplicate keys when build runs, throwing
        // IllegalArgumentException, so the list must hold each id only once.
        ImmutableMap.Builder builder = ImmutableMap.builder();
        int n = 0;
        for (String id : list) {
            String key = ArticleOrderComparator.normalize(id);
            builder.put(key, n);
            ++n;
        }
        return builder.build();
    }

    private static String normalize(String str) {
        return str;
    }

    private static String toKey(Object object) {
        String retval;
        if (object instanceof String) {
            retval = ArticleOrderComparator.normalize((String) object);
        } else if (object instanceof ArticleUi) {
            retval = ArticleOrderComparator.articleKey((ArticleUi) object);
        } else {
            // A null argument fails here with NullPointerException from getClass rather than with
            // ClassCastException.
            throw new ClassCastException("Unknown object type: " + String.valueOf(object.getClass()));
        }
        return retval;
    }

    private static String articleKey(ArticleUi articleUi) {
        return articleUi.getArticleId();
    }

    @Override
    public int compare(Object object, Object object2) {
        int n1 = rankOf(ArticleOrderComparator.toKey(object));
        int n2 = rankOf(ArticleOrderComparator.toKey(object2));
        // Example: for list a, b, c the ranks are 0, 1, 2, so comparing c with a gives 2 - 0 = 2
        // and c sorts after a; ranks are non-negative list indexes, so the subtraction cannot
        // overflow.
        return n1 - n2;
    }

    private int rankOf(Object object) {
        Integer n = ranks.get(object);
        if (n == null) {
            throw new ClassCastException("Cannot compare value: " + String.valueOf(object));
        }
        return n;
    }

    public boolean equals(Object object) {
        if (object instanceof ArticleOrderComparator) {
            ArticleOrderComparator articleOrderComparator = (ArticleOrderComparator) object;
            return ranks.equals(articleOrderComparator.ranks);
        }
        return false;
    }

    public int hashCode() {
        return ranks.hashCode();
    }

    /**
     * The map keeps insertion order, so the ids print in rank order.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Ordering.explicit(");
        Object object = ranks.keySet();
        stringBuilder.append(object);
        stringBuilder.append(")");

        return stringBuilder.toString();

    }

    private ArticleOrderComparator(ImmutableMap<String, Integer> immutableMap) {
        ranks = immutableMap;
    }
}
