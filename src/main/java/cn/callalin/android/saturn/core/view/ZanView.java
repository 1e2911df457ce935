package cn.callalin.android.saturn.core.view;

public interface ZanView extends cn.callalin.android.saturn.core.view.SaturnView {
    void setZanble(boolean zanble);
    void setZanCount(String zanCount);
}
