package com.vellarex.framework.customviews.loadmore;

/**
 * The list that loads more; handed to a {@link LoadMoreUIHandler} with each state change.
 */
public interface LoadMoreContainer {
}
