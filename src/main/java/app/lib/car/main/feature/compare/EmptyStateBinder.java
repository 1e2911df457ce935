package app.lib.car.main.feature.compare;

public class EmptyStateBinder extends TextRowBinder<EmptyStateItem> {

    @Override
    String text() {
        return "还没有添加对比的车辆";
    }
}
