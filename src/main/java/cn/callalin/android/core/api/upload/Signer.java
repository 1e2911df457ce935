package cn.callalin.android.core.api.upload;

import sdk.core.android.common.http.progress.ProgressListener;

/**
 * What a file upload of {@link FileUploadApi} reports its progress to.
 */
public interface Signer extends ProgressListener {
}
