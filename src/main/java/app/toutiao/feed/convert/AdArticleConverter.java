/*
 * Turns ad handlers from the ad SDK into feed article entities flagged as ads, keeping each source
 * handler in tag so later code can reach its media. convertAll maps each handler through
 * toArticleEntity, drops those that yield null, then orders the result by display position. Image
 * lists become both a JSON string and a string array, and ads with media become video items.
 */
package app.toutiao.feed.convert;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.common.TimeFormatter;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.bean.AdItemImages;
import cn.callalin.android.video.VideoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class AdArticleConverter {
    /**
     * Copied into the contentType of each VideoEntity built; AdCache builds this converter with 4.
     */
    public final int contentType;

    public AdArticleConverter(int contentType) {
        this.contentType = contentType;
    }

    public List<ArticleListEntity> convertAll(List<AdItemHandler> list) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }

        List<ArticleListEntity> entityList = new ArrayList<>();
        int entitySize = list.size();
        for (int i = 0; i < entitySize; ++i) {
            AdItemHandler entity = list.get(i);
            // Ids are assigned by input index before sorting: the first handler gets -1 and the
            // third gets -3, and each id stays with its ad after reordering.
            ArticleListEntity articleEntity = toArticleEntity(entity, -(i + 1));
            if (articleEntity != null) {
                entityList.add(articleEntity);
            }
        }

        sortByPosition(entityList);
        return entityList;
    }

    /**
     * Bubble sort by position, ascending; it swaps only on a strict greater-than, so ads with
     * equal positions keep their input order. Positions 3, 1, 2 end as 1, 2, 3.
     */
    public static void sortByPosition(List<ArticleListEntity> list) {
        if (list != null) {
            if (list.size() >= 2) {
                for (int i = 0, size = list.size(); i < size; ++i) {
                    for (int j = 0, leng = size - i - 1; j < leng; ++j) {
                        if (list.get(j).position > list.get(j + 1).position) {
                            Collections.swap(list, j, j + 1);
                        }
                    }
                }
            }
        }
    }

    public final ArticleListEntity toArticleEntity(AdItemHandler handler, long id) {
        if (handler == null)
            return null;

        List<AdItemImages> images = handler.getImages();
        ArticleListEntity entity = new ArticleListEntity();
        String imageListJson = toImagesJson(images);
        entity.setDisplayType(4);
        entity.setRecommendHot(3);
        entity.setThumbnails(imageListJson);
        entity.setTitle(handler.getTitle());
        entity.setId((long) handler.getId());
        entity.setArticleId(id);
        if (CollectionUtils.isNotEmpty(images)) {
            entity.setCoverImage(images.get(0).getImage());
        }
        // getAdItem is dereferenced here, so it must be non-null; its display order is the key
        // sortByPosition orders on.
        entity.position = handler.getAdItem().getDisplayOrder();
        entity.isAd = true;
        entity.tag = handler;
        entity.images = toImageArray(images);
        entity.setCategoryId(-12345678L);
        // 视频地址为空则丢弃
        if (handler.getMedia() != null) {
            String videoUrl = handler.getMedia().getUrl();
            if (StringUtils.isEmpty(videoUrl)) {
                return null;
            }
            // With a usable media URL the entry becomes type 5 and carries one video entry;
            // without media it stays a plain ad with images only.
            entity.setType(5);
            entity.setDuration(handler.getMedia().getDuration());
            entity.videoData = new ArrayList<>();
            VideoEntity videoEntity = new VideoEntity(videoUrl, "标清",
                    TimeFormatter.parseDuration(videoUrl));
            videoEntity.contentType = contentType;
            videoEntity.tag = handler;
            entity.videoData.add(videoEntity);
        }
        return entity;
    }

    public final String[] toImageArray(List<AdItemImages> list) {
        // One string per image, in list order; null rather than an empty array when there are no
        // images.
        if (CollectionUtils.isEmpty(list))
            return null;

        int size = list.size();
        String[] imageArr = new String[size];
        for (int i = 0; i < size; i++) {
            imageArr[i] = list.get(i).getImage();
        }
        return imageArr;
    }

    public final String toImagesJson(List<AdItemImages> list) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }

        JSONArray imgArr = new JSONArray();
        try {
            for (AdItemImages img : list) {
                imgArr.put(img.getImage());
            }
        } catch (Exception e) {
            // On failure the items already added are kept and the partial array text is still
            // returned.
            Logger.error("默认替换", e);
        }
        return imgArr.toString();
    }
}
