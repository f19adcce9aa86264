package com.calvitro.datahub.service.feed;

/**
 * Indicates a request was made for a feed that does not exist.
 */
public class FeedDoesNotExistException extends IllegalArgumentException {

    private String feedName;

    public FeedDoesNotExistException(final String feed) {
        this(feed, "Feed '" + feed + "' does not exist");
    }

    /**
     * Keeps the feed name separate from the message, so handlers can read it without parsing the
     * text.
     */
    public FeedDoesNotExistException(final String feed, final String msg) {
        super(msg);
        feedName = feed;
    }

    public String getFeedName() {
        return feedName;
    }
}
