/*
 * Renders HTML and marked-up correction text into TextViews. appendHtml parses right away when the
 * view already has a settled layout; otherwise it waits for HtmlLayoutListener to get a real
 * width. setHtml parses at once with a width the caller gives, so it works before layout. When a
 * statementBuilder is given, the parsed content is appended to it and the builder becomes the
 * text. appendCorrection waits for the first pre-draw. It then inserts score markers, shifts every
 * highlighted range to match, and applies colour, underline and tip spans in one pass.
 */
@file:JvmName("HtmlTextKt")

package app.answer.share

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import app.core.util.ToastUtils
import app.html.TipsSpan
import app.answer.share.AppUtils.formatFloat
import app.html.method.HtmlMovementMethod
import app.html.span.HtmlImageGetter
import app.html.span.HtmlParser
import app.html.span.ImageTagHandler
import cn.selnotia.app.android.R
import cn.selnotia.app.android.arch.ArchApp
import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity
import cn.selnotia.app.android.widget.ColoredUnderlineSpan

fun TextView.appendHtml(
    content: String,
    questionHost: ImageTagHandler.QuestionHost? = null,
    invertDark: Boolean = false,
    statementBuilder: SpannableStringBuilder? = null
) {
    movementMethod = HtmlMovementMethod.getInstance()
    // 绑定文本前先判断是否进行了布局,若未布局则先执行布局，然后改变逻辑
    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
        // measuredWidth is reliable here only because the view is laid out and has no layout
        // pending; images are sized against it.
        val formatContent = HtmlParser.fromHtml(
            content, HtmlImageGetter(this),
            ImageTagHandler(questionHost), measuredWidth, textSize.toInt(), invertDark
        )
        ToastUtils.post(object : Runnable {
            override fun run() {
                if (statementBuilder != null) {
                    statementBuilder.append(formatContent)
                    text = statementBuilder
                } else {
                    text = formatContent
                }
            }
        })
    } else {
        // The listener does the same parse once the width is known, then removes itself.
        addOnLayoutChangeListener(
            HtmlLayoutListener(
                this, content, questionHost, invertDark, statementBuilder
            )
        )
    }
}

fun TextView.setHtml(
    content: String,
    questionHost: ImageTagHandler.QuestionHost? = null,
    invertDark: Boolean = false,
    width: Int,
    statementBuilder: SpannableStringBuilder? = null
) {
    movementMethod = HtmlMovementMethod.getInstance()
    // The width comes from the caller rather than from measurement, so it can be zero or stale if
    // the caller passes a bad value.
    val formatContent = HtmlParser.fromHtml(
        content, HtmlImageGetter(this),
        ImageTagHandler(questionHost), width, textSize.toInt(), invertDark
    )
    if (statementBuilder != null) {
        statementBuilder.append(formatContent)
        text = statementBuilder
    } else {
        text = formatContent
    }
}

/**
 * The same with the width as the widest an image may be; without clickable, links don't take
 * touches.
 */
fun TextView.setHtml(content: String, clickable: Boolean, maxWidth: Int) {
    // The argument is named because the parameters before it have defaults; questionHost stays
    // null and invertDark stays false.
    setHtml(content, width = maxWidth)
    if (!clickable) {
        // A null movement method stops link spans from reacting to touches.
        movementMethod = null
    }
}

/** The same, for callers that hand the TextView in first; the tips' text size may be any number. */
@JvmName("appendCorrectionTo")
fun appendCorrection(
    textView: TextView,
    content: String,
    keyWords: MutableList<CorrectionDetailEntity.KeyWord>?,
    scoringWords: MutableList<CorrectionDetailEntity.ScoringWord>?,
    scale: Number
) = textView.appendCorrection(content, keyWords, scoringWords, scale.toFloat())

