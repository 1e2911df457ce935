/*
 * Empty-data view provider that builds a new TextView with a fixed empty-data text on each getView
 * call, using the context from the shared config.
 */
package app.list.contract.impl;

import android.view.View;
import android.widget.TextView;

import app.list.contract.EmptyViewProvider;

import cn.callalin.android.core.config.CallalinConfig;

@Deprecated
public class EmptyTextView implements EmptyViewProvider {

    @Override
    public View getView() {
        TextView textView = new TextView(CallalinConfig.getContext());
        textView.setText("数据为空");
        return textView;
    }
}
