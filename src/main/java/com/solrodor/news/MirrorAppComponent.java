/*
 * Builds the dependency graph by hand as nested component classes. The application component hands
 * out a retained-component builder, whose component hands out activity components, and these in
 * turn build fragment components and view model factories. Each level keeps only what it was built
 * from, which is the activity for the activity and fragment levels. Each level reaches the
 * application-level modules through the enclosing instance. No object is cached here: every
 * injection and every view model creation calls the providers again with appModule and the
 * application context. The key set from viewModelKeys and the map from getHiltViewModelMap must
 * name the same view models for a view model to be created.
 */
package com.solrodor.news;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.jaltevio.myaccount.ui.FeedbackFragment;
import com.jaltevio.myaccount.ui.FeedbackFragmentInjector;
import com.jaltevio.myaccount.ui.FeedbackFragmentMembersInjector;
import com.jaltevio.myaccount.ui.FeedbackViewModel;
import com.jaltevio.myaccount.ui.FeedbackViewModelKeyProvider;
import com.jaltevio.myaccount.ui.MyAccountFragment;
import com.jaltevio.myaccount.ui.MyAccountFragmentInjector;
import com.jaltevio.myaccount.ui.MyAccountFragmentMembersInjector;
import com.jaltevio.myaccount.ui.MyAccountViewModel;
import com.jaltevio.myaccount.ui.MyAccountViewModelKeyProvider;
import com.solrodor.news.ui.topic.main.activity.ActivityInjector;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import app.common.SchedulerTransformers;
import app.di.ApplicationModule;
import app.di.ContextFactory;
import app.injection.AppModule;
import app.injection.ClientProvider;
import app.injection.ClockProvider;
import app.injection.ConfigProvider;
import app.injection.ContextServiceProvider;
import app.injection.ManagerProvider;
import app.injection.PlaybackProvider;
import app.injection.ReporterProvider;
import app.injection.SettingsProvider;
import app.injection.SettingsScreenFactory;
import app.injection.StatsProvider;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The application's component and its children (retained, activity, fragment, view model), joined
 * by hand from the module providers in app.injection, the injectors beside the entry points and
 * the view model keys, where Hilt's processor would generate them.
 */
final class MirrorAppComponent implements GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {

  /**
   * Built from the Application in the constructor; every provider call gets the application
   * context from it.
   */
  private final ApplicationModule applicationModule;
  /**
   * One module instance shared by all levels and passed to the providers on each call.
   */
  private final AppModule appModule = new AppModule();

  MirrorAppComponent(Application application) {
    this.applicationModule = new ApplicationModule(application);
  }

  /**
   * The context is fetched again on every use rather than stored, and each provider call below
   * gets it through this method.
   */
  private Context applicationContext() {
    return ContextFactory.create(applicationModule);
  }

