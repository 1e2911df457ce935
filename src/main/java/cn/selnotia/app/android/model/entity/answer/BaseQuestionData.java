/*
 * Base for question data, holding a code string and a style int that is meant to take one of the
 * STYLE constants declared here.
 */
package cn.selnotia.app.android.model.entity.answer;

import java.io.Serializable;

public class BaseQuestionData implements Serializable {
    /**
     * 未知
     */
    public static final int STYLE_UNKNOWN = 0;
    /**
     * 单选
     */
    public static final int STYLE_SINGLE = 1;
    /**
     * 多选
     */
    public static final int STYLE_MULTI = 2;
    /**
     * 判断
     */
    public static final int STYLE_TRUE_FALSE = 3;
    /**
     * 不定向
     */
    public static final int STYLE_NON_ORIENTED = 4;
    /**
     * 主观题
     */
    public static final int STYLE_SUBJECTIVE = 5;
    /**
     * 填空题
     */
    public static final int STYLE_COMPLETION = 7;
    /**
     * 完形填空
     */
    public static final int STYLE_CLOZE = 8;

    public String code;
    /**
     * The constants skip 6, and setStyle accepts any int, so an unrecognised value is stored as
     * is. 0 is both the default and STYLE_UNKNOWN.
     */
    public int style;

    public String getCode() {
        return code;
    }

    public int getStyle() {
        return style;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
