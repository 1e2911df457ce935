package cn.callalin.android.saturn.owners.answer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import saturn.owners.answer.home.AnswerHomeFragment;
import cn.callalin.android.saturn.R;

/**
 * The answer page: the questions waiting for an answer, under the recommend (0), latest (1) and
 * invite (2) tabs of AnswerHomeFragment.
 */
public class AnswerListActivity extends FragmentActivity {
    public static final String EXTRA_TAB_ID = "tabId";
    public static final int TAB_INVITE = 2;

    public static void start(Context context) {
        start(context, 0);
    }

    public static void start(Context context, int tabId) {
        Intent intent = new Intent(context, AnswerListActivity.class);
        intent.putExtra(EXTRA_TAB_ID, tabId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context) {
        start(context, 0);
    }

    /**
     * From the tips that tell how many users invited one to answer: opens the invite tab.
     */
    public static void launchFromTips(Context context) {
        start(context, TAB_INVITE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        setContentView(container);
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putInt(EXTRA_TAB_ID, getIntent().getIntExtra(EXTRA_TAB_ID, 0));
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), AnswerHomeFragment.newInstance(arguments))
                    .commit();
        }
    }
}
