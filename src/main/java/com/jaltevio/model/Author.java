/*
 * An author value that passes between components as a Parcelable. The public constructor builds it
 * from stored values, and the Parcel constructor rebuilds it in the order writeToParcel wrote it.
 * Only followed can change after construction.
 */
package com.jaltevio.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * An article author as stored in author_table (and, comma-joined, in the article table): id, name,
 * profile image URL, job title, biography and whether the user follows the author.
 */
public class Author implements Parcelable {
    private final String id;
    private final String name;
    private final String imageUrl;
    private final String jobTitle;
    private final String bio;
    private boolean followed;

    public Author(String id, String name, String imageUrl, String jobTitle, String bio, boolean followed) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.jobTitle = jobTitle;
        this.bio = bio;
        this.followed = followed;
    }

    /**
     * Reads must follow writeToParcel field for field; reordering either side shifts every later
     * value into the wrong field. followed comes back true for any nonzero byte.
     */
    protected Author(Parcel in) {
        id = in.readString();
        name = in.readString();
        imageUrl = in.readString();
        jobTitle = in.readString();
        bio = in.readString();
        followed = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getBio() {
        return bio;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an author with either has no id.
     */
    public boolean hasAuthorId() {
        return !TextUtils.isEmpty(id);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(jobTitle);
        dest.writeString(bio);
        // followed is written as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (followed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable lookups use this field by name to rebuild authors, as ArticleUi's
     * createTypedArrayList call does.
     */
    public static final Creator<Author> CREATOR = new Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel in) {
            return new Author(in);
        }

        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };
}
