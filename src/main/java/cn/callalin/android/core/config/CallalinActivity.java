package cn.callalin.android.core.config;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.activity.ActivityInterceptor;
import app.activity.StatEvent;

import java.util.Map;

/**
 * The base activity of the platform. Like {@code app.activity.BaseFragment} it hands its lifecycle
 * to an {@link ActivityInterceptor}, which a subclass may replace with its own.
 */
public abstract class CallalinActivity extends AppCompatActivity implements StatEvent {
    public ActivityInterceptor interceptor = new ActivityInterceptor(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptor.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        interceptor.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        interceptor.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        interceptor.onRestart();
    }

    // As in BaseFragment, the interceptor's onResume closes the page (page end, leave time) and
    // its onPause is the page's resume.
    @Override
    protected void onResume() {
        super.onResume();
        interceptor.onPause();
    }

    @Override
    protected void onPause() {
        super.onPause();
        interceptor.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        interceptor.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        interceptor.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        interceptor.onDestroy();
    }

    /**
     * Colours the status bar (API 21 and up).
     */
    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
        }
    }

    @Override
    public Map<String, Object> getProperties() {
        return null;
    }
}
