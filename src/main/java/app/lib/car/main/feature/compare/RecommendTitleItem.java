package app.lib.car.main.feature.compare;

/**
 * The title row above the recommended cars of the comparison list.
 */
public class RecommendTitleItem {
}
