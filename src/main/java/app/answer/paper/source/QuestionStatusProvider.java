package app.answer.paper.source;

import cn.selnotia.app.android.db.entity.QuestionStatusEntity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 题目状态数据提供器。
 */
public interface QuestionStatusProvider {


    /**
     * 获得题目状态数据。
     *
     * @return {@link List QuestionStatusEntity}
     */
    @Nullable
    List<QuestionStatusEntity> getStatuses();
}
