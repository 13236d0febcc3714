// Stand-in for the Brightcove Player SDK's com.brightcove.player.model.Video (not served by any
// registry here): a catalog video, read by the app through its property map and id. Parcelable, as
// the real class is, so a loaded video can travel in an intent.
package com.brightcove.player.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class Video implements Parcelable {

    private final Map<String, Object> properties;

    public Video(Map<String, Object> properties) {
        this.properties = properties != null ? properties : new HashMap<String, Object>();
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    /** The Brightcove video id, held under the "id" property. */
    public String getId() {
        Object id = properties.get("id");
        return id != null ? id.toString() : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(properties);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        @SuppressWarnings("unchecked")
        public Video createFromParcel(Parcel source) {
            return new Video(source.readHashMap(Video.class.getClassLoader()));
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
