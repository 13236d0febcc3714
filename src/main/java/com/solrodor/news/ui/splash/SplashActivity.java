/*
 * Splash screen that runs the view model's load, waits one more second, then springs the logo into
 * its toolbar position and opens the main screen. A trigger stream merges one start signal with a
 * signal for each refresh tap on the error view. Each signal runs a load that becomes a
 * SplashResult, success or error, so failures are shown and the stream stays alive for retries.
 * The background colour and logo fade start when the chain is subscribed. On success, the end of
 * the vertical spring navigates onward.
 */
package com.solrodor.news.ui.splash;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.lifecycle.ViewModelProvider;

import app.article2.ViewAnimations;
import app.article2.ViewModelFactory;
import app.common.DisposableUtils;
import app.common.SchedulerTransformers;
import app.common.ViewUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;
import com.jaltevio.leedslive.R;
import com.jaltevio.sharedui.view.GeneralErrorView;

import screen.StatusBarUtils;
import io.reactivex.Observable;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import errors.ErrorConsumer;
import ui.base.BaseActivity;
import logging.Logger;

public class SplashActivity extends BaseActivity {
    /**
     * Both are one second; the background animation runs for their sum, 2000 ms.
     */
    private static final long logoFadeDuration = TimeUnit.SECONDS.toMillis(1);
    private static final long minSplashDuration = TimeUnit.SECONDS.toMillis(1);

    @BindView(R.id.activity_main_content_FrameLayout)
    FrameLayout mainFrameLayout;
    @BindView(R.id.general_error_view)
    GeneralErrorView errorView;
    @BindView(R.id.fragment_splash_logo_ImageView)
    ImageView splashLogo;

    private SplashViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // ViewModelProvider returns the same SplashViewModel for this activity across
        // configuration changes.
        viewModel = new ViewModelProvider(this, ViewModelFactory.Companion.getInstance(getApplicationContext()))
                .get(SplashViewModel.class);

