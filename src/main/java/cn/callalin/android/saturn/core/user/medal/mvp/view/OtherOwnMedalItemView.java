package cn.callalin.android.saturn.core.user.medal.mvp.view;

public class OtherOwnMedalItemView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final MedalItemView medalItemView;
    public final android.widget.TextView medalName;
    public final android.widget.TextView medalDesc;
    public final android.view.View getMedal;

    public OtherOwnMedalItemView(android.content.Context context) {
        this(context, null);
    }

    public OtherOwnMedalItemView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        medalItemView = new MedalItemView(context);
        addView(medalItemView);
        medalName = new android.widget.TextView(context);
        addView(medalName);
        medalDesc = new android.widget.TextView(context);
        addView(medalDesc);
        android.widget.TextView getMedalText = new android.widget.TextView(context);
        getMedalText.setText("获取勋章");
        getMedal = getMedalText;
        addView(getMedal);
    }

    public MedalItemView getMedalItemView() {
        return medalItemView;
    }

    public android.widget.TextView getMedalName() {
        return medalName;
    }

    public android.widget.TextView getMedalDesc() {
        return medalDesc;
    }

    public android.view.View getGetMedal() {
        return getMedal;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
