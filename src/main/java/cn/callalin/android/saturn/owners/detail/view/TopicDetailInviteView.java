package cn.callalin.android.saturn.owners.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.view.SaturnView;

/**
 * The "invite car owners to answer" card of a question's detail page: a title row with a "more"
 * button and three slots, one per suggested user.
 */
public class TopicDetailInviteView extends LinearLayout implements SaturnView {
    public static final int SLOT_COUNT = 3;

    public TextView moreButton;
    public ViewGroup[] inviteItems;

    public TopicDetailInviteView(Context context) {
        this(context, null);
    }

    public TopicDetailInviteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setupViews();
    }

    public static TopicDetailInviteView create(ViewGroup parent) {
        TopicDetailInviteView view = new TopicDetailInviteView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void setupViews() {
        Context context = getContext();
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText("邀请车友回答");
        titleRow.addView(title, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        moreButton = new TextView(context);
        moreButton.setText("更多推荐");
        titleRow.addView(moreButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(titleRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout itemsRow = new LinearLayout(context);
        itemsRow.setOrientation(HORIZONTAL);
        addView(itemsRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        inviteItems = new ViewGroup[SLOT_COUNT];
        for (int i = 0; i < SLOT_COUNT; i++) {
            ViewGroup item = (ViewGroup) inflater.inflate(R.layout.saturn__invite_list_item_view, itemsRow, false);
            itemsRow.addView(item, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            inviteItems[i] = item;
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