        // flatMap starts a fresh load for each signal, and the scheduler transformer applies to
        // the whole chain. doOnSubscribe starts the entry animations before any load finishes.
        // Load errors become results through onErrorReturn; anything else that fails goes to
        // ErrorConsumer.handle.
        addDisposable(createLoadObservable()
                .doOnNext(SplashActivity::logIntent)
                .flatMap(this::loadSplashData)
                .compose(this.getLoadTransformer())
                .doOnSubscribe(this::onLoadStarted)
                .subscribe(this::handleResult, ErrorConsumer::handle)
        );
    }

    private <T> ObservableTransformer<T, T> getLoadTransformer() {
        return getObjectGraph().get(SchedulerTransformers.class).observableTransformer();
    }

    /**
     * The disposable is unused; the signature matches the Consumer<Disposable> that doOnSubscribe
     * expects.
     */
    private void onLoadStarted(Disposable disposable) throws Exception {
        startEntryAnimations();
    }

    private void startEntryAnimations() {
        animateBackground();
        fadeInLogo();
    }

    private void fadeInLogo() {
        // Resetting alpha to 0 makes the fade always start from invisible.
        splashLogo.setAlpha(0f);
        splashLogo.animate()
                .setDuration(logoFadeDuration)
                .setInterpolator(ViewAnimations.getFastOutSlowInInterpolator())
                .alpha(1f);
    }

    /**
     * All three springs get damping 0.75 and stiffness 200, so scale and movement settle together.
     */
    private void configureSpring(SpringAnimation animation,
                                 float dampingRatio,
                                 float stiffness) {
        SpringForce spring = animation.getSpring();
        spring.setDampingRatio(dampingRatio);
        spring.setStiffness(stiffness);
    }

    // Vertical offset that moves the logo from the screen centre to its place in the toolbar
    private float computeLogoOffset() {
        // Integer division truncates toolbarOffset. Example: toolbar 56 px, logo 24 px, status bar
        // 24 px and screen 1920 px give toolbarOffset 16 and screenOffset -960. The result is 12 +
        // 24 + 16 - 960 = -908, a move upward.
        int size = getResources().getDimensionPixelSize(R.dimen.toolbar_logo_height);
        int toolbarOffset = (ViewUtils.getToolbarHeight(getResources(), getTheme()) - size) / 2;
        int statusBarOffset = StatusBarUtils.getStatusBarHeight(getResources());

        float screenOffset = -(((float) getScreenHeight() / 2));

        return (size / 2f) + statusBarOffset + toolbarOffset + screenOffset;
    }

    /**
     * Height of the default display as reported by Display.getSize, in pixels.
     */
    private int getScreenHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    private void startSpringAnimations() {
        // Both scale springs end at 0.5, halving the logo's width and height.
        SpringAnimation widthAnimation = new SpringAnimation(splashLogo,
                DynamicAnimation.SCALE_X,
                0.5f);
        SpringAnimation heightAnimation = new SpringAnimation(splashLogo,
                DynamicAnimation.SCALE_Y,
                0.5f);
        SpringAnimation flyAnimation = new SpringAnimation(splashLogo,
                DynamicAnimation.TRANSLATION_Y,
                computeLogoOffset());

        configureSpring(flyAnimation, 0.75f, 200.0f);
        configureSpring(widthAnimation, 0.75f, 200.0f);
        configureSpring(heightAnimation, 0.75f, 200.0f);

        // Only the vertical spring triggers navigation, and it does so even when cancelled because
        // the canceled flag is ignored. The listener removes itself first.
        flyAnimation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation,
                                       boolean canceled,
                                       float value,
                                       float velocity) {
                flyAnimation.removeEndListener(this);

                navigateToMain();
            }
        });

        widthAnimation.start();
        heightAnimation.start();
        flyAnimation.start();
    }

    private void navigateToMain() {
        // Skips navigation when the activity is already closing, for instance if the user left
        // before the spring ended.
        if (!isFinishing() && !isDestroyed()) {
            Intent intent = new Intent(this, MainMirrorActivity.class);
            // The flag disables the default launch animation, leaving only the fade set by
            // overridePendingTransition below.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // A launcher shortcut's action and topic extra are handed on to the main screen.
            intent.setAction(getIntent().getAction()).putExtras(getIntent());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // Finishing removes the splash from the back stack, so Back does not return to it.
            finish();
        }
    }

    private void animateBackground() {
        int fromColor = ContextCompat.getColor(this, R.color.textColorSecondary);
        int toColor = ContextCompat.getColor(this, R.color.colorBackground);

        // ArgbEvaluator blends each colour channel separately as the fraction goes from 0 to 1.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                fromColor,
                toColor);
        colorAnimation.setDuration(logoFadeDuration + minSplashDuration);

        colorAnimation.addUpdateListener(this::onBackgroundColorChanged);

        colorAnimation.start();
    }

    private void onBackgroundColorChanged(ValueAnimator animator) {
        int colorValue = (Integer) animator.getAnimatedValue();
        setBackground(colorValue);
    }

    private void setBackground(int colorValue) {
        mainFrameLayout.setBackgroundColor(colorValue);
    }

    /**
     * The error's stack trace is printed and the error view shown; the springs, and so navigation,
     * run only for a successful result.
     */
    private void handleResult(SplashResult result) {
        if (result.error != null) {
            result.error.printStackTrace();
            showError();
        } else {
            playLogoAnimations();
        }
    }

    private void playLogoAnimations() {
        startSpringAnimations();
    }

    /**
     * Logs each trigger signal, whether from the start or from a refresh tap.
     */
    private static void logIntent(Object pigeon) throws Exception {
        Logger.log("onIntent %s", pigeon);
    }

    /**
     * delay pushes the load's completion back by minSplashDuration, and andThen emits success only
     * after that. onErrorReturn turns a failure into a result, so the outer stream keeps running
     * and can retry. The ping argument is not used.
     */
    private ObservableSource<SplashResult> loadSplashData(Object ping) throws Exception {
        return viewModel.load()
                .delay(minSplashDuration, TimeUnit.MILLISECONDS)
                .andThen(Observable.just(SplashResult.success()))
                .onErrorReturn(SplashResult::fromError);
    }

    private Observable<Object> createLoadObservable() {
        return Observable.mergeArray(createStartObservable(), createErrorObservable());
    }

    private Observable<Object> createErrorObservable() {
        return Observable.create(this::subscribeErrorRefresh);
    }

    /**
     * Taps that arrive after the emitter is disposed emit nothing.
     */
    private static void emitRetry(final ObservableEmitter<Object> emitter) {
        if (!emitter.isDisposed()) {
            emitter.onNext(DisposableUtils.SIGNAL);
        }
    }

    /**
     * MainThreadDisposable runs onDispose on the main thread, where the view listener can be
     * cleared so the view stops holding the emitter.
     */
    private void subscribeErrorRefresh(final ObservableEmitter<Object> emitter) throws Exception {
        final GeneralErrorView.OnRefreshListener onRefreshListener = () -> emitRetry(emitter);
        emitter.setDisposable(new MainThreadDisposable() {
            @Override
            protected void onDispose() {
                // Detach the listener once the emitter is disposed
                errorView.setOnRefreshListener(null);
            }
        });
        errorView.setOnRefreshListener(onRefreshListener);
    }

    private Observable<Object> createStartObservable() {
        // A single signal, so a load starts as soon as the chain is subscribed.
        return Observable.just(DisposableUtils.SIGNAL);
    }

    private void showError() {
        // The logo is hidden while the error is displayed; a refresh tap emits a new signal
        // through subscribeErrorRefresh.
        errorView.showError(1);
        splashLogo.setVisibility(View.GONE);
    }

    /**
     * A null error means success; handleResult branches on that field alone.
     */
    private static class SplashResult {
        final Throwable error;

        private SplashResult(Throwable error) {
            this.error = error;
        }

        static SplashResult fromError(Throwable throwable) {
            return new SplashResult(throwable);
        }

        static SplashResult success() {
            return new SplashResult(null);
        }
    }
}
