/*
 * Keeps a local queue of sync items in SyncItemDao and moves them to the server. The enqueue
 * methods turn an exam, a question status or a question location into JSON and insert it with the
 * current time. uploadPending sends all queued non-exam items in one request. Exam logs instead go
 * one at a time through processExamItem to the ExamResultDataProvider found in ServiceLocator.
 * Each processed item is deleted on success and passed to markAsUploaded otherwise. The methods
 * marked WorkerThread do database and network work and must run off the main thread.
 */
package app.sync;

import androidx.annotation.WorkerThread;

import app.core.util.CollectionUtils;
import app.core.utils.NumberUtils;
import app.core.util.StringUtils;
import app.core.di.ServiceLocator;
import app.exam.cache.QuestionStatusCache;
import app.exam.dao.ExamDao;
import app.exam.dao.ShenlunExamQuestionDao;
import app.exam.dao.SyncItemDao;
import app.exam.dao.XingceExamQuestionDao;

import cn.selnotia.app.android.db.entity.ExamEntity;
import cn.selnotia.app.android.db.entity.ShenlunExamQuestionEntity;
import cn.selnotia.app.android.db.entity.SyncItemEntity;
import cn.selnotia.app.android.db.entity.XingceExamQuestionEntity;
import cn.selnotia.app.android.exercise.provider.ExamResultDataProvider;
import cn.selnotia.app.android.sync.ExamResultResponse;
import cn.selnotia.app.android.sync.QuestionStatus;
import cn.selnotia.app.android.sync.SyncItem;
import cn.selnotia.app.android.sync.SyncItemExam;
import cn.selnotia.app.android.sync.SyncItemQuestionLocation;
import cn.selnotia.app.android.sync.SyncItemQuestionStatus;
import cn.selnotia.app.android.sync.SyncItemType;
import cn.selnotia.app.android.sync.SyncMode;
import cn.selnotia.app.android.sync.SyncRequest;
import cn.selnotia.app.android.sync.UserQuestionStatusResponse;

