package com.solrodor.news;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Stands where Hilt's generated application base stands: it owns the application's component,
 * which the activity and fragment bases reach through the application, and injects MirrorApp in
 * onCreate before MirrorApp's own setup runs.
 */
public abstract class HiltMirrorAppBase extends Application implements GeneratedComponentManagerHolder {

  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(() -> new MirrorAppComponent(this));

  private boolean injected = false;

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    injectApplication();
    super.onCreate();
  }

  protected void injectApplication() {
    // The flag keeps a repeated onCreate from injecting twice.
    if (!injected) {
      injected = true;
      ((MirrorAppInjector) generatedComponent()).inject(UnsafeCasts.<MirrorApp>unsafeCast(this));
    }
  }
}
