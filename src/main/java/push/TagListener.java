/*
 * Supplies the tags that PushManager adds once push registration completes.
 */
package push;

import java.util.List;

/**
 * 添加标签监听
 */
public interface TagListener {

    List<String> getTags();
}
