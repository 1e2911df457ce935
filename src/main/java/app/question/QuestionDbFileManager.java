/*
 * Locates and provisions question database files for each label, in a databases folder named by
 * label id beside the app's files directory. Versioned copies are named question.db followed by a
 * dot and the version. resolveVersionedDbFile returns an existing copy. When no copy exists but
 * the version equals the one TikuUpdateManager reports for the label, it first fills the copy from
 * the bundled asset.
 */
package app.question;

import app.debug.tools.DisplayUtils;
import app.core.utils.Logger;
import app.home.TikuUpdateManager;

import cn.selnotia.app.android.arch.ArchApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QuestionDbFileManager {
    public static final QuestionDbFileManager instance = new QuestionDbFileManager();

    public String assetPath(long labelId) {
        return "db/question_" + labelId + ".db";
    }

    /**
     * 获取数据库文件
     *
     * @param labelId
     */
    @NotNull
    public File getQuestionDbFile(long labelId) {
        return new File(getDbDirectory(labelId), "question.db");
    }

    @NotNull
    public File getDbDirectory(long labelId) {
        File parentFile = ArchApp.getApp().getFilesDir().getParentFile();
        File dbDir = new File(parentFile, "/databases/" + labelId + "/");
        // Runs on each path lookup, so the folder is created on demand; the mkdirs result is not
        // checked.
        dbDir.mkdirs();
        return dbDir;
    }

    @NotNull
    public File getTempDbFile(long labelId) {
        return new File(getDbDirectory(labelId), "question.db.temp");
    }

    /**
     * 将assets数据库拷贝到本地
     *
     * @param dbFile 将assets数据库拷贝到本地的地址
     */
    public void copyAssetToFile(long labelId, @NotNull File dbFile) {
        // Failures are logged and swallowed, and the partial file is removed, so after a failed
        // copy the file is missing.
        dbFile.getParentFile().mkdirs();

        // Both streams close when the block ends, on success or failure.
        try (InputStream inputStream = ArchApp.getApp().getAssets().open(assetPath(labelId));
             FileOutputStream fos = new FileOutputStream(dbFile)) {
            DisplayUtils.copyStream(inputStream, fos);
            fos.flush();
        } catch (Exception e) {
            Logger.error("QuestionDbFileManager", "Copy db file failed", e);
            dbFile.delete();
        }
    }

    public File getVersionedDbFile(long labelId, long version) {
        return new File(getDbDirectory(labelId), "question.db." + version);
    }

    @Nullable
    public File resolveVersionedDbFile(long labelId, long version) {
        File dbFile = getVersionedDbFile(labelId, version);
        if (dbFile.exists()) {
            return dbFile;
        }
        // Example: version 12 with no file and a label version of 12 copies the asset and returns
        // the file, while a label version of 13 returns null. The file is returned even when the
        // copy failed.
        if (version == TikuUpdateManager.instance.getLabelVersion(labelId)) {
            copyAssetToFile(labelId, dbFile);
            Logger.debug("QuestionDBFileManager", "origin file is not exit " + labelId + ", " + version);
            return dbFile;
        }
        return null;
    }

    public void deleteVersionedDbFile(long labelId, long version) {
        DisplayUtils.deleteFile(getVersionedDbFile(labelId, version));
    }

    public void replaceVersionedDbFile(long labelId, long version, @NotNull File newDbFile) throws IOException {
        File oldVersionedDbFile = getVersionedDbFile(labelId, version);
        // Copies newDbFile over the versioned path; an IOException from the copy reaches the
        // caller.
        DisplayUtils.copyFile(newDbFile, oldVersionedDbFile);
    }

}
