/*
 * Shows a two-tab screen for one question label, with an exam report tab and a ranking tab. Radio
 * tabs drive a view pager whose pages come from ResultPagerAdapter. The label id comes from the
 * intent and feeds both the adapter and the statistics name. Page shows are recorded through
 * StatisticsUtils once at setup and again each time a page is selected. The related_id extra picks
 * the starting tab.
 */
package cn.selnotia.app.android.exercise

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewpager.widget.ViewPager
import app.answer.share.AppUtils
import app.answer.share.StatisticsUtils
import app.exercise.pager.ResultPagerAdapter
import cn.selnotia.app.android.R
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaCommonRadioGroupTabActivityBinding

class ExamReportAndRankActivity : SelnotiaBaseActivity() {

    companion object {}

    private var labelId: Long = 0
    private lateinit var viewBinding: SelnotiaCommonRadioGroupTabActivityBinding

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        labelId = intent.getLongExtra("label_id", labelId)
    }

    override fun getStatName(): String {
        return AppUtils.getQuestionLabel(labelId) + "-成绩排行"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = SelnotiaCommonRadioGroupTabActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
        initViews()
    }

    fun initViews() {
        viewBinding.leftIcon.setImageResource(R.drawable.selnotia__ic_back)
        viewBinding.leftIcon.setOnClickListener { onBackPressed() }

        viewBinding.leftTab.text = "成绩单"
        // Acts only on the newly checked tab. The radio group also reports the tab being
        // unchecked, which would otherwise move the pager back.
        viewBinding.leftTab.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) viewBinding.viewPager.currentItem = 0
        }

        viewBinding.rightTab.text = "排行榜"
        viewBinding.rightTab.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) viewBinding.viewPager.currentItem = 1
        }

        viewBinding.viewPager.adapter = ResultPagerAdapter(supportFragmentManager, labelId)
        viewBinding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                StatisticsUtils.trackEvent(this@ExamReportAndRankActivity, if (position == 0) "成绩单tab页展现" else "排行榜tab页展现")
            }
        })
        // Records the page that is current before the tab is picked below. If that pick moves to
        // page 1, onPageSelected records the ranking show as well.
        StatisticsUtils.trackEvent(this, if (viewBinding.viewPager.currentItem == 0) "成绩单tab页展现" else "排行榜tab页展现")
        viewBinding.viewPager.setScrollable(false)

        // related_id 1 opens the ranking tab, anything else the report tab
        val relatedId = intent.getIntExtra("related_id", 0)
        viewBinding.radioGroup.check(if (relatedId == 1) viewBinding.rightTab.id else viewBinding.leftTab.id)
    }
}