import com.alibaba.fastjson.JSON;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Result;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SyncManager {
    public static final SyncManager INSTANCE = new SyncManager();

    /**
     * 将试卷执行日志添加到上报数据队列，返回对应数据ID；试卷不存在时返回-1。
     */
    public final long enqueueExam(long examId) {
        ExamEntity exam = ExamDao.instance.findExam(examId);
        if (exam == null) {
            return -1;
        }
        SyncItemExam item = new SyncItemExam();
        item.setElapsed(exam.getElapsed());
        item.setPaperId(exam.getPaperId());
        item.setQuestions(new ArrayList<>());
        item.setExtraData(exam.getExtraData());
        item.setType(exam.getType());
        item.setLabelId(exam.getLabelId());

        // Type 1 exams read their questions from the Shenlun table and report status 0; any other
        // type reads the Xingce table and keeps each question's stored status.
        if (exam.getType() == 1) {
            List<ShenlunExamQuestionEntity> statusList = ShenlunExamQuestionDao.instance.listByExamId(examId);
            for (ShenlunExamQuestionEntity question : statusList) {
                // Only questions that were worked on are sent: time spent above zero or a
                // non-empty answer.
                if (question.getElapsed() > 0 || StringUtils.isNotEmpty(question.getAnswer())) {
                    QuestionStatus status = new QuestionStatus();
                    status.setAnswer(question.getAnswer());
                    status.setCode(question.getCode());
                    status.setElapsed(question.getElapsed());
                    status.setStatus(0);
                    item.getQuestions().add(status);
                }
            }
        } else {
            List<XingceExamQuestionEntity> statusList = XingceExamQuestionDao.instance.listByExamId(examId);
            for (XingceExamQuestionEntity question : statusList) {
                // Here an answer counts only if it parses to a number above zero, with 0 passed as
                // the fallback. With elapsed 0, an answer of "3" is kept and an answer that reads
                // as 0 is dropped.
                if (question.getElapsed() > 0 || NumberUtils.parseInt(question.getAnswer(), 0) > 0) {
                    QuestionStatus status = new QuestionStatus();
                    status.setAnswer(question.getAnswer());
                    status.setCode(question.getCode());
                    status.setElapsed(question.getElapsed());
                    status.setStatus(question.getStatus());
                    item.getQuestions().add(status);
                }
            }
        }

        // The id returned by insert is the value loadExamResult takes to look this item up again.
        return SyncItemDao.instance.insert(SyncItemType.examLog.name(), JSON.toJSONString(item),
                System.currentTimeMillis());
    }

    /**
     * Uploads the queued sync items.
     * This must happen in background thread.
     */
    @WorkerThread
    public final boolean uploadPending() {
        boolean uploaded = false;
        try {
            Result.Companion companion = Result.Companion;
            List<SyncItemEntity> items = SyncItemDao.instance.listNonExamItems();
            // An empty queue skips the network and returns false.
            if (!CollectionUtils.isEmpty((Collection<?>) items)) {
                SyncApi api = new SyncApi();
                SyncRequest request = new SyncRequest();
                request.setClientTimeMillis(System.currentTimeMillis());
                request.setItems(new ArrayList());
                List<Long> ids = new ArrayList<>();
                for (SyncItemEntity item : items) {
                    SyncItem syncItem = new SyncItem();
                    syncItem.setData(item.getData());
                    String typeName = item.getType();

                    Intrinsics.checkNotNullExpressionValue(typeName, "item.type");
                    // valueOf throws on a stored type name that is not a SyncItemType constant;
                    // the catch below then returns false with no item deleted or marked.
                    SyncItemType type = SyncItemType.valueOf(typeName);
                    syncItem.setType(type);
                    // examLog items are sent with forceClient and all other types with merge.
                    syncItem.setSyncMode(type == SyncItemType.examLog ? SyncMode.forceClient : SyncMode.merge);
                    syncItem.setTimeMillis(item.getCreateTime());
                    request.getItems().add(syncItem);

                    Long id = item.getId();

                    Intrinsics.checkNotNullExpressionValue(id, "item.id");
                    // ids keeps one entry per sent item, so the whole batch is deleted or marked
                    // together according to the single sync result.
                    ids.add(id);
                }
                if (api.sync(request)) {
                    SyncItemDao.instance.deleteByIds(ids);
                    uploaded = true;
                } else {
                    SyncItemDao.instance.markAsUploaded(ids);
                }
                return uploaded;
            }
        } catch (Throwable th) {
        }
        // Reached on an empty queue, or after any throwable from reading, building or sending,
        // which is swallowed.
        return false;
    }

    @WorkerThread
    @Nullable
    public final ExamResultResponse loadExamResult(long itemId) {
        SyncItemEntity item = SyncItemDao.instance.findById(itemId);
        // An unknown id gives null without touching the provider.
        if (item != null) {
            return processExamItem(item);
        } else {
            return null;
        }
    }

    public final void enqueueQuestionStatus(@NotNull String questionCode, @Nullable String answer, int status) {
        Intrinsics.checkNotNullParameter(questionCode, "questionCode");
        SyncItemQuestionStatus item = new SyncItemQuestionStatus();
        item.setCode(questionCode);
        item.setAnswer(answer);
        item.setStatus(status);
        // Each call adds a new queued row; earlier rows for the same question are not merged here,
        // and all are sent later in one upload batch.
        SyncItemDao.instance.insert(SyncItemType.questionStatus.name(), JSON.toJSONString(item),
                System.currentTimeMillis());
    }

    public final void enqueueQuestionLocation(@NotNull String questionCode, @NotNull String exerciseType) {
        Intrinsics.checkNotNullParameter(questionCode, "questionCode");
        Intrinsics.checkNotNullParameter(exerciseType, "exerciseType");
        SyncItemQuestionLocation item = new SyncItemQuestionLocation();
        item.setCurrentQuestionCode(questionCode);
        item.setExerciseType(exerciseType);
        SyncItemDao.instance.insert(SyncItemType.questionLocation.name(), JSON.toJSONString(item),
                System.currentTimeMillis());
    }

    @WorkerThread
    public final void processPendingItems() {
        // Results from the provider are discarded; each exam log is still removed on success or
        // marked on failure inside processExamItem.
        List<SyncItemEntity> examList = SyncItemDao.instance.listExamLogs();
        for (SyncItemEntity examEntity : examList) {
            INSTANCE.processExamItem(examEntity);
        }
    }

    public final ExamResultResponse processExamItem(SyncItemEntity item) {
        Object result;
        Throwable failure = null;

        try {
            Result.Companion companion = Result.Companion;
            SyncItemExam examItem = (SyncItemExam) JSON.parseObject(item.getData(), SyncItemExam.class);

            Intrinsics.checkNotNullExpressionValue(examItem, "JSON.parseObject(item.da…SyncItemExam::class.java)");
            long labelId = examItem.getLabelId();
            // Throws IllegalArgumentException when no ExamResultDataProvider is bound, which is
            // caught below like any parse or provider failure.
            ExamResultDataProvider provider = ServiceLocator.INSTANCE.get(ExamResultDataProvider.class, null);
            long createTime = item.getCreateTime();
            String data = item.getData();

            Intrinsics.checkNotNullExpressionValue(data, "item.data");
            // The provider gets the label id, the queue time and the raw JSON, not the parsed
            // object.
            result = provider.examResult(labelId, createTime, data);
        } catch (Throwable th) {
            result = null;
            failure = th;
        }

        if (failure == null) {
            // The delete happens only after the provider returned without throwing, so a failed
            // exam log stays in the queue, marked.
            SyncItemDao.instance.deleteByIds(CollectionsKt.listOf(item.getId()));
        }

        if (failure != null) {
            SyncItemDao.instance.markAsUploaded(CollectionsKt.listOf(item.getId()));
            return null;
        }

        return failure != null ? null : (ExamResultResponse) result;
    }

    @WorkerThread
    public final void syncUserStatus(boolean skipIfLoaded) {
        try {
            Result.Companion companion = Result.Companion;
            // With skipIfLoaded true and the cache already filled, no request is made; false
            // always refetches and reloads the cache.
            if (skipIfLoaded && QuestionStatusCache.instance.isLoaded()) {
                return;
            }
            SyncApi api = new SyncApi();
            UserQuestionStatusResponse status = api.getQuestionStatus();
            QuestionStatusCache.instance.load(status);
        } catch (Throwable th) {
        }
    }

    @NotNull
    public final String buildCacheKey(long labelId, int type, long paperId) {
        // The paper suffix is added only when paperId is above zero. Case 7 always appends
        // paperId, so labelId 5 and paperId 0 give category-by-type:5:0.
        String groupIdSuffix = paperId > 0 ? (":" + paperId) : "";
        switch (type) {
            case 0:
                return "sequence:" + labelId;
            case 3:
                return "wrong" + groupIdSuffix;
            case 6:
                // For labelId 5 and paperId 12 this yields favorite:5:12; with paperId 0 it yields
                // favorite:5.
                return "favorite:" + labelId + groupIdSuffix;
            case 7:
                return "category-by-type:" + labelId + ":" + paperId;
            case 8:
                return "category:" + paperId;
            case 9:
                return "paper-exercise:" + labelId + ":" + paperId;
            default:
                // Unknown types map to an empty key.
                return "";
        }
    }
}
