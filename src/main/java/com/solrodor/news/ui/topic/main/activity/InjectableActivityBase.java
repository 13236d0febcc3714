/*
 * Supplies dependency injection to MainMirrorActivity. The constructor registers a
 * context-available listener, so injection runs once as soon as the activity gets its context
 * during creation. Injection takes the component from an ActivityComponentManager that is built
 * lazily and held in a volatile field. The component is cast to ActivityInjector and handed this
 * object as a MainMirrorActivity. The default ViewModel factory is also wrapped by Hilt's activity
 * factory.
 */
package com.solrodor.news.ui.topic.main.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import ui.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class InjectableActivityBase extends BaseActivity implements GeneratedComponentManagerHolder {
  // Generated Component
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * This flag is set before inject runs, so a repeated context callback never injects a second
   * time.
   */
  private boolean injected = false;

  InjectableActivityBase() {
    super();

    registerContextListener();
  }

  private void registerContextListener() {
    // Register the listener with the Activity
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            injectActivity();
          }
        });
  }

  // Generated Component
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /** Component Manager **/
  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the volatile read skips the lock once the manager exists, and the
    // second check under componentLock stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * This is the only place the manager is built; a subclass can override it to supply a different
   * manager.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void injectActivity() {
    if (!injected) {
      // The flag is set before the cast. The component must implement ActivityInjector, and this
      // object must really be a MainMirrorActivity for the injected fields to match.
      injected = true;
      ((ActivityInjector) generatedComponent()).inject(UnsafeCasts.<MainMirrorActivity>unsafeCast(this));
    }
  }

  // Wraps the default factory of the superclass
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
