package cn.callalin.android.video;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the player needs of an article's video: its streams, cover, title and text.
 */
public class VideoPlayInfo implements Serializable {

    public long articleId;
    public long categoryId;
    public String imgUrl;
    public String videoTitle;
    public String description;
    public int videoLength;
    public boolean needToLock;
    public ArrayList<VideoEntity> videos;

}
