/*
 * Persists the underline marks drawn on a piece of exam content as one JSON array per examId,
 * dataId and dataType key in t_underline, using fastjson. getUnderlineEntity is the shared lookup:
 * it returns the stored row or a fresh, unsaved entity carrying the key. That lets saveUnderlines
 * hand either case to insertOrUpdate, and lets getUnderlines read when no row is stored.
 */
package app.exam.dao;

import app.core.db.SqlQuery;

import cn.selnotia.app.android.db.SelnotiaDb;
import cn.selnotia.app.android.db.entity.UnderlineEntity;
import cn.selnotia.app.android.db.entity.UnderlineInfo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 划线 Dao
 *
 * @see UnderlineEntity
 */
public final class UnderlineDao {

    public static final UnderlineDao instance = new UnderlineDao();

    public static void saveUnderlines(
            long examId,
            @NotNull String dataId,
            int dataType,
            @NotNull List<? extends UnderlineInfo> content) {
        UnderlineEntity entity = getUnderlineEntity(examId, dataId, dataType);
        // The whole list replaces the previous content; an empty list is saved as an empty JSON
        // array rather than deleting the row.
        entity.setContent(JSON.toJSONString(content));
        SelnotiaDb.Companion.getInstance().getDb().insertOrUpdate(entity);
    }

    @NotNull
    public static List<UnderlineInfo> getUnderlines(
            long examId,
            @NotNull String dataId,
            int dataType) {
        // Reading never writes to the database, even when no row exists for the key.
        String strContent = getUnderlineEntity(examId, dataId, dataType).getContent();
        if (strContent == null) {
            strContent = "";
        }
        List<UnderlineInfo> list = null;
        try {
            list = JSON.parseArray(strContent, UnderlineInfo.class);
        } catch (Throwable ignored) {
        }
        // A parse that throws or yields null ends here with an empty, mutable list.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public static void deleteUnderlines(
            long examId,
            @NotNull String dataId,
            int dataType) {
        SelnotiaDb.Companion.getInstance().getDb().delete(UnderlineEntity.class,
                "exam_id=? and data_id=? and data_type=?",
                new String[]{String.valueOf(examId), dataId, String.valueOf(dataType)});
    }

    public static void deleteByExamId(long examId) {
        SelnotiaDb.Companion.getInstance().getDb().delete(UnderlineEntity.class, "exam_id=?", new String[]{String.valueOf(examId)});
    }

    public static void deleteAll() {
        SelnotiaDb.Companion.getInstance().getDb().delete(UnderlineEntity.class, null, null);
    }

    public static UnderlineEntity getUnderlineEntity(
            long examId,
            String dataId,
            int dataType) {
        UnderlineEntity entity = SelnotiaDb.Companion.getInstance().getDb().queryFirst(UnderlineEntity.class,
                SqlQuery.create("select * from t_underline where exam_id=? and data_id=? and data_type=?",
                        String.valueOf(examId), dataId, String.valueOf(dataType)));
        // The new entity is not inserted here; it only gets the key fields, so a later
        // insertOrUpdate stores it under the right key.
        if (entity == null) {
            entity = new UnderlineEntity();
            entity.setExamId(examId);
            entity.setDataId(dataId);
            entity.setDataType(dataType);
        }

        return entity;
    }
}
