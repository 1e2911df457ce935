package cn.callalin.android.saturn.core.newly.search.data.http.model;

/**
 * One page of the users the community search finds for a keyword.
 */
public class SearchUserListResponse implements java.io.Serializable {
}
