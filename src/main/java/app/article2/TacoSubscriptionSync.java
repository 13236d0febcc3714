/*
 * Keeps notification subscriptions in line with the stored tacos. A full sync loads every taco,
 * collects their ids into a set and passes that set to updateSubscriptions. Single ids can also be
 * subscribed or unsubscribed directly.
 */
package app.article2;

import com.jaltevio.database.TacosListDataStore;
import com.jaltevio.model.Taco;
import com.jaltevio.notifications.NotificationSubscriptions;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import content.ArticleInfo;

public class TacoSubscriptionSync {

    private final NotificationSubscriptions notifications;
    private final TacosListDataStore tacosStore;

    public TacoSubscriptionSync(NotificationSubscriptions notifications, TacosListDataStore tacosStore) {
        this.notifications = notifications;
        this.tacosStore = tacosStore;
    }

    private Set<String> loadTacoIds() {
        List<Taco> tacos = loadTacos();
        // fromIterable emits on the calling thread, so blockingGet returns at once. The HashSet
        // collapses duplicate ids into one entry.
        return Observable.fromIterable(tacos)
                .map(ArticleInfo::getTacoId)
                .<Set<String>>collect(HashSet::new, Set::add)
                .blockingGet();
    }

    private List<Taco> loadTacos() {
        try {
            return tacosStore.loadValue(TacosListDataStore.TYPE_ALL);
        } catch (ExecutionException e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    public void syncSubscriptions() {
        Set<String> ids = loadTacoIds();
        notifications.updateSubscriptions(ids);
    }

    public void setSubscribed(String tacoId, boolean isSubscribed) {
        if (isSubscribed) {
            notifications.subscribe(tacoId);
        } else {
            notifications.unsubscribe(tacoId);
        }
    }
}
