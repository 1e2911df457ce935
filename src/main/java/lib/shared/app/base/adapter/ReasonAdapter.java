package lib.shared.app.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import app.ui.card.adapter.BaseDataAdapter;

import java.util.List;

/**
 * The report reasons, each a check box the user ticks or clears; getCheckedStates gives the ticks
 * by position.
 */
public class ReasonAdapter extends BaseDataAdapter<String> {
    private final Context context;
    private boolean[] checkedStates = new boolean[0];

    public ReasonAdapter(Context context, List<String> reasons) {
        this.context = context;
        setData(reasons);
    }

    /** New reasons start unticked. */
    @Override
    public void setData(List<String> data) {
        checkedStates = new boolean[data == null ? 0 : data.size()];
        super.setData(data);
    }

    public boolean[] getCheckedStates() {
        return checkedStates;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
        view.setText(getItem(position));
        view.setChecked(checkedStates[position]);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedStates[position] = !checkedStates[position];
                view.setChecked(checkedStates[position]);
            }
        });
        return view;
    }
}
