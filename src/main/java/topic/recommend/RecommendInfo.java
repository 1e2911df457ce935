/*
 * Mutable holder for one recommendation: a title, a subtitle, a list of name-value tags, a loading
 * callback and a selected flag that defaults to false.
 */
package topic.recommend;

import app.debug.tools.LoadingHelper;
import app.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class RecommendInfo {
    public String title;
    public String subtitle;
    public List<NameValuePair> tags;
    public LoadingHelper.LoadingCallback source;
    public boolean selected=false;

    public RecommendInfo(String title, String subtitle,
                         List<NameValuePair> tags,
                         LoadingHelper.LoadingCallback source){
        this.title=title;
        this.subtitle=subtitle;
        this.tags=tags;
        this.source=source;
    }

    /**
     * Delegates to the four-argument constructor, then overrides the default unselected state.
     */
    public RecommendInfo(String title, String subtitle,
                         List<NameValuePair> tags,
                         LoadingHelper.LoadingCallback source,boolean selected){
        this(title,subtitle,tags,source);
        this.selected=selected;
    }

    /**
     * Null tags are ignored. The list is created on the first add when none was given, and
     * duplicates are appended.
     */
    public void addTag(NameValuePair tag){
        if (tag==null){
            return;
        }
        if (tags==null){
            tags=new ArrayList<>();
        }
        tags.add(tag);
    }

    public LoadingHelper.LoadingCallback getSource() {
        return source;
    }

    public List<NameValuePair> getTags() {
        // Returns the live list itself, which stays null until a tag is added if none was passed
        // in.
        return tags;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }
}
