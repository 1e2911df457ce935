package cn.callalin.android.qichetoutiao.lib.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.common.CategoryUtils;
import app.news.category.SubjectFragment;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;

/**
 * A blank host page whose root does not fit the system windows, so its content runs under the
 * status bar. List items check for it to draw their dividers white. Opened for a subject (the
 * subject links' new page), it shows the subject's articles.
 */
public class BlankOfFitSystemWindowFalseActivity extends AppCompatActivity {

    /** A subject's page; the subject id as the link gives it, and the id of its category (-1: none). */
    public static void start(String subjectId, long categoryId) {
        Context context = CallalinConfig.getCurrentActivity();
        if (context == null) {
            context = CallalinConfig.getContext();
        }
        Intent intent = new Intent(context, BlankOfFitSystemWindowFalseActivity.class);
        intent.putExtra("subject_id", subjectId);
        intent.putExtra("category_id", categoryId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setFitsSystemWindows(false);
        root.setId(R.id.fragment_container);
        setContentView(root);
        String subjectId = getIntent().getStringExtra("subject_id");
        if (subjectId != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(root.getId(), SubjectFragment.newSubjectInstance(CategoryUtils.parseLong(subjectId), true))
                    .commitAllowingStateLoss();
        }
    }
}
