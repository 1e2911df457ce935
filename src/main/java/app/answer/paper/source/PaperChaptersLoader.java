/*
 * Declares one call that loads a paper's chapters together with the current answering progress.
 * The result is declared non-null, and failures are reported through API, HTTP, internal or
 * unsupported-encoding exceptions.
 */
package app.answer.paper.source;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity;

import java.io.UnsupportedEncodingException;

import org.jetbrains.annotations.NotNull;

public interface PaperChaptersLoader {

    /**
     * 加载包含当前做题进度的试卷章节数据。
     *
     * @return {@link PaperChaptersWithCurrentEntity}
     */
    @NotNull
    PaperChaptersWithCurrentEntity loadChapters()
            throws ApiException, HttpException, InternalException, UnsupportedEncodingException;
}
