/*
 * Hosts a search page for inviting people to answer one topic. start passes the topic id as an
 * extra, and onCreate reads it and gives it to an InviteAnswerFragment that holds the result list.
 * The text watcher only shows or hides the clear button. A search or enter key release either runs
 * the query or clears the list. The clear button and the cancel text share onClick.
 */
package cn.callalin.android.saturn.owners.invite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.debug.tools.DimenUtils;
import app.invite.InviteAnswerFragment;
import app.base.lib.saturn.owners.util.KeyboardUtil;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.common.SaturnBaseActivity;

public class InviteAnswerActivity extends SaturnBaseActivity implements View.OnClickListener {
    public EditText searchEdit;
    public ViewGroup delLayout;
    public InviteAnswerFragment answerFragment;
    public TextView cancelView;

    /**
     * Read in onCreate and set to -1 when the intent has no id; that value then reaches both the
     * fragment and the duration stat in finish().
     */
    public long topicId;

    @Override
    public String getStatName() {
        return "邀请回答";
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), so every path that closes the page through finish(), the
        // cancel text included, sends this stat.
        SaturnStats.recordDurationEvent("邀请回答页", DimenUtils.getStatParam(), topicId + "");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_del) {
            // Emptying the box fires the watcher, which hides this clear button; the fragment's
            // keyword and items are also cleared so the old results no longer show.
            searchEdit.setText("");
            answerFragment.searchKeyword = null;
            answerFragment.clearItems();
        } else if (v.getId() == R.id.tv_cancel) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.saturn__invite_answer_activity);

        searchEdit = findViewById(R.id.search_edt);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled, so one press runs one search; any other key
                // returns false and keeps normal typing.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) {
                        // The check is on the raw text, so a query of only spaces counts as
                        // non-empty and is searched.
                        if (searchEdit.getText().toString().length() == 0) {
                            answerFragment.clearItems();
                            delLayout.setVisibility(View.INVISIBLE);
                        } else {
                            delLayout.setVisibility(View.VISIBLE);
                            answerFragment.refresh();
                            answerFragment.search(searchEdit.getText().toString());
                        }
                        // The keyboard is hidden and true is returned in both branches, so the key
                        // is consumed and the editor does not also act on enter.
                        KeyboardUtil.hideKeyboard(searchEdit);
                        return true;
                    }
                }
                return false;
            }
        });

        delLayout = findViewById(R.id.layout_del);
        delLayout.setOnClickListener(this);

        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);

        topicId = getIntent().getLongExtra("key_topic_id", -1);
        answerFragment = InviteAnswerFragment.newInstance(topicId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_frame_layout, answerFragment)
                .commitAllowingStateLoss();

        SaturnStats.recordEvent("邀请回答页");
    }

    /**
     * Made with the instance, before onCreate, so it exists when it is attached at the top of
     * onCreate; INVISIBLE rather than GONE keeps the clear button's space in the layout.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() == 0) {
                delLayout.setVisibility(View.INVISIBLE);
            } else {
                delLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    public static void start(Activity activity, long topicId) {
        Intent intent = new Intent(activity, InviteAnswerActivity.class);
        intent.putExtra("key_topic_id", topicId);
        activity.startActivity(intent);
    }

}
