/*
 * Inflates the placeholder row shown when the first money page fails. It keeps only the root view,
 * since nothing in it is bound.
 */
package income.tab.money;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class NoDataView implements ItemView {

    public View rootView;

    public NoDataView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.saturn__income_no_data_item, parent, false);
    }

    @Override
    public View getView() {
        return rootView;
    }

}
