package cn.callalin.android.feedback.lib.utils;

import android.content.Context;

/**
 * The texts of the feedback dialog. Those left empty keep the dialog layout's own texts.
 */
public class DialogUIParam {
    private final Context context;
    private String title;
    private String subTitle;
    private String positiveBtnStr;
    private String negativeBtnStr;
    private String hint;

    public DialogUIParam(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getPositiveBtnStr() {
        return positiveBtnStr;
    }

    public String getNegativeBtnStr() {
        return negativeBtnStr;
    }

    public String getHint() {
        return hint;
    }
}
