// Stand-in for the in-read ad SDK's AdSettings (the SDK is not served): the settings of one ad
// request. Builder: t() = the day (light) look, s(keywords) = content keywords, c() = build.
package tv.melsadex.sdk.android;

public class AdSettings {

    private final boolean dayMode;
    private final String keywords;

    private AdSettings(boolean dayMode, String keywords) {
        this.dayMode = dayMode;
        this.keywords = keywords;
    }

    public boolean isDayMode() {
        return dayMode;
    }

    public String getKeywords() {
        return keywords;
    }

    public static class Builder {

        private boolean dayMode;
        private String keywords;

        public Builder t() {
            dayMode = true;
            return this;
        }

        public Builder s(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public AdSettings c() {
            return new AdSettings(dayMode, keywords);
        }
    }
}
