/*
 * Presents past-exam questions for one label in a tabbed pager, in simulated-exam or practice
 * mode. parseIntent fills labelId and the mode flag. These then set the title, the statistics name
 * and the pages of ExercisePagerAdapter, and a SelnotiaNavigator ties the tab view to the pager.
 * Tab shows are recorded once at setup and again on each page selection.
 */
package cn.selnotia.app.android.exercise

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewpager.widget.ViewPager
import app.answer.share.AppUtils
import app.answer.share.StatisticsUtils
import app.exercise.pager.ExercisePagerAdapter
import cn.selnotia.app.android.R
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaPastQuestionActivityBinding
import cn.selnotia.app.android.widget.SelnotiaNavigator

class PastQuestionActivity : SelnotiaBaseActivity() {

    private lateinit var viewBinding: SelnotiaPastQuestionActivityBinding
    private var simulateExam: Boolean = false
    private var labelId: Long = 0

    companion object {
        @JvmStatic
        fun start(context: Context, labelId: Long, simulateExam: Boolean) {
            val intent = Intent(context, PastQuestionActivity::class.java).apply {
                putExtra("label_id", labelId)
                putExtra("simulate_exam", simulateExam)
            }
            AppUtils.startActivitySafely(context, intent)
        }
    }

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        labelId = intent.getLongExtra("label_id", 0)
        simulateExam = intent.getBooleanExtra("simulate_exam", false)
    }

    override fun getStatName(): String {
        // For example, simulateExam false gives the label plus "-真题演练".
        return AppUtils.getQuestionLabel(labelId) + "-" + (if (simulateExam) "真题模考" else "真题演练")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = SelnotiaPastQuestionActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
        initViews()
    }

    fun initViews() {
        viewBinding.titleBar.leftIcon.setImageResource(R.drawable.selnotia__ic_back)
        viewBinding.titleBar.leftIcon.setOnClickListener { onBackPressed() }
        viewBinding.titleBar.title.text = if (simulateExam) "真题模考" else "真题演练"
        
        viewBinding.pager.adapter = ExercisePagerAdapter(supportFragmentManager, labelId, simulateExam)
        viewBinding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Position 0 records the recommended-papers show; any other position records the
                // all-papers show.
                StatisticsUtils.trackEvent(this@PastQuestionActivity, if (position == 0) "推荐试卷tab展现" else "全部试卷tab展现")
            }
        })
        // Records the page showing at setup, because no page change has reported it yet.
        StatisticsUtils.trackEvent(this, if (viewBinding.pager.currentItem == 0) "推荐试卷tab展现" else "全部试卷tab展现")

        // Created after the adapter is set, so the indicator is bound to a pager that already has
        // its pages.
        val delegate = SelnotiaNavigator(this)
        delegate.bindIndicator(viewBinding.tab, viewBinding.pager)
    }
}
