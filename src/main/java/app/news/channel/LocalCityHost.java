package app.news.channel;

/**
 * A page that shows a local city's news: told when no city is chosen yet.
 */
public interface LocalCityHost {
    void showNoCityView();
}
