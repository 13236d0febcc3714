package com.solrodor.library.data.network.config;

import com.alsazo.remote.util.UrlBuilder;
import com.jaltevio.shared.FlavorConfig;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import logging.Logger;

/**
 * Starts config requests for this app's flavor and build type, on the given scheduler.
 */
public class ConfigRequestManager {

    private final FlavorConfig flavorConfig;
    private final Scheduler scheduler;
    private final ConfigRequest configRequest;

    public ConfigRequestManager(FlavorConfig flavorConfig, Scheduler scheduler, ConfigRequest configRequest) {
        this.flavorConfig = flavorConfig;
        this.scheduler = scheduler;
        this.configRequest = configRequest;
    }

    /**
     * The URL is built on subscription, so it follows the base URL set at that time.
     */
    public Completable requestConfigCompletable() {
        // The fetch, the database writes and the font download all run on this scheduler.
        return Completable.defer(() -> configRequest.execute(buildConfigUrl()))
                .subscribeOn(scheduler);
    }

    /**
     * Returns at once; the outcome is only logged, and success reaches the screens as a
     * ConfigSuccessEvent.
     */
    public void requestConfig() {
        requestConfigCompletable()
                .subscribe(() -> Logger.log("Config updated"), Logger::logError);
    }

    private String buildConfigUrl() {
        // The URL depends only on the flavor name and the build type.
        return UrlBuilder.getConfigUrl(flavorConfig.getFlavorName(), flavorConfig.getBuildType());
    }
}
