/*
 * RecyclerView adapter that shows RemoteMenuData entries as tiles, each with a name and an icon. A
 * click on a tile is routed by the entry's type to a directory's article list, a single article or
 * a web page. onCreateViewHolder inflates the item layout and looks up its two views once per
 * holder. onBindViewHolder fills the name, loads the icon through ImageLoader and rebinds the
 * click listener to the entry now at that position. The list is held by reference and read by
 * position on every bind.
 */
package maintenance.accident;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ArticleNavigator;
import app.common.image.ImageLoader;
import app.core.utils.Logger;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.maintenance.RemoteMenuData;
import cn.callalin.android.qichetoutiao.lib.maintenance.problem.UseCarArticleListActivity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

import java.util.List;

public class AccidentMenuAdapter extends RecyclerView.Adapter<AccidentMenuAdapter.MenuViewHolder> {

    /**
     * May be null; getItemCount then returns 0, so onBindViewHolder never reads it. RecyclerView
     * only picks up changes to this list after the adapter is notified.
     */
    public List<RemoteMenuData> menus;

    public AccidentMenuAdapter(List<RemoteMenuData> menus) {
        this.menus = menus;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.toutiao__accident_name_item, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        holder.nameView.setText(menus.get(position).name);
        final String url = menus.get(position).icon;
        // The icon size comes from the width in the image view's layout params, not from its
        // measured width.
        ImageLoader.display(url, holder.logoView, ImageLoader.optionsWithoutError(holder.logoView.getLayoutParams().width));
        // Holders are recycled, so the listener is set again on every bind, replacing the one for
        // the entry the holder showed before.
        holder.bindClick(menus.get(position));
    }

    @Override
    public int getItemCount() {
        return menus == null ? 0 : menus.size();
    }

    /**
     * Caches the name and icon views so that binding does not repeat findViewById.
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView logoView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_accident_name);
            logoView = (ImageView) itemView.findViewById(R.id.imgv_accident_logo);
        }

        public void bindClick(final RemoteMenuData menu) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is counted on every click before the type is checked, even for a
                    // type that matches no branch.
                    EventUtil.onEvent("事故处理-常用问题-点击总次数");
                    // "directory" and "article" need numeric targetData. If parsing fails the
                    // click does nothing: both the directory branch and the
                    // article branch log the exception.
                    if ("directory".equals(menu.type)) {
                        try {
                            long directoryId = Long.parseLong(menu.targetData);
                            // A null context skips the launch without any log.
                            if (v.getContext() != null) {
                                UseCarArticleListActivity.launch(v.getContext(), directoryId, menu.name);
                            }
                        } catch (Exception ugly) {
                            Logger.log("", ugly.getMessage());
                        }
                    } else if ("article".equals(menu.type)) {
                        try {
                            long articleId = Long.parseLong(menu.targetData);
                            // The broad catch also swallows any exception thrown by openArticle
                            // itself, not only a failed parse.
                            ArticleNavigator.openArticle(v.getContext(), articleId, 0, -1, "0");
                        } catch (Exception e) {
                            Logger.log("", e.getMessage());
                        }
                    } else if ("h5".equals(menu.type)) {
                        // For "h5", targetData is passed unparsed as the page address, with no
                        // try/catch around the call.
                        ArticleNavigator.openWebPage(v.getContext(), menu.targetData, menu.name);
                    }
                }
            });
        }
    }
}
