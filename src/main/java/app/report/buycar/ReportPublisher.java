/*
 * Tracks one report draft for publish type 110 and turns it into a published topic. loadDraft (or
 * the lazy getDraftData) fetches the draft and parses its extra data into reportExtra, the object
 * the form pages fill. saveDraft writes reportExtra back as JSON with fixed draft settings and a
 * tag id. publish adds fetched and caller tags, saves, checks the stored draft, and on a pass
 * deletes it and runs the callback. A draft must be loaded first, since publish does nothing while
 * draftData is null.
 */
package app.report.buycar;

import app.core.location.LocationInfo;
import app.manager.SaturnManager;
import app.saturn.api.TagApi;
import app.saturn.draft.DraftChecker;

import cn.callalin.android.core.location.LocationUtils;
import cn.callalin.android.saturn.core.api.data.topic.PublishTopicTag;
import cn.callalin.android.saturn.core.db.DraftDb;
import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.core.db.entity.ReportTopicExtraEntity;
import cn.callalin.android.saturn.core.manager.TopicHelper;
import cn.callalin.android.saturn.core.topic.report.fragment.PublishReportFragment;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

public class ReportPublisher {
    /**
     * Read for tagId; may be null, which saveDraft and the re-save in publish both allow.
     */
    public PublishReportFragment.PublishReportParams params;
    public DraftData draftData;
    /**
     * Stays null until loadDraft runs; after that loadDraft always leaves it non-null.
     */
    public ReportTopicExtraEntity reportExtra;

    public ReportPublisher(PublishReportFragment.PublishReportParams params) {
        this.params = params;
    }

    /**
     * Returns null if neither loadDraft nor getDraftData has run yet.
     */
    public ReportTopicExtraEntity getReportExtra() {
        return reportExtra;
    }

    /** The report's data the pages share, as the draft holds it. */
    public ReportTopicExtraEntity getReportData() {
        return getReportExtra();
    }

    /**
     * Looks up the tag named after the cached city. Gives null when there is no cached location or
     * when the lookup throws.
     */
    public TagDetailJsonData loadLocationTag() {
        LocationInfo locationInfo = LocationUtils.getCachedLocation();
        if (locationInfo != null) {
            try {
                return new TagApi().getTagDetailByName(locationInfo.getCityName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The returned draft may be null, but reportExtra is still set: if there is no draft or its
     * extra data parses to null, an empty entity is used.
     */
    public DraftData loadDraft() {
        draftData = TopicHelper.loadEnsureDraftDataFromClub(110);
        if (draftData != null) {
            reportExtra = ReportTopicExtraEntity.from(draftData.getDraftEntity().getExtraData());
        }
        if (reportExtra == null) {
            reportExtra = new ReportTopicExtraEntity();
        }
        return draftData;
    }

    /**
     * The report's draft, loaded the first time it is asked for.
     */
    public DraftData getDraftData() {
        if (draftData == null) {
            loadDraft();
        }
        return draftData;
    }

    /**
     * Loads the draft on first use, then serialises reportExtra into it, so page edits must be
     * saved into reportExtra before this call.
     */
    public DraftData saveDraft(boolean publish) {
        if (draftData == null) {
            draftData = loadDraft();
        }

        String extraData = reportExtra.toJsonString();
        draftData.getDraftEntity().setExtraData(extraData);
        draftData.getDraftEntity().setPublishTopicType(110);
        // This type value is replaced further down by the publish flag.
        draftData.getDraftEntity().setType(1);
        draftData.getDraftEntity().setPublishSuccessAction(3);
        PublishTopicTag tag = new PublishTopicTag(0L, "提车作业", 0L);
        draftData.getDraftEntity().appendTag(tag);

        // Tag id choice, for example: channel groups on and params.tagId 5 gives 5; on with params
        // null or tagId 0 gives 0; off gives 299 regardless of params.
        if (SaturnManager.getInstance().isChannelGroupUse()) {
            if (params != null && params.tagId > 0) {
                draftData.getDraftEntity().setTagId(params.tagId);
            } else {
                draftData.getDraftEntity().setTagId(0L);
            }
        } else {
            draftData.getDraftEntity().setTagId(299L);
        }
        // 1 when publishing, 2 for a plain save.
        draftData.getDraftEntity().setType(publish ? 1 : 2);
        DraftDb.getInstance().saveOrUpdateDraftData(draftData);
        return draftData;
    }

    /**
     * Tags are appended in this order: the detail of params.tagId, the city tag, then the caller's
     * tag; saveDraft then adds the fixed report tag.
     */
    public void publish(Runnable runnable, PublishTopicTag tag) {
        if (draftData == null) {
            return;
        }
        TagDetailJsonData data = loadTagDetail(params.tagId);
        TagDetailJsonData locationTag = loadLocationTag();
        if (data != null) {
            draftData.getDraftEntity().appendTag(data);
        }
        if (locationTag != null) {
            draftData.getDraftEntity().appendTag(locationTag);
        }
        if (tag != null) {
            draftData.getDraftEntity().appendTag(tag);
        }
        draftData = saveDraft(true);

        // Overrides the id saveDraft picked and saves again, for example channel groups off with
        // tagId 7 is stored as 299 first and then as 7.
        if (params != null && params.tagId > 0) {
            draftData.getDraftEntity().setTagId(params.tagId);
            DraftDb.getInstance().saveOrUpdateDraftData(draftData);
        }

        DraftChecker checker = new DraftChecker();
        DraftChecker.DraftCheckResult checkResult = checker.check(draftData.getDraftEntity().getId());
        // On a null or failed check the draft stays stored with type 1 and the callback is not
        // run.
        if (checkResult != null && checkResult.isPassed()) {
            DraftDb.getInstance().deleteDraftData(draftData.getDraftEntity().getId());  // 将该草稿进行删除
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Gives null when the request throws.
     */
    public TagDetailJsonData loadTagDetail(long tagId) {
        try {
            return new TagApi().getTagDetail(tagId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
