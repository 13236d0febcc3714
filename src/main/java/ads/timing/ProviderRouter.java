/*
 * Keeps one AdController per ProviderType and forwards every PlayerBridge call to the controller
 * registered under the current providerType. Controllers must be registered with setProvider
 * before any bridge call, since an unregistered type makes currentProvider return null and the
 * call throw NullPointerException. setListener and setStatsLogger push shared settings only to the
 * controllers registered at that moment, so they belong after registration.
 */
package ads.timing;

import java.util.HashMap;
import java.util.Map;

import config.PlayerConfig;
import player.bridge.PlayerEvents;

/**
 * Class that routes Player Bridge calls to the current provider.
 *
 */
public final class ProviderRouter implements PlayerBridge {

    /**
     * One controller per type; setProvider replaces an earlier entry for the same key.
     */
    private final Map<ProviderType, AdController> providers;
    /**
     * Public and mutable: assigning it redirects every later bridge call without touching the
     * registered controllers.
     */
    public ProviderType providerType;

    public ProviderRouter(ProviderType provider) {
        this.providerType = provider;
        this.providers = new HashMap<ProviderType, AdController>();
    }

    /**
     * Looks up the current type on each call, so a change of providerType takes effect at once.
     */
    private AdController currentProvider() {
        return getProvider(providerType);
    }

    public final AdController getProvider(ProviderType providerType) {
        return providers.get(providerType);
    }

    public final void setProvider(ProviderType providerKey, AdController provider) {
        providers.put(providerKey, provider);
    }

    /**
     * Controllers registered after this call do not receive the config.
     */
    public final void setListener(PlayerConfig config) {
        for (AdController provider : providers.values()) {
            provider.setConfig(config);
        }
    }


    /**
     * Writes the field directly on each registered controller; later registrations miss it.
     */
    public final void setStatsLogger(PlayerEvents playerEvents) {
        for (AdController provider : providers.values()) {
            provider.playerEvents = playerEvents;
        }
    }

    /**
     * True only while the current type is CAST_PROVIDER; it does not check that a cast controller
     * is registered.
     */
    public final boolean isCastProvider() {
        return providerType == ProviderType.CAST_PROVIDER;
    }

    /**
     * PlayerBridge related methods
     *
     */

    @Override
    public final String getAudioTracks() {
        return currentProvider().getAudioTracks();
    }

    @Override
    public final int getBufferPercentage() {
        return currentProvider().getBufferPercentage();
    }

    @Override
    public final int getCurrentAudioTrack() {
        return currentProvider().getCurrentAudioTrack();
    }

    @Override
    public final float getCurrentPositionJS() {
        return currentProvider().getCurrentPositionJS();
    }

    @Override
    public final float getDurationJS() {
        return currentProvider().getDurationJS();
    }

    @Override
    public final float getPositionJS() {
        return currentProvider().getPositionJS();
    }

    @Override
    public final String getProviderId() {
        return currentProvider().getProviderId();
    }

    @Override
    public final String getQualityLevels() {
        return currentProvider().getQualityLevels();
    }

    @Override
    public final int getTickInterval() {
        return currentProvider().getTickInterval();
    }

    @Override
    public final String getWebTickData() {
        // Makes five separate calls on the current controller and joins the results into a JSON
        // object, e.g. 50, 12.5, 12.5, 60.0 and "p" give
        // {"bufferPercent":50,"position":12.5,"currentTime":12.5,"duration":60.0,"providerId":"p"}.
        return "{"
                + "\"bufferPercent\":" + getBufferPercentage()
                + ",\"position\":" + getPositionJS()
                + ",\"currentTime\":" + getCurrentPositionJS()
                + ",\"duration\":" + getDurationJS()
                + ",\"providerId\":\"" + getProviderId()
                + "\"}";
    }

    @Override
    public final boolean isAudioFile() {
        return currentProvider().isAudioFile();
    }

    @Override
    public final void load(String file, String type, String drm, String label, String image, boolean autoStart, float fwTransferTimeout, boolean noSkipOffset, float currentTime) {
        // Arguments are forwarded in declaration order with nothing checked or converted.
        currentProvider().load(file, type, drm, label, image, autoStart, fwTransferTimeout, noSkipOffset, currentTime);
    }

    @Override
    public final void mute(boolean mute) {
        currentProvider().mute(mute);
    }

    @Override
    public final void pause() {
        currentProvider().pause();
    }

    @Override
    public final void play() {
        currentProvider().play();
    }

    @Override
    public final void seek(float position) {
        currentProvider().seek(position);
    }

    @Override
    public final void setCurrentAudioTrack(int index) {
        currentProvider().setCurrentAudioTrack(index);
    }

    @Override
    public final void setCurrentQuality(final int quality) {
        currentProvider().setCurrentQuality(quality);
    }

    @Override
    public final boolean setFullscreen(boolean fullscreen) {
        return currentProvider().setFullscreen(fullscreen);
    }

    @Override
    public final void setPlaybackRate(float playbackRate) {
        currentProvider().setPlaybackRate(playbackRate);
    }

    @Override
    public final void setProviderId(String providerId) {
        currentProvider().setProviderId(providerId);
    }

    @Override
    public final void setSubtitlesTrack(int index) {
        currentProvider().setSubtitlesTrack(index);
    }

    @Override
    public final void stop() {
        currentProvider().stop();
    }

    /**
     * Answers for the current controller only, so the result can change when providerType changes.
     */
    @Override
    public final boolean supports(String method) {
        return currentProvider().supports(method);
    }
}
