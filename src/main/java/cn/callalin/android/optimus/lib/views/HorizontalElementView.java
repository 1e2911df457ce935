package cn.callalin.android.optimus.lib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.callalin.android.optimus.lib.R;

import java.util.List;

/**
 * A row of element views, one per data item, sharing the row's width equally. Each element is
 * inflated from the layout given as hev_item_layout in XML and bound by the adapter; a tap on an
 * element reports it with the whole data list and its position.
 */
public class HorizontalElementView<T> extends LinearLayout {

    /**
     * Binds one data item to its element view.
     */
    public interface Adapter<T> {
        void bindItem(View itemView, T data, int position);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View itemView, List<T> datas, T data, int position);
    }

    /**
     * An adapter that binds in whichever of bindItem, bindView, onBindView or bindElement it
     * overrides: each hands on to the next.
     */
    public interface ElementAdapter<T> extends Adapter<T> {
        @Override
        default void bindItem(View itemView, T data, int position) {
            bindView(itemView, data, position);
        }

        default void bindView(View itemView, T data, int position) {
            onBindView(itemView, data, position);
        }

        default void onBindView(View itemView, T data, int position) {
            bindElement(itemView, data, position);
        }

        default void bindElement(View itemView, T data, int position) {
        }
    }

    /**
     * An adapter that binds each element in bindElement.
     */
    public interface ElementBinder<T> extends Adapter<T> {
        void bindElement(View itemView, T data, int index);

        @Override
        default void bindItem(View itemView, T data, int position) {
            bindElement(itemView, data, position);
        }
    }

    /**
     * A tap listener that hears taps in onElementClick.
     */
    public interface OnElementClickListener<T> extends OnItemClickListener<T> {
        void onElementClick(View itemView, List<T> dataList, T data, int index);

        @Override
        default void onItemClick(View itemView, List<T> datas, T data, int position) {
            onElementClick(itemView, datas, data, position);
        }
    }

    private final int itemLayout;
    private Adapter<T> adapter;
    private OnItemClickListener<T> onItemClickListener;
    private List<T> data;

    public HorizontalElementView(Context context) {
        this(context, null);
    }

    public HorizontalElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalElementView);
        itemLayout = a.getResourceId(R.styleable.HorizontalElementView_hev_item_layout, 0);
        a.recycle();
    }

    /**
     * Used by the elements built on the next setData.
     */
    public void setAdapter(Adapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Replaces all elements with one per item of data; null or empty data leaves the row empty.
     */
    public void setData(final List<T> data) {
        this.data = data;
        removeAllViews();
        if (data == null || itemLayout == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            final T item = data.get(i);
            View itemView = inflater.inflate(itemLayout, this, false);
            addView(itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            if (adapter != null) {
                adapter.bindItem(itemView, item, position);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, data, item, position);
                    }
                }
            });
        }
    }
}
