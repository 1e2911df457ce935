/*
 * Abstract base for RecommendManager; its constructor only receives a maximum selection count.
 */
package topic.recommend;

public abstract class RecommendBase {

    public RecommendBase(int maxSelectionCount) {
    }

}
