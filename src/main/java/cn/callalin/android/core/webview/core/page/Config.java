/*
 * Holds a default page argument and a page string, plus a private merge that overwrites existing
 * JSON config values key by key.
 */
package cn.callalin.android.core.webview.core.page;

import app.core.utils.Logger;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class Config implements Serializable {
	public WebPageArgument defaultPage;
	public String page;

	/**
	 * Recurses into keys whose old value is a JSONObject and replaces other matching values; keys
	 * found only in the new set are not added. Example: old {a:1,b:{c:2,d:3}} with new
	 * {b:{c:5},e:7} becomes {a:1,b:{c:5,d:3}}.
	 */
	private void mergeConfig(Set<Map.Entry<String, Object>> oldSet, Set<Map.Entry<String, Object>> newSet) {
        try {
        	for (Map.Entry<String, Object> oldEntry : oldSet) {
        		for (Map.Entry<String, Object> newEntry : newSet) {
        			if (oldEntry.getKey().equals(newEntry.getKey())) {
						if(oldEntry.getValue() instanceof JSONObject) {
							mergeConfig(((JSONObject) oldEntry.getValue()).entrySet(), ((JSONObject) newEntry.getValue()).entrySet());
						} else {
							oldEntry.setValue(newEntry.getValue());
						}
					}
				}
			}
        } catch (Exception e) {
            Logger.error("e", e);
            Logger.debug("e", "大哥，你这配置有问题啊。。");
        }
    }

	public WebPageArgument getDefaultPage() {
		return defaultPage;
	}

	public String getPage() {
		return page;
	}

	public void setDefaultPage(WebPageArgument defaultPage) {
		this.defaultPage = defaultPage;
	}

	public void setPage(String page) {
		this.page = page;
	}
}
