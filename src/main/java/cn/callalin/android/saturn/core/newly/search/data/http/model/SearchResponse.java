package cn.callalin.android.saturn.core.newly.search.data.http.model;

/**
 * One page of the community search's results for a keyword and search type.
 */
public class SearchResponse implements java.io.Serializable {
}
