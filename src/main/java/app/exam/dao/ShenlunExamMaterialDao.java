/*
 * Deletes shenlun material rows, either all of them or only those of one exam id.
 */
package app.exam.dao;

import cn.selnotia.app.android.db.SelnotiaDb;
import cn.selnotia.app.android.db.entity.ShenlunExamMaterialEntity;

/**
 * 申论题材料 Dao
 *
 * @see ShenlunExamMaterialEntity
 */
public final class ShenlunExamMaterialDao {

    /**
     * Both methods here are instance methods, so callers reach them through this shared instance.
     */
    public static final ShenlunExamMaterialDao instance = new ShenlunExamMaterialDao();

    public void deleteAll() {
        SelnotiaDb.Companion.getInstance().getDb().delete(ShenlunExamMaterialEntity.class, null, null);
    }

    public void deleteByExamId(long examId) {
        SelnotiaDb.Companion.getInstance().getDb().delete(ShenlunExamMaterialEntity.class, "exam_id=?", new String[]{String.valueOf(examId)});
    }
}
