/*
 * Subclass of c.a.b.a_2 that overrides c() to show a toast with c.a() when c.b() is true, and to
 * do nothing otherwise. Both constructors pass their arguments to the parent.
 */
package app.wallet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import app.core.util.ToastUtils;

public class WalletEditText2 extends c.a.b.a_2 {
    public WalletEditText2(EditText targetText, Context context) {
        super(targetText, context);
    }

    public WalletEditText2(EditText targetText, AttributeSet attrs, Context context) {
        super(targetText, attrs, context);
    }

    // 以 Toast 代替默认方式展示错误信息
    @Override
    public void c() {
        if (c.b()) {
            ToastUtils.show(c.a());
        }
    }
}
