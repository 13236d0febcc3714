// Stand-in for the in-read ad SDK's AdSettings (the SDK is not served): the settings of one ad
// request. Builder: t() = the day (light) look, s(keywords) = content keywords,
// setPersonalisedAds(enabled) = whether ads may be personalised, c() = build.
package tv.melsadex.sdk.android;

public class AdSettings {

    private final boolean dayMode;
    private final String keywords;
    private final boolean personalisedAds;

    private AdSettings(boolean dayMode, String keywords, boolean personalisedAds) {
        this.dayMode = dayMode;
        this.keywords = keywords;
        this.personalisedAds = personalisedAds;
    }

    public boolean isDayMode() {
        return dayMode;
    }

    public String getKeywords() {
        return keywords;
    }

    public boolean isPersonalisedAds() {
        return personalisedAds;
    }

    public static class Builder {

        private boolean dayMode;
        private String keywords;
        private boolean personalisedAds;

        public Builder t() {
            dayMode = true;
            return this;
        }

        public Builder s(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public Builder setPersonalisedAds(boolean personalisedAds) {
            this.personalisedAds = personalisedAds;
            return this;
        }

        public AdSettings c() {
            return new AdSettings(dayMode, keywords, personalisedAds);
        }
    }
}
