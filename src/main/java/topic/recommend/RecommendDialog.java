/*
 * Shows recommendation items as a grid of buttons in a dialog and reports choices to a
 * SelectionListener. Callers set the items and the listener before show(); the grid adapter and
 * both buttons read those two fields directly. Tapping an item first asks the listener, which may
 * claim the tap, and otherwise flips the item's selected flag and redraws the grid. OK passes a
 * copy of all items plus the selected ones to onConfirm, Cancel passes the list to onCancel, and
 * both dismiss the dialog before calling out.
 */
package topic.recommend;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import app.core.util.CollectionUtils;
import app.core.utils.DensityUtils;
import topic.recommend.model.RecommendItem;

import cn.callalin.android.saturn.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendDialog<T> extends Dialog {
  public SelectionListener<T> listener;
  public List<RecommendItem<T>> items;

  public RecommendDialog(Context context) {
    super(context, R.style.Saturn__DialogUpdateTheme);
    setContentView(R.layout.saturn__widget_topic_edit_recommend);
    // Must follow setContentView, since the findViewById calls in bindViews need the inflated
    // layout.
    bindViews();
  }

  public final void bindViews() {
    View cancelBtn = findViewById(R.id.btn_cancel);
    View okBtn = findViewById(R.id.btn_ok);
    GridView gridView = (GridView) findViewById(R.id.gridview);

    cancelBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        if (listener != null) {
          listener.onCancel(items);
        }
      }
    });
    okBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        if (listener != null) {
          // Selected items keep the order they have in the full list.
          List<RecommendItem<T>> selected = new ArrayList<>();
          if (items != null) {
            for (RecommendItem<T> item : items) {
              if (item.isSelected()) {
                selected.add(item);
              }
            }
          }
          // Empty lists arrive as null. For example, items [A selected, B] gives onConfirm([A, B],
          // [A]), and nothing selected gives onConfirm([A, B], null).
          listener.onConfirm(CollectionUtils.isEmpty(items) ? null : new ArrayList<>(items),
              CollectionUtils.isEmpty(selected) ? null : selected);
        }
      }
    });

    gridView.setAdapter(new RecommendGridAdapter());
  }

  /**
   * Kept by reference and nothing here refreshes the grid, so it is set before show().
   */
  public void setItems(List<RecommendItem<T>> items) {
    this.items = items;
  }

  public void setListener(SelectionListener<T> listener) {
    this.listener = listener;
  }

  /**
   * Builds a new button on every call: selected items get white text on blue, others grey text on
   * white, with 15dp horizontal and 10dp vertical padding.
   */
  public final View createItemView(final RecommendItem<T> item) {
    Button btn = new Button(getContext());
    btn.setText(item.getTitle());
    if (item.isSelected()) {
      btn.setTextColor(Color.WHITE);
      btn.setBackgroundResource(R.drawable.saturn__shape_corner_blue);
    } else {
      btn.setTextColor(0xff666666);
      btn.setBackgroundResource(R.drawable.saturn__white_btn_bg_normal);
    }
    // Checked after the selection colours, so a disabled item shows red text whatever its selected
    // state.
    if (!item.isEnabled()) {
      btn.setTextColor(Color.RED);
    }
    int p = DensityUtils.dip2px(15.0F);
    int pv = DensityUtils.dip2px(10.0F);
    btn.setPadding(p, pv, p, pv);
    return btn;
  }

  public class RecommendGridAdapter extends BaseAdapter {
    @Override
    public int getCount() {
      // A null or empty list gives zero cells, so getItem and getView are never reached without
      // items.
      return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
      return items.get(position);
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // convertView is ignored; each call builds a fresh button, so colours always match the
      // item's current state.
      final RecommendItem<T> item = items.get(position);
      View view = createItemView(item);
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Toggle only when a listener exists and does not consume the click
          if (listener != null && !listener.onItemToggle(item)) {
            item.setSelected(!item.isSelected());
            // Redraws every cell so the toggled button picks up its new colours.
            notifyDataSetChanged();
          }
        }
      });
      return view;
    }
  }

  /**
   * Returning true from onItemToggle claims the tap and leaves the item's selected flag unchanged.
   */
  public interface SelectionListener<T> {
    boolean onItemToggle(RecommendItem<T> item);

    void onConfirm(List<RecommendItem<T>> items, List<RecommendItem<T>> selected);

    void onCancel(List<RecommendItem<T>> items);
  }
}
