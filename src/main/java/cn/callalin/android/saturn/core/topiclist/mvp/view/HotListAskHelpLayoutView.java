/*
 * A white, vertical card with an avatar, a name, a title, content text and two action views named
 * change and answer. The constructor inflates the layout into this view and caches all six
 * children at once, so every getter returns a ready view as soon as the object exists.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.image.view.CallalinCircleImageView;
import cn.callalin.android.saturn.R;

public class HotListAskHelpLayoutView extends LinearLayout implements ItemView {

    public TextView title;
    public TextView content;
    public CallalinCircleImageView avatarView;
    public TextView name;
    public View changeView;
    public View answerView;

    public HotListAskHelpLayoutView(Context context) {
        super(context);
        initView();
    }


    public final void initView() {
        setBackgroundColor(0xFFFFFFFF);
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this as the root is what lets the findViewById calls below find the
        // children, so they must come after it.
        LayoutInflater.from(getContext()).inflate(R.layout.saturn__hot_ask_help_layout, this);
        avatarView = findViewById(R.id.avatar);
        name = findViewById(R.id.name);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        changeView = findViewById(R.id.changeView);
        answerView = findViewById(R.id.answerView);
    }

    public CallalinCircleImageView getAvatarView() {
        return avatarView;
    }

    public TextView getName() {
        return name;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getContent() {
        return content;
    }

    public View getAnswerView() {
        return answerView;
    }

    @Override
    public View getView() {
        return this;
    }

    public View getChangeView() {
        return changeView;
    }
}
