package com.solrodor.news;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Stands where Hilt's generated application base stands: it owns the application's component,
 * which the activity and fragment bases reach through the application.
 */
public abstract class HiltMirrorAppBase extends Application implements GeneratedComponentManagerHolder {

  /**
   * The lambda runs once, on the first generatedComponent() call, not while the application is
   * being constructed.
   */
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(() -> new MirrorAppComponent(this));

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
