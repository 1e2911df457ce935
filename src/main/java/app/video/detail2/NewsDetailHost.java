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
}
