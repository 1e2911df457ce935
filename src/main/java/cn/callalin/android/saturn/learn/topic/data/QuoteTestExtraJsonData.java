package cn.callalin.android.saturn.learn.topic.data;

import java.io.Serializable;

/**
 * 话题引用的一道题的附加信息：题型名称。
 */
public class QuoteTestExtraJsonData implements Serializable {
    private String testTypeName;

    public String getTestTypeName() {
        return testTypeName;
    }

    public void setTestTypeName(String testTypeName) {
        this.testTypeName = testTypeName;
    }
}
