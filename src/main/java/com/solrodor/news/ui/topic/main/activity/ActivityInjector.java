/*
 * Declares the callback through which a component injects a MainMirrorActivity's dependencies.
 */
package com.solrodor.news.ui.topic.main.activity;

public interface ActivityInjector {
  void inject(MainMirrorActivity activity);
}
