/*
 * Feed entry built on ArticleInfo that adds ad placement values, a URL with an optional count, a
 * tracking link, a key and a ContentType3. Instances come from TacoBuilder, which fills in
 * empty-string and article-type defaults, or from a Parcel, whose constructor reads fields in
 * exactly the order writeToParcel writes them. create and createUnknown make minimal entries with
 * the ad key value "empty", which isUnknown tests together with the id prefix.
 */
package com.jaltevio.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.AppUtils;

import content.ArticleInfo;

public class Taco extends ArticleInfo implements Comparable<Taco>, Parcelable {
    /**
     * Returned by getKey, getTopicKey and toTopicKey alike.
     */
    private final String key;
    private final ContentType3 type;
    private String trackingLink;
    private String url;
    private int adInterval;
    private int adFirstPosition;
    private String adId;
    private String adKey;
    private int count;

    /**
     * Sets only id, name, the article type and the ad key value "empty"; everything else keeps the
     * TacoBuilder defaults: empty url, tracking link, key, adId and adKey, zero ints and flag
     * false.
     */
    public static Taco create(String id, String name) {
        return new TacoBuilder()
                .setId(id)
                .setName(name)
                .setAdKeyValue("empty")
                .setType(ContentType3.ArticleType.INSTANCE)
                .build();
    }

    public static Taco createUnknown(String url) {
        // The id is the url with an "unknown_" prefix; a url "a/b" gives the id "unknown_a/b",
        // which isUnknown then recognises.
        return create("unknown_" + url, "Unknown");
    }

    public static boolean isUnknown(Taco taco) {
        // Both checks must hold: an id starting with "unknown_" counts only when the ad key value
        // is also "empty".
        return taco.getAdKeyValue().equals("empty") &&
                taco.getId().startsWith("unknown_");
    }

    @Override
    public int compareTo(Taco o) {
        // Orders entries by their hashCode values, so two entries with equal hash codes compare as
        // 0.
        return Integer.compare(hashCode(), o.hashCode());
    }

    public int getAdFirstPosition() {
        return adFirstPosition;
    }

    public String getAdId() {
        return adId;
    }

    public int getAdInterval() {
        return adInterval;
    }

    public int getCount() {
        return count;
    }

    public String getKey() {
        return key;
    }

    public String getTopicKey() {
        return key;
    }

    @Override
    public String toTopicKey() {
        return key;
    }

    /**
     * Returns "" when no url is set. When count is above zero, a count query parameter is
     * appended, so "a/b" with count 3 becomes "a/b?count=3"; otherwise the url is returned
     * unchanged.
     */
    public String getUrlWithCount() {
        String url = getUrl();

        if (url == null)
            return "";

        int count = getCount();
        return count > 0 ? Uri.parse(url).buildUpon()
                .appendQueryParameter("count", Integer.toString(count))
                .toString() : url;
    }

    public String getTrackingLink() {
        return trackingLink;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // The value printed after key= is id; the key field is not included.
        return "Taco{" +
                "name=" + name +
                ", key=" + id +
                ", adFirstPosition=" + adFirstPosition +
                ", adInterval=" + adInterval +
                ", adId='" + adId + '\'' +
                '}';
    }

    public ContentType3 getType() {
        return type;
    }

    public String getAdKey() {
        return adKey;
    }

    /**
     * True only when type equals the podcast type instance.
     */
    public boolean isDefaultType() {
        return type.equals(ContentType3.PodcastType.INSTANCE);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(adKeyValue);
        parcel.writeInt(AppUtils.boolToInt(flag));

        parcel.writeInt(this.adFirstPosition);
        parcel.writeInt(this.adInterval);
        parcel.writeString(this.adId);
        parcel.writeString(this.adKey);

        parcel.writeString(this.url);
        parcel.writeInt(this.count);
        parcel.writeString(this.id);
        parcel.writeString(this.trackingLink);
        parcel.writeString(this.key);
        // type must be non-null here, since its name is read for writing.
        parcel.writeString(this.type.getTypeName());
    }

