/*
 * Layout-backed view for the one-key login screen that exposes its child widgets to a presenter.
 * inflate() builds it from a layout resource whose root must be this class, or the cast fails. The
 * framework then calls onFinishInflate, which looks up each child by id into the public fields.
 * The getters return those fields, so they are null until inflation finishes, or if the layout
 * lacks one of the ids.
 */
package cn.callalin.android.account.one_key_login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RestrictTo;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.framework.core.R;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class QuickLoginView extends RelativeLayout implements ItemView {
    public TextView phoneNumber;
    public TextView btnOneKeyLogin;
    public TextView btnNormalLogin;
    public TextView regUserAgreement;
    public TextView regUserPrivacyAgreement;
    public TextView regChinaMobileAgreement;
    public CheckBox checkBox;
    public TextView title;
    public View btnBack;

    public QuickLoginView(Context context) {
        super(context);
    }

    public QuickLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Throws ClassCastException if the inflated root is not a QuickLoginView.
     */
    public static QuickLoginView inflate(Context context) {
        return (QuickLoginView) ViewUtils.inflate(context, R.layout.account__activity_one_key_login);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Each field is filled by findViewById, which gives null for an id absent from this view's
     * hierarchy; later calls to the getters then return null.
     */
    public final void initViews() {
        phoneNumber = findViewById(R.id.phone_number);
        btnOneKeyLogin = findViewById(R.id.btn_one_key_login);
        btnNormalLogin = findViewById(R.id.btn_normal_login);
        regUserAgreement = findViewById(R.id.reg_user_agreement);
        regUserPrivacyAgreement = findViewById(R.id.reg_user_privacy_agreement);
        regChinaMobileAgreement = findViewById(R.id.reg_china_mobile_agreement);
        title = findViewById(R.id.title_bar_center);
        btnBack = findViewById(R.id.title_bar_left);
        checkBox = findViewById(R.id.check_box);
    }

    /**
     * Returns itself, so the presenter treats this widget as the item's root view.
     */
    @Override
    public View getView() {
        return this;
    }

    public TextView getPhoneNumber() {
        return phoneNumber;
    }

    public TextView getBtnOneKeyLogin() {
        return btnOneKeyLogin;
    }

    public TextView getBtnNormalLogin() {
        return btnNormalLogin;
    }

    public TextView getRegUserAgreement() {
        return regUserAgreement;
    }

    public TextView getRegUserPrivacyAgreement() {
        return regUserPrivacyAgreement;
    }

    public TextView getRegChinaMobileAgreement() {
        return regChinaMobileAgreement;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public TextView getTitle() {
        return title;
    }

    public View getBtnBack() {
        return btnBack;
    }
}
