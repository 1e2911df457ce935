package cn.callalin.android.saturn.owners.role.views;

/** A member of a car club: avatar, name and how many follow them, which the member holder finds by id. */
public class ItemMemberView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public ItemMemberView(android.content.Context context) {
        this(context, null);
    }

    public ItemMemberView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        setPadding(padding, padding, padding, padding);
        android.widget.ImageView avatar = new android.widget.ImageView(context);
        avatar.setId(cn.callalin.android.saturn.R.id.avatarIv);
        avatar.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        addView(avatar, new LayoutParams((int) (40 * density), (int) (40 * density)));
        android.widget.TextView name = new android.widget.TextView(context);
        name.setId(cn.callalin.android.saturn.R.id.nameTv);
        name.setPadding(padding, 0, padding, 0);
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        android.widget.TextView follow = new android.widget.TextView(context);
        follow.setId(cn.callalin.android.saturn.R.id.followTv);
        addView(follow);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
