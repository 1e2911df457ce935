package cn.callalin.android.qichetoutiao.lib.entity;

import com.alibaba.fastjson.JSON;

/**
 * A joke article's content: its text and, for a picture joke, the picture and its size.
 */
public class JokeEntity {

    public String text;
    public String imageUrl;
    public String imageType;
    public Integer width;
    public Integer height;

    /** The joke of an article's content JSON; null when the content is empty or not a joke. */
    public static JokeEntity parse(String content) {
        if (content == null || content.trim().isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(content, JokeEntity.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
