package app.shared.lib.news.module.maintenance.problem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ArticleNavigator;
import app.core.utils.DensityUtils;
import app.core.utils.Logger;

import cn.callalin.android.qichetoutiao.lib.maintenance.RemoteMenuData;
import cn.callalin.android.qichetoutiao.lib.maintenance.problem.UseCarArticleListActivity;

import java.util.List;

/**
 * The common problems of the car-use page, one row each. A tap opens the problem's target by its
 * type: a directory's articles, an article, or a web page.
 */
public class ProblemAdapter extends RecyclerView.Adapter<ProblemAdapter.ProblemHolder> {
    private final List<RemoteMenuData> menus;

    public ProblemAdapter(List<RemoteMenuData> menus) {
        this.menus = menus;
    }

    @Override
    public int getItemCount() {
        return menus == null ? 0 : menus.size();
    }

    @NonNull
    @Override
    public ProblemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        TextView row = new TextView(context);
        int padding = DensityUtils.dip2px(14);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ProblemHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ProblemHolder holder, int position) {
        final RemoteMenuData menu = menus.get(position);
        ((TextView) holder.itemView).setText(menu.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(v.getContext(), menu);
            }
        });
    }

    private static void open(Context context, RemoteMenuData menu) {
        if ("directory".equals(menu.type)) {
            long directoryId = parseId(menu.targetData);
            if (directoryId > 0) {
                UseCarArticleListActivity.launch(context, directoryId, menu.name);
            }
        } else if ("article".equals(menu.type)) {
            long articleId = parseId(menu.targetData);
            if (articleId > 0) {
                ArticleNavigator.open(context, articleId, 0, 0, "0");
            }
        } else if ("h5".equals(menu.type)) {
            ArticleNavigator.open(context, menu.targetData, menu.name);
        }
    }

    private static long parseId(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            Logger.error("ProblemAdapter", e.getMessage());
            return 0;
        }
    }

    public static class ProblemHolder extends RecyclerView.ViewHolder {
        public ProblemHolder(View itemView) {
            super(itemView);
        }
    }
}
