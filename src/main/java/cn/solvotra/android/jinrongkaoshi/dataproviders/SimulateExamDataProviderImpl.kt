/*
 * Loads a simulated-exam paper for the label named in the args. It tries local storage first and
 * falls back to a remote loader. It returns the paper together with the loader that produced it.
 */
package cn.solvotra.android.jinrongkaoshi.dataproviders

import android.os.Bundle
import androidx.annotation.WorkerThread
import app.answer.paper.source.XingCePaperProvider
import answer.paper.LocalExamPaperLoader
import answer.paper.RemotePaperLoader
import answer.paper.RemotePaperWithIdLoader
import cn.callalin.android.core.api.exception.InternalException
import cn.selnotia.app.android.exercise.viewmodel.SimulateExamViewModel
import cn.selnotia.app.android.model.entity.answer.BasePaper
import cn.selnotia.app.android.model.entity.answer.XingCePaper

class SimulateExamDataProviderImpl(args: Bundle) : SimulateExamViewModel.DataProvider(args) {

    /**
     * If "label_id" is missing from the bundle, Bundle.getLong gives 0.
     */
    private val labelId = args.getLong("label_id")

    @WorkerThread
    @Throws(InternalException::class)
    override fun getDataAndCorrespondingDataSource(paperId: Long): Pair<BasePaper?, Any?> {
        var paper: XingCePaperProvider = LocalExamPaperLoader(labelId, paperId)
        // runCatching catches any failure of the local load, not just a missing paper. The remote
        // attempt then replaces paper, so the pair's second value is whichever loader succeeded. A
        // failure in the remote load is not caught.
        return runCatching<XingCePaper> {
            paper.getPaper()
        }.getOrElse {
            // A paperId above 0 fetches that paper by id; 0 or less fetches one chosen for the
            // label.
            paper = if (paperId > 0) {
                RemotePaperWithIdLoader(labelId, paperId, true)
            } else {
                RemotePaperLoader(labelId, true)
            }
            paper.getPaper()
        } to paper
    }
}
