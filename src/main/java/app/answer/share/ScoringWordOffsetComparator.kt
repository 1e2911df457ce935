/*
 * Orders scoring words by ascending offset, so each marker insertion shifts only the words that
 * follow it.
 */
package app.answer.share

import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity

internal class ScoringWordOffsetComparator : Comparator<CorrectionDetailEntity.ScoringWord> {
    override fun compare(a: CorrectionDetailEntity.ScoringWord, b: CorrectionDetailEntity.ScoringWord): Int =
        compareValues(a.offset, b.offset)
}
