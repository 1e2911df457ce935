package app.shared.usedcar.lib.module.list.loadmore;

import app.widget.loadmore.EndlessScrollListener;

/**
 * Asks for the next page when a list scrolled down comes within the given number of rows of its end (the stage
 * sale list's name for {@link EndlessScrollListener}).
 */
public abstract class LoadMoreScrollListener extends EndlessScrollListener {

    public LoadMoreScrollListener(int threshold) {
        super(threshold);
    }
}
