package cn.callalin.android.saturn.learn.choice.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.ui.framework.mvp.ItemView;
import cn.callalin.android.saturn.R;

/**
 * 精选页的聊天活动卡片：标题和说明。
 */
public class ChoiceCallalinChatView extends LinearLayout implements ItemView {
    private TextView title;
    private TextView desc;

    public ChoiceCallalinChatView(Context context) {
        this(context, null);
    }

    public ChoiceCallalinChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.saturn__choice_callalin_chat_view, this);
        setOrientation(VERTICAL);
        title = findViewById(R.id.title);
        desc = findViewById(R.id.desc);
    }

    @Override
    public View getView() {
        return this;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getDesc() {
        return desc;
    }
}
