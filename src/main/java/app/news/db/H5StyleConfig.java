/*
 * Holds one process-wide set of H5 style strings. getInstance returns the instance made with the
 * holder class, and every lookup reads from whatever StyleConfigSource is set at call time.
 * Without a source, getStyle and getCarStyle return null, and getKemuStyle falls back to them. A
 * source's own getKemuStyle wins when a source is set.
 */
package app.news.db;

import com.alibaba.fastjson.JSONObject;

public class H5StyleConfig {
    public static H5StyleConfig getInstance(){
        return StyleConfigHolder.get();
    }

    public String getCarStyle(){
        return getStyle("carStyle");
    }

    public String getKemuStyle(){
        StyleConfigSource source = this.source;
        return source != null ? source.getKemuStyle() : getStyle("kemuStyle");
    }


    public StyleConfigSource source;

    public H5StyleConfig(){

    }

    public String getStyle(String name){
        StyleConfigSource source = this.source;
        if(source == null){
            return null;
        }
        JSONObject json = source.getStyleJson();
        return json == null ? null : json.getString(name);
    }

    public static interface StyleConfigSource{
        JSONObject getStyleJson();

        String getKemuStyle();
    }


    public static class StyleConfigHolder{
        public static final H5StyleConfig INSTANCE = new H5StyleConfig();

        public static H5StyleConfig get(){
            return INSTANCE;
        }
    }
}
