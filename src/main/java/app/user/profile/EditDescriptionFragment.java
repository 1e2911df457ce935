/*
 * Edits a profile description of at most 40 characters and hands it back to the calling activity.
 * onCreate reads the starting text from the "__description__" argument and loads the current
 * account user. onViewInflated builds the nav bar, attaches a text watcher that calls updateCount
 * on every change, and then fills the field. The save button runs saveDescription, which finishes
 * with RESULT_OK and the text under the same "__description__" key. onResume and onStop bracket a
 * duration stat for the page.
 */
package app.user.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.core.ActivityUtils;
import app.shared.lib.saturn.owners.base.BaseFragment;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.ui.NavigationBarLayout;

public class EditDescriptionFragment extends BaseFragment {
    /**
     * Measured with String.length and enforced only on save, so typing past it is allowed and only
     * the counter warns.
     */
    private static final int LIMIT = 40;

    public String originalText;
    public NavigationBarLayout navBar;
    public EditText editText;
    public TextView countView;
    public AuthUser currentUser;

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__user_edit_description;
    }

    public final void initNavBar() {
        this.navBar = (NavigationBarLayout) findView(R.id.nav);
        navBar.setTitle("个人简介");
        navBar.setImage(navBar.getLeftPanel(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finish(getActivity());
            }
        });
        navBar.setDefaultText(navBar.getRightPanel(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditDescriptionFragment.this.saveDescription();
            }
        }).setText("保存");
    }

    public final void saveDescription() {
        String text = editText.getText().toString();
        text = TextUtils.isEmpty(text) ? "" : text;
        // Over-long text keeps the screen open with a toast; nothing is returned.
        if (text.length() > LIMIT) {
            Toast.makeText(getActivity(), "不能超过" + LIMIT + "个字", Toast.LENGTH_SHORT).show();
            return;
        }
        // Unchanged text finishes without setting a result. With no argument, originalText is
        // null, so even an empty field counts as changed and is returned as "".
        if (text.equals(originalText)) {
            getActivity().finish();
            return;
        }
        SaturnStats.recordEvent(
                "我的资料页-个人简介修改",
                new String[]{
                        currentUser != null ? currentUser.getCallalinId() : "",
                        String.valueOf(text.length())
                });
        Intent data = new Intent();
        data.putExtra("__description__", text);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * Shows characters remaining rather than used; for example, 45 characters displays "-5" in
     * red, and 40 displays "0" in grey.
     */
    public final void updateCount(int count) {
        countView.setText(String.valueOf(LIMIT - count));
        if (count > LIMIT) {
            countView.setTextColor(Color.RED);
        } else {
            countView.setTextColor(Color.parseColor("#bababa"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            originalText = getArguments().getString("__description__");
        }

        currentUser = AccountManager.getInstance().getUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        SaturnStats.markStart("我的资料页-个人简介页");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The user is read again here so the duration event carries whoever is signed in when the
        // page stops, not when it was created.
        this.currentUser = AccountManager.getInstance().getUser();
        SaturnStats.recordDurationEvent("我的资料页-个人简介页", currentUser != null ? currentUser.getCallalinId() : "");
    }

    @Override
    public void onViewInflated(View view, Bundle savedInstanceState) {
        initNavBar();

        this.editText = (EditText) findView(R.id.et);
        this.countView = (TextView) findView(R.id.tv_num);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (TextUtils.isEmpty(text)) {
                    updateCount(0);
                } else {
                    updateCount(text.length());
                }
            }
        });
        // Runs after the watcher is attached, so setText also updates the counter to match the
        // original text. An empty original leaves the counter at its layout default.
        if (!TextUtils.isEmpty(originalText)) {
            editText.setText(originalText);
        }
    }
}