    /**
     * Private, so instances come only from TacoBuilder or from a Parcel; name, id, ad key value
     * and flag go to the ArticleInfo constructor.
     */
    private Taco(String name, String id, ContentType3 type, String adKeyValue, int adFirstPosition, int adInterval, String adId, boolean flag, int count, String url, String trackingLink, String key, String adKey) {
        super(name, id, adKeyValue, flag);
        this.adFirstPosition = adFirstPosition;
        this.adInterval = adInterval;
        this.adId = adId;
        this.adKey = adKey;
        this.count = count;
        this.url = url;
        this.trackingLink = trackingLink;
        this.key = key;
        this.type = type;
    }

    /**
     * Reads in the same order writeToParcel wrote; name, adKeyValue, flag and id are assigned
     * straight to the inherited fields rather than through the ArticleInfo constructor.
     */
    public Taco(Parcel parcel) {
        name = parcel.readString();
        adKeyValue = parcel.readString();
        flag = AppUtils.isOne(parcel.readInt());
        this.adFirstPosition = parcel.readInt();
        this.adInterval = parcel.readInt();
        this.adId = parcel.readString();
        this.adKey = parcel.readString();
        this.url = parcel.readString();
        this.count = parcel.readInt();
        this.id = parcel.readString();
        this.trackingLink = parcel.readString();
        this.key = parcel.readString();
        // The type is rebuilt from its written name by ContentType3.parse.
        this.type = ContentType3.parse(parcel.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android recreate instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<Taco> CREATOR = new Creator<Taco>() {
        @Override
        public Taco createFromParcel(Parcel parcel) {
            return new Taco(parcel);
        }
        @Override
        public Taco[] newArray(int i) {
            return new Taco[i];
        }
    };

    /**
     * Collects Taco values for the private constructor. url, trackingLink, key, adId and adKey
     * start as empty strings, type starts as the article type and flag as false, while name, id
     * and adKeyValue stay null unless set.
     */
    public static class TacoBuilder {
        private int adFirstPosition;
        private int adInterval;
        private int count;
        private String key;
        private String trackingLink;
        private String url;
        private String adKeyValue;
        private String name;
        private String id;
        private ContentType3 type;
        private boolean flag = false;
        private String adId = "";
        private String adKey = "";

        public TacoBuilder() {
            this.url = "";
            this.trackingLink = "";
            this.key = "";
            this.type = ContentType3.ArticleType.INSTANCE;
        }

        /**
         * Each call builds a new Taco from the current values without resetting the builder.
         */
        public Taco build() {
            return new Taco(this.name, this.id, this.type, this.adKeyValue, this.adFirstPosition, this.adInterval, this.adId, this.flag, this.count, this.url, this.trackingLink, this.key, this.adKey);
        }

        public TacoBuilder setAdFirstPosition(int adFirstPosition) {
            this.adFirstPosition = adFirstPosition;
            return this;
        }

        public TacoBuilder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public TacoBuilder setAdInterval(int adInterval) {
            this.adInterval = adInterval;
            return this;
        }

        public TacoBuilder setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        public TacoBuilder setAdKeyValue(String adKeyValue) {
            this.adKeyValue = adKeyValue;
            return this;
        }

        public TacoBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public TacoBuilder setKey(String key) {
            this.key = key;
            return this;
        }

        public TacoBuilder setTrackingLink(String trackingLink) {
            this.trackingLink = trackingLink;
            return this;
        }

        public TacoBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public TacoBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public TacoBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public TacoBuilder setType(ContentType3 type) {
            this.type = type;
            return this;
        }

        /**
         * Converts the name with ContentType3.parse, the same conversion used when reading a
         * Parcel.
         */
        public TacoBuilder setTypeName(String typeName) {
            this.type = ContentType3.parse(typeName);
            return this;
        }

        public TacoBuilder setAdKey(String adKey) {
            this.adKey = adKey;
            return this;
        }
    }
}
