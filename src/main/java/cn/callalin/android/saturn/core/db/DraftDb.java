package cn.callalin.android.saturn.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.core.db.entity.DraftEntity;
import cn.callalin.android.saturn.core.db.entity.DraftImageEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The drafts of topics and replies, kept in a SQLite database. Each row holds one draft with its
 * images; the columns that drafts are looked up by stand beside it. A draft's type is 2 while it
 * is a draft and 1 while it waits to be sent.
 */
public class DraftDb extends SQLiteOpenHelper {
    public static final String DB_NAME = "saturn_draft.db";
    public static final String TABLE = "draft";

    private static DraftDb instance;

    public static synchronized DraftDb getInstance() {
        if (instance == null) {
            instance = new DraftDb(CallalinConfig.getContext());
        }
        return instance;
    }

    public DraftDb(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, topic_id INTEGER, comment_id INTEGER,"
                + " type INTEGER, append INTEGER, publish_topic_type INTEGER, create_time INTEGER, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores the draft, giving it an id when it has none yet.
     */
    public synchronized void saveOrUpdateDraftData(DraftData draftData) {
        DraftEntity entity = draftData.getDraftEntity();
        if (entity == null) {
            return;
        }
        if (entity.id == null) {
            entity.id = UUID.randomUUID().toString();
        }
        if (entity.createTime == 0) {
            entity.createTime = System.currentTimeMillis();
        }
        if (draftData.getImageList() != null) {
            for (DraftImageEntity image : draftData.getImageList()) {
                if (image.id == null) {
                    image.id = UUID.randomUUID().toString();
                }
            }
        }
        ContentValues values = new ContentValues();
        values.put("id", entity.id);
        values.put("topic_id", entity.topicId);
        values.put("comment_id", entity.commentId);
        values.put("type", entity.type);
        values.put("append", entity.append ? 1 : 0);
        values.put("publish_topic_type", entity.publishTopicType);
        values.put("create_time", entity.createTime);
        values.put("data", JSON.toJSONString(draftData));
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The draft (type 2) of a reply to the topic, or to the comment when commentId is above 0.
     */
    public DraftData loadReplyTopicDraft(long topicId, long commentId, boolean append) {
        return loadSendReplyDraft(topicId, commentId, 2, append);
    }

    /**
     * A reply of the given type to the topic itself.
     */
    public DraftData loadSendReplyTopicDraft(long topicId, int type, boolean append) {
        return loadSendReplyDraft(topicId, 0, type, append);
    }

    public DraftData loadSendReplyDraft(long topicId, long commentId, int type, boolean append) {
        List<DraftData> list = query("topic_id = ? AND comment_id = ? AND type = ? AND append = ?",
                new String[]{String.valueOf(topicId), String.valueOf(commentId), String.valueOf(type), append ? "1" : "0"});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The newest draft (type 2) written from the given entry (the topic type it publishes).
     */
    public DraftData loadDraftByEntry(int entryType) {
        List<DraftData> list = query("publish_topic_type = ? AND type = ?", new String[]{String.valueOf(entryType), "2"});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * All drafts of the given type (2 drafts, 1 waiting to be sent), newest first.
     */
    public List<DraftData> loadDraftsByType(int type) {
        return query("type = ?", new String[]{String.valueOf(type)});
    }

    public DraftData loadDraftData(String id) {
        if (id == null) {
            return null;
        }
        List<DraftData> list = query("id = ?", new String[]{id});
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized void deleteDraftData(String id) {
        if (id == null) {
            return;
        }
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }

    /**
     * Deletes the drafts written from the given entry (the topic type they publish).
     */
    public synchronized void deleteDraftByEntry(int entryType) {
        getWritableDatabase().delete(TABLE, "publish_topic_type = ? AND type = ?", new String[]{String.valueOf(entryType), "2"});
    }

    /**
     * Removes the image with this id from the draft that holds it.
     */
    public synchronized void deleteImageListById(String imageId) {
        for (DraftData draftData : query(null, null)) {
            ArrayList<DraftImageEntity> images = draftData.getImageList();
            if (images == null) {
                continue;
            }
            for (int i = 0; i < images.size(); i++) {
                if (imageId != null && imageId.equals(images.get(i).id)) {
                    images.remove(i);
                    saveOrUpdateDraftData(draftData);
                    return;
                }
            }
        }
    }

    /**
     * Writes the image (its uploaded address and size) back into the draft that holds it.
     */
    public synchronized void updateDraftImage(DraftImageEntity image) {
        for (DraftData draftData : query(null, null)) {
            ArrayList<DraftImageEntity> images = draftData.getImageList();
            if (images == null) {
                continue;
            }
            for (int i = 0; i < images.size(); i++) {
                if (image.id != null && image.id.equals(images.get(i).id)) {
                    images.set(i, image);
                    saveOrUpdateDraftData(draftData);
                    return;
                }
            }
        }
    }

    private synchronized List<DraftData> query(String selection, String[] args) {
        List<DraftData> result = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"data"}, selection, args, null, null, "create_time DESC");
        try {
            while (cursor.moveToNext()) {
                DraftData draftData = JSON.parseObject(cursor.getString(0), DraftData.class);
                if (draftData != null) {
                    result.add(draftData);
                }
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
