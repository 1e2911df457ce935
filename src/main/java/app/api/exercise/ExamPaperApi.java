/*
 * Builds paged GET paths for exam papers and paper labels under one label id, each with an
 * optional cursor, and requests them through requestPageStatic with the shared cache config. Three
 * methods return the parsed page as is. listAllPapers and listRecommendPaperList fetch BasePaper
 * pages and rebuild them as ExamPaperData pages, so these list methods return the same item type
 * as the first two.
 */
package app.api.exercise;

import app.api.BaseApi;

import app.core.util.CollectionUtils;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.answer.BasePaper;
import cn.selnotia.app.android.model.entity.exercise.ExamPaperData;
import cn.selnotia.app.android.model.entity.exercise.PaperLabelData;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExamPaperApi extends BaseApi {
    @NotNull
    public final CommonPageData<ExamPaperData> listPapersByLabel(long labelId, @Nullable String cursor) throws InternalException, ApiException, HttpException {
        String str;
        StringBuilder sb = new StringBuilder();
        sb.append("/api/open/exercise/list-paper-by-label.htm?labelId=");
        sb.append(labelId);
        // A null cursor leaves the parameter off; e.g. labelId 12 with cursor "p2" gives
        // list-paper-by-label.htm?labelId=12&cursor=p2, and with null just ?labelId=12.
        if (cursor != null) {
            str = "&cursor=" + cursor;
        } else {
            str = "";
        }
        sb.append(str);
        return requestPageStatic(this, sb.toString(), ExamPaperData.class, CacheConfigs.getCacheConfigStatic(Companion));
    }

    @NotNull
    public final CommonPageData<ExamPaperData> listRecommendPapers(long labelId, @Nullable String cursor) throws InternalException, ApiException, HttpException {
        String str;
        StringBuilder sb = new StringBuilder();
        sb.append("/api/open/exercise/list-recommend-paper.htm?labelId=");
        sb.append(labelId);
        if (cursor != null) {
            str = "&cursor=" + cursor;
        } else {
            str = "";
        }
        sb.append(str);
        return requestPageStatic(this, sb.toString(), ExamPaperData.class, CacheConfigs.getCacheConfigStatic(Companion));
    }

    /**
     * Same path scheme as the paper lists, but against the paper module and parsed as
     * PaperLabelData items.
     */
    @NotNull
    public final CommonPageData<PaperLabelData> listPaperLabels(long labelId, @Nullable String cursor) throws InternalException, ApiException, HttpException {
        String str;
        StringBuilder sb = new StringBuilder();
        sb.append("/api/open/paper/list-paper-label.htm?labelId=");
        sb.append(labelId);
        if (cursor != null) {
            str = "&cursor=" + cursor;
        } else {
            str = "";
        }
        sb.append(str);
        return requestPageStatic(this, sb.toString(), PaperLabelData.class, CacheConfigs.getCacheConfigStatic(Companion));
    }

    @NotNull
    public final CommonPageData<ExamPaperData> listAllPapers(long labelId, @Nullable String cursor) throws InternalException, ApiException, HttpException {
        String str;
        StringBuilder sb = new StringBuilder();
        sb.append("/api/open/paper/list-by-label.htm?labelId=");
        sb.append(labelId);
        if (cursor != null) {
            str = "&cursor=" + cursor;
        } else {
            str = "";
        }
        sb.append(str);
        // Items here are parsed as BasePaper, so the page is fetched in that type and converted
        // below.
        CommonPageData<BasePaper> requestPageStatic = requestPageStatic(this, sb.toString(), BasePaper.class, CacheConfigs.getCacheConfigStatic(Companion));
        CommonPageData<ExamPaperData> commonPageData = new CommonPageData<>();
        commonPageData.copyOf(requestPageStatic);
        // Set after copyOf, so whatever copyOf left in the item list is replaced by a fresh empty
        // list that only the converted items fill.
        commonPageData.setItemList(new ArrayList());
        // An empty or absent item list leaves the result with an empty list, not null. Otherwise
        // each BasePaper becomes one ExamPaperData with 0 as its second argument, in the same
        // order.
        if (CollectionUtils.isNotEmpty(requestPageStatic.getItemList())) {
            for (BasePaper basePaper : requestPageStatic.getItemList()) {
                commonPageData.getItemList().add(new ExamPaperData(basePaper, 0));
            }
        }
        return commonPageData;
    }

    @NotNull
    public final CommonPageData<ExamPaperData> listRecommendPaperList(long labelId, @Nullable String cursor) throws InternalException, ApiException, HttpException {
        String str;
        StringBuilder sb = new StringBuilder();
        sb.append("/api/open/paper/recommend-list.htm?labelId=");
        sb.append(labelId);
        if (cursor != null) {
            str = "&cursor=" + cursor;
        } else {
            str = "";
        }
        sb.append(str);
        // Same fetch and conversion as listAllPapers, against the recommend-list path.
        CommonPageData<BasePaper> requestPageStatic = requestPageStatic(this, sb.toString(), BasePaper.class, CacheConfigs.getCacheConfigStatic(Companion));
        CommonPageData<ExamPaperData> commonPageData = new CommonPageData<>();
        commonPageData.copyOf(requestPageStatic);
        commonPageData.setItemList(new ArrayList());
        if (CollectionUtils.isNotEmpty(requestPageStatic.getItemList())) {
            for (BasePaper basePaper : requestPageStatic.getItemList()) {
                commonPageData.getItemList().add(new ExamPaperData(basePaper, 0));
            }
        }
        return commonPageData;
    }
}
