/*
 * Builds the tag-search request. The keyword and page, set through chained setters, become request
 * parameters, and the tag type chooses the endpoint path, with TOPIC used when no type is set.
 * SearchTagType.from turns a stored enum name back into a value and gives null for a null or
 * unknown name.
 */
package cn.callalin.android.saturn.core.newly.search.data.http.request;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;

import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.core.newly.search.data.http.model.TagSuggestionResponse;

public class SearchTagRequestBuilder extends BaseTopicListRequest<TagSuggestionResponse> {

    public String keyword;
    public int page;

    public SearchTagType tagType;

    public SearchTagRequestBuilder setTagType(SearchTagType tagType) {
        this.tagType = tagType;
        return this;
    }

    @Override
    public Class<TagSuggestionResponse> getResponseClass() {
        return TagSuggestionResponse.class;
    }

    @Override
    public String getUrlPath() {
        // For example, after setTagType(MANAGE) the manage search path is used, and if setTagType
        // is never called the TOPIC path is used.
        return (tagType == null ? SearchTagType.TOPIC : tagType).PATH;
    }

    @Override
    public void setParams(JsonRequestBuilder.Params params) {
        // The base parameters are added first and the keyword and page after them. page is 0 if
        // setPage was never called, and keyword may be null.
        super.setParams(params);

        params.put("keyword", keyword);
        params.put("page", page);
    }

    public SearchTagRequestBuilder setPage(int page) {
        this.page = page;
        return this;
    }

    public SearchTagRequestBuilder setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    /**
     * 标签搜索类型，决定请求路径
     */
    public enum SearchTagType {
        TOPIC("/api/open/tag/search-for-create-topic.htm"),

        AUTO_COMPLETE("/api/open/tag/autocomplete-for-create-topic.htm"),

        MANAGE("/api/open/manage/topic/search-tags.htm"),

        ;

        public final String PATH;

        SearchTagType(String PATH) {
            this.PATH = PATH;
        }

        public static SearchTagType from(String name) {
            try {
               // valueOf throws on a null or unknown name, and both cases end in the catch, so
               // callers must handle a null result.
               return SearchTagType.valueOf(name);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
