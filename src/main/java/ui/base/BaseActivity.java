/*
 * Gives subclasses an object graph and a bag of Rx disposables tied to the activity's life, and
 * forwards lifecycle events to a handler taken from the tracker in the graph. onCreate must run
 * before addDisposable or any later callback, because it creates both the bag and the handler, and
 * onDestroy disposes everything added. onStart and onStop also add the activity to and remove it
 * from the shared activity registry.
 */
package ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solrodor.library.ObjectGraph;
import com.jaltevio.shared.SharedModule;

import io.reactivex.disposables.Disposable;

import app.analytics.LifecycleHandler;
import app.analytics.Tracker2;
import app.common.DisposableUtils;
import disposables.DisposableBag;

public abstract class BaseActivity extends AppCompatActivity {

    private LifecycleHandler lifecycleHandler;

    private DisposableBag disposables;

    /**
     * Created along with the activity, so it is ready when onCreate looks up the tracker.
     */
    private final ObjectGraph objectGraph = new ObjectGraph();

    private LifecycleHandler createLifecycleHandler() {
        return objectGraph.get(Tracker2.class).trackerSink();
    }

    public DisposableBag getSubscriptions() {
        return disposables;
    }

    protected void addDisposable(Disposable subscription) {
        // Throws if called before onCreate, because disposables is still null then.
        disposables.add(subscription);
    }

    public ObjectGraph getObjectGraph() {
        return objectGraph;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApplicationContext();
        disposables = new DisposableBag();

        // Must come after super.onCreate and before onStart, onResume, onPause and onStop, which
        // all call the handler without a null check.
        lifecycleHandler = createLifecycleHandler();
        lifecycleHandler.onActivityCreated(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Disposes every subscription added through addDisposable before the superclass teardown
        // runs.
        DisposableUtils.dispose(disposables);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleHandler.onActivityPaused(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleHandler.onActivityResumed(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SharedModule.INSTANCE.getActivityRegistry().register(this);
        lifecycleHandler.onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the register in onStart, so the activity is in the registry only between
        // start and stop.
        SharedModule.INSTANCE.getActivityRegistry().unregister(this);
        lifecycleHandler.onActivityStopped(this);
    }
}
