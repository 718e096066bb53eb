package nl.miterel.feesten2015.rss;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one RSS feed, in the order of the feed.
 */
public class RssFeed {

    private final List<RssItem> mRssItems = new ArrayList<>();

    void addRssItem(RssItem item) {
        mRssItems.add(item);
    }

    public List<RssItem> getRssItems() {
        return mRssItems;
    }
}
