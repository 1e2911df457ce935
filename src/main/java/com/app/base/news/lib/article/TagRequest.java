package com.app.base.news.lib.article;

/**
 * A DataLoader query: all entries kept under the loader's app id.
 */
public class TagRequest {
}