fun TextView.appendCorrection(
    content: String,
    keyWords: MutableList<CorrectionDetailEntity.KeyWord>?,
    scoringWords: MutableList<CorrectionDetailEntity.ScoringWord>?,
    scale: Float
) {
    // Runs once, just before the next draw, when measuredWidth is known for the TipsSpan maximum
    // width.
    OneShotPreDrawListener.add(this, object : Runnable {
        override fun run() {
            val statementBuilder = SpannableStringBuilder(content)
            val textWidth = measuredWidth
            // The lists are sorted by offset and their extras are reset on every call, because the
            // insertion loop below mutates these shared entities. Without the reset, a second call
            // would shift the ranges twice.
            keyWords?.let {
                if (it.size > 1) {
                    it.sortWith(KeyWordOffsetComparator())
                }
                it.forEach {
                    it.extraOffset = 0
                    it.extraLength = 0
                }
            }
            scoringWords?.let {
                if (it.size > 1) {
                    it.sortWith(ScoringWordOffsetComparator())
                }
                it.forEach {
                    it.extraOffset = 0
                    it.extraLength = 0
                }
            }
            // 在每个得分词末尾复制一个字符，用于放置分数提示，并顺延其后各词的位置
            scoringWords?.forEach {
                // Points at the word's current last character. For example, offset 4 with length 3
                // and no extras gives 6. The copy lands at 6, the original moves to 7, and the
                // word grows to span 4 to 8. Each scoring word must have a length of at least 1
                // and lie inside content, or this index falls outside the builder.
                val insertPos =
                    it.offset + it.extraOffset + it.length + it.extraLength - 1
                statementBuilder.insert(
                    insertPos, statementBuilder[insertPos].toString()
                )
                it.extraLength++
                keyWords?.forEach { keyword ->
                    if (keyword.offset + keyword.extraOffset >= insertPos) {
                        keyword.extraOffset++
                    } else if (keyword.offset + keyword.extraOffset + keyword.length + keyword.extraLength > insertPos) {
                        keyword.extraLength++
                    }
                }
                // Other scoring words get the same adjustment. The current one is skipped because
                // its extraLength was already bumped above.
                scoringWords.forEach { scoringWordSecond ->
                    if (scoringWordSecond != it) {
                        if (scoringWordSecond.offset + scoringWordSecond.extraOffset >= insertPos) {
                            scoringWordSecond.extraOffset++
                        } else if (scoringWordSecond.offset + scoringWordSecond.extraOffset + scoringWordSecond.length + scoringWordSecond.extraLength > insertPos) {
                            scoringWordSecond.extraLength++
                        }
                    }
                }
            }
            keyWords?.forEach {
                val color = ResourcesCompat.getColor(
                    ArchApp.getApp().resources, R.color.selnotia__red, null
                )
                // The final range is the original offset and length plus whatever the insertions
                // added before and inside it.
                val indexStart = it.offset + it.extraOffset
                val indexEnd = indexStart + it.length + it.extraLength
                statementBuilder.setSpan(
                    ForegroundColorSpan(color),
                    indexStart, indexEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            scoringWords?.forEach {
                val color = ResourcesCompat.getColor(
                    ArchApp.getApp().resources, R.color.selnotia__red, null
                )
                // In the example above, indexStart is 4 and indexEnd is 8.
                val indexStart = it.offset + it.extraOffset
                val indexEnd = indexStart + it.length + it.extraLength
                statementBuilder.setSpan(
                    ColoredUnderlineSpan(color),
                    indexStart, indexEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val score = formatFloat(it.score) + "分"
                // The tip covers the single character at indexEnd - 2, which is index 6 in the
                // example and holds the inserted copy. The score text is the formatted score
                // followed by 分.
                statementBuilder.setSpan(
                    TipsSpan(score, textScale = scale, maxWidth = textWidth),
                    indexEnd - 2, indexEnd - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Assigning the builder replaces any previous text; unlike appendHtml, nothing is
            // appended.
            text = statementBuilder
        }
    })
}
