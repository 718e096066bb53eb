/*
 * Holds one feed item's title, link, description and HTML content, set directly by RssReader's
 * handler through the package-private fields and constructor. writeToParcel and the Parcel
 * constructor must keep the same field order, because a parcel stores values by position only.
 */
package nl.miterel.feesten2015.rss;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of an RSS feed; parcelable so it can travel in an intent.
 */
public class RssItem implements Parcelable {

    String mTitle;
    String mLink;
    String mDescription;
    /**
     * The item's content:encoded, HTML.
     */
    String mContent;

    RssItem() {
    }

    /**
     * Reads the four strings in the order writeToParcel wrote them, so adding a field means
     * changing both methods.
     */
    private RssItem(Parcel in) {
        mTitle = in.readString();
        mLink = in.readString();
        mDescription = in.readString();
        mContent = in.readString();
    }

    public String getTitle() {
        return mTitle;
    }

    public String getLink() {
        return mLink;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getContent() {
        return mContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mLink);
        dest.writeString(mDescription);
        dest.writeString(mContent);
    }

    public static final Parcelable.Creator<RssItem> CREATOR = new Parcelable.Creator<RssItem>() {
        @Override
        public RssItem createFromParcel(Parcel in) {
            return new RssItem(in);
        }

        @Override
        public RssItem[] newArray(int size) {
            return new RssItem[size];
        }
    };
}
