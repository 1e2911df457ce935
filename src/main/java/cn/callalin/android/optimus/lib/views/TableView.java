package cn.callalin.android.optimus.lib.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import app.base.core.ui.widget.table.TableCell;

/**
 * A short table of rows, all shown at once (no scrolling of its own): one TableCell for each item of its adapter,
 * remade when the adapter's data change. A tap on a cell tells the listener.
 */
public class TableView extends LinearLayout {

    public interface OnTableCellClickedListener {
        void onTableCellClicked(ViewGroup tableView, View view, int position, TableCell tableCell);
    }

    private ListAdapter adapter;
    private OnTableCellClickedListener listener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillCells();
        }

        @Override
        public void onInvalidated() {
            fillCells();
        }
    };

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillCells();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnTableCellClickedListener(OnTableCellClickedListener listener) {
        this.listener = listener;
    }

    private void fillCells() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final TableCell cell = new TableCell(getContext(), i);
            final View view = adapter.getView(i, null, cell);
            cell.addView(view);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTableCellClicked(TableView.this, view, cell.position, cell);
                    }
                }
            });
            addView(cell, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
