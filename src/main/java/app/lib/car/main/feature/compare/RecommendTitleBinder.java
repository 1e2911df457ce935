package app.lib.car.main.feature.compare;

public class RecommendTitleBinder extends TextRowBinder<RecommendTitleItem> {

    @Override
    String text() {
        return "从收藏和浏览记录中添加";
    }
}
