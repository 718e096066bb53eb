/*
 * Opens the URL and runs SAX over it into RssHandler, which collects the text of each element.
 * Inside an item element, it copies title, link, description and content:encoded into a new
 * RssItem, which is appended to the feed when the item closes. read returns the handler's feed
 * once parsing ends and closes the stream even when parsing fails.
 */
package nl.miterel.feesten2015.rss;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads an RSS 2.0 feed with a SAX parser. A feed that is not well-formed XML throws SAXException.
 */
public class RssReader {

    public static RssFeed read(URL url) throws SAXException, IOException {
        RssHandler handler = new RssHandler();
        InputStream stream = url.openStream();
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(stream, handler);
        } catch (ParserConfigurationException e) {
            // Parser setup failure is wrapped, so callers handle only SAXException and
            // IOException.
            throw new SAXException(e);
        } finally {
            stream.close();
        }
        return handler.mFeed;
    }

    private static class RssHandler extends DefaultHandler {

        private final RssFeed mFeed = new RssFeed();
        private final StringBuilder mText = new StringBuilder();
        private RssItem mItem;

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            // Each start tag clears the buffer, so the text holds only the innermost element's
            // content; text split over several characters calls is joined by append.
            mText.setLength(0);
            if (qName.equals("item")) {
                mItem = new RssItem();
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            mText.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            // Elements outside an item describe the channel and are skipped.
            if (mItem == null) {
                return;
            }
            // Trimming drops the whitespace and line breaks around values in the XML.
            String text = mText.toString().trim();
            switch (qName) {
                case "title":
                    mItem.mTitle = text;
                    break;
                case "link":
                    mItem.mLink = text;
                    break;
                case "description":
                    mItem.mDescription = text;
                    break;
                case "content:encoded":
                    mItem.mContent = text;
                    break;
                case "item":
                    mFeed.addRssItem(mItem);
                    mItem = null;
                    break;
            }
        }
    }
}