  /**
   * Each call goes back to ReporterProvider, so fragments and view models each get the result of
   * their own provider call.
   */
  private SchedulerTransformers schedulerTransformers() {
    return ReporterProvider.provide(appModule);
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // The holder passed to savedStateHandleHolder is not kept, and the built RetainedComponent
    // takes nothing from it.
    return new ActivityRetainedComponentBuilder() {
      @Override
      public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        return this;
      }

      @Override
      public ActivityRetainedComponent build() {
        return new RetainedComponent();
      }
    };
  }

  private final class RetainedComponent implements ActivityRetainedComponent, GeneratedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

    /**
     * Created once per retained component, so it lives exactly as long as that component.
     */
    private final ActivityRetainedLifecycle lifecycle =
        ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return lifecycle;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // activity(...) must be called before build(); otherwise ActivityLevel is built with a null
      // activity, and so are the fragment levels built from it.
      return new ActivityComponentBuilder() {
        private Activity activity;

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
          this.activity = activity;
          return this;
        }

        @Override
        public ActivityComponent build() {
          return new ActivityLevel(activity);
        }
      };
    }
  }

  private final class ActivityLevel implements ActivityComponent, GeneratedComponent, ActivityInjector,
      DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint {

    private final Activity activity;

    ActivityLevel(Activity activity) {
      this.activity = activity;
    }

    @Override
    public void inject(MainMirrorActivity activity) {
      // MainMirrorActivity has no injected members.
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Hands Hilt's default view model factory the injectable keys and a builder for the view
      // model level; FragmentLevel returns the same pair.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys(), new ViewModelBuilder());
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // The fragment passed in is ignored, because fragment-level objects depend only on the
      // activity this level was built for.
      return new FragmentComponentBuilder() {
        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
          return this;
        }

        @Override
        public FragmentComponent build() {
          return new FragmentLevel(activity);
        }
      };
    }
  }

  private final class FragmentLevel implements FragmentComponent, GeneratedComponent, MyAccountFragmentInjector,
      FeedbackFragmentInjector, DefaultViewModelFactories.FragmentEntryPoint {

    private final Activity activity;

    FragmentLevel(Activity activity) {
      this.activity = activity;
    }

    @Override
    public void inject(MyAccountFragment fragment) {
      // MyAccountFragment gets two members. Its view model member comes from
      // ContextServiceProvider with a new SettingsScreenFactory and this level's activity.
      MyAccountFragmentMembersInjector.injectFactory(fragment, schedulerTransformers());
      MyAccountFragmentMembersInjector.injectViewModel(fragment,
          ContextServiceProvider.provide(new SettingsScreenFactory(), activity));
    }

    @Override
    public void inject(FeedbackFragment fragment) {
      // FeedbackFragment gets only the view model member, from the same kind of provider call that
      // MyAccountFragment uses.
      FeedbackFragmentMembersInjector.injectViewModel(fragment,
          ContextServiceProvider.provide(new SettingsScreenFactory(), activity));
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys(), new ViewModelBuilder());
    }
  }

  /**
   * Returns a new set on each call. Its keys must match the ones put into the map in
   * getHiltViewModelMap.
   */
  private static Set<String> viewModelKeys() {
    Set<String> keys = new HashSet<>();
    keys.add(MyAccountViewModelKeyProvider.getViewModelKey());
    keys.add(FeedbackViewModelKeyProvider.getViewModelKey());
    return keys;
  }

  private final class ViewModelBuilder implements ViewModelComponentBuilder {
    /**
     * The saved state handle and the lifecycle are not kept, and ViewModelLevel is built without
     * either of them.
     */
    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
      return this;
    }

    @Override
    public ViewModelComponent build() {
      return new ViewModelLevel();
    }
  }

  private final class ViewModelLevel implements ViewModelComponent, GeneratedComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // The providers are lambdas, so a view model and its dependencies are built only when the
      // factory asks for that key, and are built again on each request.
      Provider<ViewModel> myAccount = () -> new MyAccountViewModel(
          ClientProvider.provide(appModule, applicationContext()),
          SettingsProvider.provide(appModule),
          ConfigProvider.provide(appModule, applicationContext()),
          ManagerProvider.provide(appModule, applicationContext()),
          schedulerTransformers());
      // FeedbackViewModel's stats dependency is built from a clock that is provided with the
      // application context.
      Provider<ViewModel> feedback = () -> new FeedbackViewModel(
          ManagerProvider.provide(appModule, applicationContext()),
          schedulerTransformers(),
          StatsProvider.provide(appModule, ClockProvider.provide(appModule, applicationContext())),
          PlaybackProvider.provide(appModule));
      // Builds a new map on every call, keyed by the same strings that viewModelKeys returns.
      Map<String, Provider<ViewModel>> viewModels = new HashMap<>();
      viewModels.put(MyAccountViewModelKeyProvider.getViewModelKey(), myAccount);
      viewModels.put(FeedbackViewModelKeyProvider.getViewModelKey(), feedback);
      return viewModels;
    }

    @Override
    public Map<String, Object> getHiltViewModelAssistedMap() {
      // None of these view models takes assisted arguments, so the assisted map is empty.
      return Collections.emptyMap();
    }
  }
}
