package cn.selnotia.app.android.answer

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * 答题页的题目翻页容器：一页一题。
 */
class AnswerViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewPager(context, attrs)
