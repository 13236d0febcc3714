/*
 * Base fragment that sets up Hilt injection for FeedbackFragment. On attach it wraps the host
 * context in a Hilt context wrapper and then, once per instance, has the lazily created component
 * inject the subclass. getContext and the layout inflater expose the wrapped context, and the
 * default ViewModel factory is routed through Hilt. The component manager is created on first use
 * under a lock, while the wrapper and the injection flag are plain fields used from lifecycle
 * callbacks.
 */
package com.jaltevio.myaccount.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltFeedbackFragment extends Fragment implements GeneratedComponentManager<Object> {

    /**
     * volatile, so a manager created by one thread is seen fully built by other threads in the
     * double-checked lock below.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private ContextWrapper contextWrapper;
    private boolean injected = false;

    HiltFeedbackFragment() {
    }

    HiltFeedbackFragment(int layoutId) {
        super(layoutId);
    }

    @Override
    public final Object generatedComponent() {
        return (this).getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        // The outer check skips the lock once the manager exists; the inner check stops two
        // threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager. This method can be overridden to return a different component
     * manager if necessary.
     *
     * @return the component manager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Wraps super.getContext() only once; later calls keep the first wrapper.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper =
                    FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    protected void injectFragment() {
        // The flag keeps injection to one run even though both onAttach overloads call this
        // method.
        if (!injected) {
            injected = true;
            FeedbackFragmentInjector injector = (FeedbackFragmentInjector) generatedComponent();
            // The cast is not checked until the assignment, so the runtime object must be a
            // FeedbackFragment.
            FeedbackFragment feedbackFragment = UnsafeCasts.<FeedbackFragment>unsafeCast(this);
            injector.inject(feedbackFragment);
        }
    }

    @Override
    public Context getContext() {
        // Returns null before attachment, when neither a host context nor a wrapper exists;
        // otherwise it returns the wrapper, creating it if needed.
        if (super.getContext() == null && contextWrapper == null) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = contextWrapper;
        // Once a wrapper exists, its activity must be the one now passed in, so attaching to a
        // different activity fails this check.
        Preconditions.checkState(
                contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContextWrapper();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Wraps the inflater's context so views inflated by this fragment see the Hilt context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
