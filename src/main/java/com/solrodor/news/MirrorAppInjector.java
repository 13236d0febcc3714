package com.solrodor.news;

/**
 * Injection entry point the application component is cast to in HiltMirrorAppBase.onCreate.
 */
interface MirrorAppInjector {
  void inject(MirrorApp app);
}
