package cn.callalin.android.qichetoutiao.lib.news;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A blank host page whose root does not fit the system windows, so its content runs under the
 * status bar. List items check for it to draw their dividers white.
 */
public class BlankOfFitSystemWindowFalseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setFitsSystemWindows(false);
        setContentView(root);
    }
}
