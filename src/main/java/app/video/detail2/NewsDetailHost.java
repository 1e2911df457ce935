package app.video.detail2;

/**
 * Comment state and a refresh hook that a detail page exposes to its host.
 */
public abstract interface NewsDetailHost
{
  public abstract int getCommentCount();

  public abstract boolean hasMoreComments();

  public abstract boolean isCommentEnabled();

  public abstract boolean isLoading();

  public abstract void refresh();

  // The detail view's page settings; a host that sets none is the full detail page, as the view
  // takes a missing host to be.

  /** Whether the page opens bound to the news app (no install guide). */
  public default boolean isBindMode() { return false; }

  /** Whether the page shows the article alone (no related articles, tags or series). */
  public default boolean isLiteMode() { return false; }

  /** The read-history source type of the page. */
  public default int getSourceType() { return 0; }

  public default boolean isNoPaddingTop() { return false; }

  /** The id of the page's article; 0 while none. */
  public default long getArticleId() { return 0; }

  /** The view has bound its article. */
  public default void onArticleBind() { }
}
