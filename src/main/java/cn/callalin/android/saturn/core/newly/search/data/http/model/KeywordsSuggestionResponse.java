package cn.callalin.android.saturn.core.newly.search.data.http.model;

/**
 * The community search's hot keywords, as the hot-keywords request answers them.
 */
public class KeywordsSuggestionResponse implements java.io.Serializable {
}
