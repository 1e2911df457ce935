/*
 * Lists one media source's articles. It reads a MediaInfoEntity from the intent, adds a
 * MediaNewsListFragment for it, and shows the shortened media name in its own header. Title-bar
 * wrapping is turned off, so BaseActivity.setContentView calls loadData and then initViews
 * directly on this layout.
 */
package cn.callalin.android.qichetoutiao.lib;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.util.StringUtils;
import app.news.category.MediaNewsListFragment;

import cn.callalin.android.qichetoutiao.lib.entity.MediaInfoEntity;

public class MediaActivity extends BaseActivity {

    public MediaInfoEntity mediaInfo;
    public String mediaName;

    @Override
    public void loadData() {
        // If the extra is missing the page finishes, but BaseActivity still calls initViews
        // afterwards, with mediaName left null.
        mediaInfo = (MediaInfoEntity) getIntent().getSerializableExtra("__extra_media_info__");

        if (mediaInfo != null) {
            mediaName = parseMediaName(mediaInfo.getName());
            MediaNewsListFragment fragment = MediaNewsListFragment.newInstance(mediaInfo);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.article_content, fragment);
            // commitAllowingStateLoss lets the add go ahead even after state has been saved.
            // NoSaveStateBaseActivity discards saved state anyway.
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            finish();
        }
    }

    @Override
    public void initViews() {
        findViewById(R.id.media_btn_left).setOnClickListener(this);
        ((TextView)findViewById(R.id.media_name)).setText(mediaName);
    }

    @Override
    public void release() {

    }

    @Override
    public String getStatName() {
        return "媒体相关页面";
    }

    /**
     * Keeps the text before the first hyphen. For example, "Alpha-News" gives "Alpha", "Alpha"
     * stays "Alpha", "-X" gives "" and an empty name gives "".
     */
    public String parseMediaName(String name) {
        if(StringUtils.isEmpty(name)) {
            return "";
        }
        if(name.indexOf("-") == -1) {
            return name;
        }
        return name.substring(0, name.indexOf("-"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.media_btn_left) {
            finish();
        } else {
            // Other views go to BaseActivity's handler, which closes the page for its left button.
            super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, which reads wrapLayout to decide whether to wrap
        // the layout.
        setWrapLayout(false);
        setContentView(R.layout.toutiao__activity_media);

    }
}
