/*
 * Creates one ActivityComponentManager per activity the first time it is needed and exposes that
 * manager's generated component. It also routes the default view-model factory through Hilt's
 * activity factory.
 */
package com.solrodor.news.integration.feedback;

import androidx.lifecycle.ViewModelProvider;

import ui.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Hilt base of FeedbackActivity: it holds the activity component that the hosted Hilt
 * FeedbackFragment builds its own component from. FeedbackActivity itself has no injected
 * members.
 */
public abstract class HiltFeedbackActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * volatile, so a thread that reads a non-null value sees a fully built manager. It is only
   * written while holding componentLock.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  HiltFeedbackActivity() {
    super();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the outer check skips the lock once the manager exists. The inner
    // check stops two threads that both saw null from each creating a manager.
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
   * Subclasses may override this to supply another manager. Because of the locking above, it runs
   * at most once per instance.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is passed to Hilt's activity factory as its delegate.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
