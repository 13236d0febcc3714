/*
 * Keeps one TeaserView per taco key in a HashMap; a new put for a key replaces the old presenter,
 * and an unknown key gives null.
 */
package advert;

import java.util.HashMap;
import java.util.Map;

public class PresenterCache {

    private Map<String, TeaserView> presenters;

    public PresenterCache() {
        this.presenters = new HashMap<>();
    }

    public TeaserView getPresenter(String tacoKey) {
        return presenters.get(tacoKey);
    }

    public void putPresenter(String tacoKey, TeaserView presenter) {
        presenters.put(tacoKey, presenter);
    }
}
