/*
 * Shows one program row. The image comes from the entity's profile images, the content text is
 * shown as the date line, and the title as the program name.
 */
package app.discovery.vote;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.image.ImageLoader;
import app.client.base.news.feed.list.AdapterConfig;
import news.list.holder.BaseArticleHolder;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

public class ProgramHolder extends BaseArticleHolder {

    public ImageView programImage;
    public TextView dateView;
    public TextView nameView;

    public ProgramHolder(ViewGroup parent, AdapterConfig adapterConfig) {
        super(parent, adapterConfig);

        programImage = (ImageView) view.findViewById(R.id.img_program);
        dateView = (TextView) view.findViewById(R.id.tv_program_date);
        nameView = (TextView) view.findViewById(R.id.tv_program_name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.toutiao__list_program_item;
    }

    @Override
    public void bind(ArticleListEntity entity) {
        // The content field is reused as the date text, so whatever the entity carries there
        // appears under the image.
        ImageLoader.display(entity.getProfileImages(), programImage);
        dateView.setText(entity.getContent());
        nameView.setText(entity.getTitle());
    }

    /**
     * A row click here only records an analytics event; the parent implementation is not called.
     */
    @Override
    public void onArticleClick(ArticleListEntity entity) {
        EventUtil.onEvent("节目列表-列表内容点击总量");
    }
}
