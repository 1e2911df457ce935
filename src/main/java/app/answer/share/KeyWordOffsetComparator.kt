/*
 * Orders key words by ascending offset, so appendCorrection processes insertions from left to
 * right.
 */
package app.answer.share

import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity

internal class KeyWordOffsetComparator : Comparator<CorrectionDetailEntity.KeyWord> {
    override fun compare(a: CorrectionDetailEntity.KeyWord, b: CorrectionDetailEntity.KeyWord): Int =
        compareValues(a.offset, b.offset)
}
