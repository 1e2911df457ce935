/*
 * One-time setup of the push service: the first call to init starts PushManager's default instance
 * and registers a tag listener that supplies the single tag "saturn"; later calls return at once.
 */
package saturn.init;

import push.PushManager;
import push.TagListener;

import java.util.ArrayList;
import java.util.List;

public class SaturnInitializer {

    public boolean initialized;

    public static SaturnInitializer instance = new SaturnInitializer();

    public static SaturnInitializer getInstance() {
        return instance;
    }

    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;

        PushManager.getDefaultInstance().init();
        PushManager.getDefaultInstance().addTagListener(new TagListener() {
            @Override
            public List<String> getTags() {
                List<String> tagList = new ArrayList<String>();
                tagList.add("saturn");

                return tagList;
            }
        });
    }

}
