/*
 * Tracks question-bank versions per label id. Bundled versions are parsed from a JSON asset into
 * labelVersions, and origin, current and last-verified values persist in one preference file.
 * syncLabelVersions must run before getLabelVersion returns non-zero values, and on each new app
 * version name it raises the stored origin versions to the bundled ones. The file helpers name
 * release, patch and decompress files by version inside the label's database directory. The find
 * methods accept an existing file only when its hex digest equals the expected md5 value, and the
 * create methods replace any existing file with an empty one.
 */
package app.home;

import android.app.Application;

import app.lib.android.core.crypto.Digests;
import base.codec.HexUtils;
import base.util.SystemUtils;

import cn.selnotia.app.android.arch.ArchApp;
import cn.selnotia.app.android.main.model.TikuLabelVersion;
import cn.selnotia.app.android.main.model.TikuPatchInfo;
import cn.selnotia.app.android.main.model.TikuReleaseInfo;

import app.question.QuestionDbFileManager;
import app.util.PreferenceUtils;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TikuUpdateManager {
    /**
     * Per-label keys append the label id to a prefix, so label 12 uses current_version_12 and
     * origin_version_12.
     */
    private static final String KEY_CURRENT_VERSION = "current_version_";
    private static final String KEY_LAST_VERIFY_VERSION = "last_verify_version";
    private static final String KEY_ORIGIN_VERSION = "origin_version_";
    private static final String NAME = "selnotia__tiku_update";
    public static final TikuUpdateManager instance = new TikuUpdateManager();
    /**
     * Filled only by syncLabelVersions and empty until it runs.
     */
    public static final Map<Long, Long> labelVersions = new LinkedHashMap();

    // Reads the bundled label versions; yields an empty string on any failure.
    public final String readAssetVersions() {
        Object result;
        try {
            Application app = ArchApp.getApp();
            Intrinsics.checkExpressionValueIsNotNull((Object) app, "ArchApp.getApp()");
            InputStream inputStream = app.getAssets().open("db/tiku_db_versions.json");
            String text;
            try {
                Intrinsics.checkExpressionValueIsNotNull((Object) inputStream, "inputStream");
                Charset charset = Charset.forName("utf-8");
                Intrinsics.checkExpressionValueIsNotNull((Object) charset, "Charset.forName(\"utf-8\")");
                text = TextStreamsKt.readText(new InputStreamReader(inputStream, charset));
            } catch (Throwable th) {
                // Closes the stream while keeping the read failure as the primary error
                CloseableKt.closeFinally(inputStream, th);
                throw th;
            }
            // Closes on the success path; the inner catch closes the stream itself before
            // rethrowing into the outer catch.
            CloseableKt.closeFinally(inputStream, (Throwable) null);
            result = text;
        } catch (Throwable th) {
            result = null;
        }
        if (result != null) {
            return (String) result;
        }
        return "";
    }

    public final String getLastVerifyVersion() {
        // The empty default differs from any non-empty app version name, so on a fresh install the
        // first sync runs the origin update.
        String lastVerifyVersion = PreferenceUtils.getString(NAME, KEY_LAST_VERIFY_VERSION, "");
        Intrinsics.checkExpressionValueIsNotNull((Object) lastVerifyVersion, "PreferenceUtils.getStrin\u2026_LAST_VERIFY_VERSION, \"\")");
        return lastVerifyVersion;
    }

    public final void setLastVerifyVersion(String versionName) {
        PreferenceUtils.putString(NAME, KEY_LAST_VERIFY_VERSION, versionName);
    }

    /**
     * Returns 0 for a label whose origin version was never stored.
     */
    public final long getOriginVersion(long labelId) {
        return PreferenceUtils.getLong(NAME, KEY_ORIGIN_VERSION + labelId, 0L);
    }

    public final void setOriginVersion(long labelId, long version) {
        PreferenceUtils.putLong(NAME, KEY_ORIGIN_VERSION + labelId, version);
    }

    public final long getCurrentVersion(long labelId) {
        return PreferenceUtils.getLong(NAME, KEY_CURRENT_VERSION + labelId, 0L);
    }

    public final void setCurrentVersion(long labelId, long version) {
        PreferenceUtils.putLong(NAME, KEY_CURRENT_VERSION + labelId, version);
    }

    /**
     * Returns 0 for labels absent from the asset or when syncLabelVersions has not yet run.
     */
    public final long getLabelVersion(long labelId) {
        Long l = labelVersions.get(Long.valueOf(labelId));
        return l != null ? l.longValue() : 0L;
    }

    // Returns the downloaded release file only if its MD5 matches the release info.
    @Nullable
    public final File findReleaseFile(long labelId, @NotNull TikuReleaseInfo releaseInfo) throws IOException {
        Intrinsics.checkParameterIsNotNull(releaseInfo, "releaseInfo");
        // The name comes from the release version, so version 7 gives version_7.release.
        // createReleaseFile builds the same name, so a file it creates is the one checked here.
        String str = "version_" + releaseInfo.getVersion() + ".release";
        File file = new File(QuestionDbFileManager.instance.getDbDirectory(labelId), str);
        // The file is hashed only when it exists, since && short-circuits; a differing digest
        // returns null, and a read error propagates as IOException.
        if (file.exists() && Intrinsics.areEqual((Object) HexUtils.toHex(Digests.digest(new FileInputStream(file))), (Object) releaseInfo.getMd5())) {
            return file;
        }
        return null;
    }

    @NotNull
    public final File createReleaseFile(long labelId, @NotNull TikuReleaseInfo releaseInfo) throws IOException {
        Intrinsics.checkParameterIsNotNull(releaseInfo, "releaseInfo");
        String str = "version_" + releaseInfo.getVersion() + ".release";
        File file = new File(QuestionDbFileManager.instance.getDbDirectory(labelId), str);
        // Deletes any file left at this name so the caller gets a fresh empty file.
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        return file;
    }

    // Returns the downloaded patch file only if its MD5 matches the patch info.
    @Nullable
    public final File findPatchFile(long labelId, @NotNull TikuPatchInfo patchInfo) throws IOException {
        Intrinsics.checkParameterIsNotNull(patchInfo, "patchInfo");
        // Patch files are named by target version, so toVersion 9 gives version_9.patch.
        String str = "version_" + patchInfo.getToVersion() + ".patch";
        File file = new File(QuestionDbFileManager.instance.getDbDirectory(labelId), str);
        if (file.exists() && Intrinsics.areEqual((Object) HexUtils.toHex(Digests.digest(new FileInputStream(file))), (Object) patchInfo.getMd5())) {
            return file;
        }
        return null;
    }

    @NotNull
    public final File createPatchFile(long labelId, @NotNull TikuPatchInfo patchInfo) throws IOException {
        Intrinsics.checkParameterIsNotNull(patchInfo, "patchInfo");
        String str = "version_" + patchInfo.getToVersion() + ".patch";
        File file = new File(QuestionDbFileManager.instance.getDbDirectory(labelId), str);
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        return file;
    }

    @NotNull
    public final File createDecompressFile(long labelId, @NotNull TikuPatchInfo patchInfo) throws IOException {
        Intrinsics.checkParameterIsNotNull(patchInfo, "patchInfo");
        // For toVersion 9 this is version_9.patch.decompress, beside version_9.patch in the same
        // directory.
        String str = "version_" + patchInfo.getToVersion() + ".patch.decompress";
        File file = new File(QuestionDbFileManager.instance.getDbDirectory(labelId), str);
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        return file;
    }

    // Loads bundled label versions and, once per app version, raises the stored origin versions to them.
    public final void syncLabelVersions() {
        try {
            // Clearing first drops labels no longer in the asset; a parse failure then leaves the
            // map empty.
            labelVersions.clear();
            List<TikuLabelVersion> labelVersionList = JSON.parseArray(instance.readAssetVersions(), TikuLabelVersion.class);
            Intrinsics.checkExpressionValueIsNotNull((Object) labelVersionList, "JSON.parseArray(getAsset\u2026LabelVersion::class.java)");
            for (TikuLabelVersion it : labelVersionList) {
                Map<Long, Long> map = labelVersions;
                Intrinsics.checkExpressionValueIsNotNull((Object) it, "it");
                // A label listed twice keeps the version from its last entry.
                map.put(Long.valueOf(it.getLabelId()), Long.valueOf(it.getVersion()));
            }
            // The double negation returns early when the stored last-verify value equals the
            // current app version name, so the origin update below runs once per app version.
            if (!(!Intrinsics.areEqual((Object) instance.getLastVerifyVersion(), (Object) SystemUtils.getVersionName()))) {
                return;
            }
            for (Map.Entry<Long, Long> entry : labelVersions.entrySet()) {
                // Versions only rise: bundled 5 over stored 3 stores 5, but a stored 8 stays 8,
                // and labels missing from the asset are untouched.
                if (entry.getValue().longValue() > instance.getOriginVersion(entry.getKey().longValue())) {
                    instance.setOriginVersion(entry.getKey().longValue(), entry.getValue().longValue());
                }
            }
            TikuUpdateManager tikuUpdateManager = instance;
            String versionName = SystemUtils.getVersionName();
            Intrinsics.checkExpressionValueIsNotNull((Object) versionName, "SystemUtils.getVersionName()");
            // Stored last, so if an origin write throws, the next sync repeats the whole pass.
            tikuUpdateManager.setLastVerifyVersion(versionName);
        } catch (Throwable th) {
        }
    }
}
