/*
 * List adapter that shows each App as a row with its name and download progress. Inflated rows are
 * reused through a ViewHolder kept in the view's tag. setApps must be called before the list asks
 * for a count, because getCount reads apps directly.
 */
package app.moon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.callalin.android.moon.R;
import cn.callalin.android.moon.entity.App;

import java.util.List;

public class AppListAdapter extends BaseAdapter {
    public Context context;
    public List<App> apps;
    /**
     * This is overwritten on every getView call, so it only refers to the row bound most recently.
     */
    public ViewHolder holder;

    public AppListAdapter(Context context) {
        this.context = context;
    }

    public void setApps(List<App> apps) {
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not tied to a particular App across setApps
        // calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its two TextViews are cached in a holder. A recycled row gets
        // its holder back from the tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.moon__float_view_item, parent, false);
            holder = new ViewHolder();

            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.percentView = (TextView) convertView.findViewById(R.id.percent);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        App app = (App) getItem(position);

        holder.titleView.setText(app.getAppName());
        String percent = app.getDownloadPercent() + "%";
        // A downloaded app shows "100%" whatever its stored percent: an app at 97 with
        // isDownloaded true still displays 100%.
        if (app.isDownloaded()) {
            holder.percentView.setText("100%");
        } else {
            holder.percentView.setText(percent);
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView titleView;
        public TextView percentView;
    }
}
