package cn.callalin.android.saturn.core.ui;

public interface FetchMoreStateListener<T> {
}
