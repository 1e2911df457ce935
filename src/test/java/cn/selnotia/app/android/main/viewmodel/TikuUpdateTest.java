package cn.selnotia.app.android.main.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.arch.data.ViewState;
import app.home.TikuUpdateManager;
import app.question.QuestionDb;
import app.question.QuestionDbFileManager;
import cn.selnotia.app.android.arch.ArchApp;
import cn.selnotia.app.android.main.model.TikuPatchInfo;
import cn.selnotia.app.android.main.model.TikuReleaseInfo;
import app.answer.share.PrefsFacade;
import cn.solvotra.android.jinrongkaoshi.AppLauncher;
import cn.solvotra.android.jinrongkaoshi.Screens;
import examserver.ExamServerTest;
import io.sigpipe.jbsdiff.Diff;

/**
 * The bank update: bundled versions, md5 checks, and a gzip bsdiff patch merged onto the shipped
 * bank of label 1201 (version 1).
 */
@RunWith(RobolectricTestRunner.class)
public class TikuUpdateTest extends ExamServerTest {
    private static final long LABEL = 1201;
    private final TikuUpdateManager manager = TikuUpdateManager.instance;

    private static String md5(File file) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** Writes version 2 of the bank (one more question) and a gzip patch from version 1 to it. */
    private TikuPatchInfo makePatch(File origin) throws Exception {
        File newer = new File(RuntimeEnvironment.getApplication().getCacheDir(), "question.db.new");
        Files.copy(origin.toPath(), newer.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(newer.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("update t_config set value = '2' where name = 'version'");
        ContentValues q = new ContentValues();
        q.put("code", "1201011");
        q.put("style", 1);
        q.put("status", 0);
        db.insert("t_question", null, q);
        db.close();
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        Diff.diff(Files.readAllBytes(origin.toPath()), Files.readAllBytes(newer.toPath()), patch);
        File gz = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v2.patch.gz");
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
            out.write(patch.toByteArray());
        }
        TikuPatchInfo info = new TikuPatchInfo();
        info.setFromVersion(1);
        info.setToVersion(2);
        info.setFromMd5(md5(origin));
        info.setToMd5(md5(newer));
        info.setMd5(md5(gz));
        info.setUrl(gz.toURI().toString());
        return info;
    }

    @Test
    public void patchMergeBringsTheBankToTheNewVersion() throws Exception {
        File origin = QuestionDbFileManager.instance.resolveVersionedDbFile(LABEL, 1);
        TikuPatchInfo info = makePatch(origin);
        ViewState state = new TikuUpdateViewModel(ArchApp.getApp()).applyPatchUpdate(LABEL, info);
        assertTrue(state instanceof ViewState.ContentState);
        assertEquals(2, manager.getOriginVersion(LABEL));
        // the next open of the bank takes the new version
        QuestionDb questionDb = new QuestionDb(LABEL);
        SQLiteDatabase db = questionDb.open();
        try (Cursor c = db.rawQuery("select count(*) from t_question", null)) {
            c.moveToNext();
            assertEquals(11, c.getInt(0));
        } finally {
            questionDb.close();
        }
        assertEquals(2, manager.getCurrentVersion(LABEL));
    }

    @Test
    public void thePracticeTabMergesTheStandInsPatchOntoABankOneVersionBehind() throws Exception {
        PrefsFacade.putBoolean("show_prepare_exam", false);
        PrefsFacade.putString("prepare_exam_label_list", "[{\"groupType\":12,\"labelId\":1201,\"name\":\"江苏\"}]");
        android.app.Activity main = AppLauncher.start();
        // the check starts 2.5 s after the tab opens, then the patch is downloaded and merged
        Screens.await(3000);
        Screens.await(3000);
        assertEquals(2, manager.getOriginVersion(LABEL));
        assertEquals("已为您更新至最新题库", ((android.widget.TextView) main.findViewById(
                cn.solvotra.android.jinrongkaoshi.R.id.tv_tiku_update_notice)).getText().toString());
        QuestionDb questionDb = new QuestionDb(LABEL);
        try (Cursor c = questionDb.open().rawQuery("select count(*) from t_question where code = '1201011'", null)) {
            c.moveToNext();
            assertEquals(1, c.getInt(0));
        } finally {
            questionDb.close();
        }
    }

    @Test
    public void patchIsRefusedWhenTheLocalBankIsNotItsBase() throws Exception {
        File origin = QuestionDbFileManager.instance.resolveVersionedDbFile(LABEL, 1);
        TikuPatchInfo info = makePatch(origin);
        info.setFromMd5("0123456789abcdef0123456789abcdef");
        ViewState state = new TikuUpdateViewModel(ArchApp.getApp()).applyPatchUpdate(LABEL, info);
        assertTrue(state instanceof ViewState.ErrorState);
        assertEquals(1, manager.getOriginVersion(LABEL));
        assertFalse(QuestionDbFileManager.instance.getVersionedDbFile(LABEL, 2).exists());
    }

    @Test
    public void bundledVersionsOnlyRaiseTheOriginVersions() {
        assertEquals(1, manager.getLabelVersion(1301));
        manager.setLastVerifyVersion("an older app");
        manager.setOriginVersion(1301, 5);
        manager.setOriginVersion(LABEL, 0);
        manager.syncLabelVersions();
        assertEquals(5, manager.getOriginVersion(1301));
        assertEquals(1, manager.getOriginVersion(LABEL));
    }

    @Test
    public void downloadedReleaseCountsOnlyWhenItsMd5Matches() throws Exception {
        TikuReleaseInfo release = new TikuReleaseInfo();
        release.setVersion(3);
        File file = manager.createReleaseFile(LABEL, release);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        release.setMd5("5289df737df57326fcdd22597afb1fac");
        assertEquals(file, manager.findReleaseFile(LABEL, release));
        release.setMd5("00000000000000000000000000000000");
        assertNull(manager.findReleaseFile(LABEL, release));
    }
}
