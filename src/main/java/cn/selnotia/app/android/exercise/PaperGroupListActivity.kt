/*
 * Hosts a PaperLabelFragment that lists paper groups for a label, in either simulated-exam or
 * practice mode. start packs the label, the group id and the mode into the intent. parseIntent
 * reads the label and the mode into fields. The group id is read straight from the intent when the
 * fragment is built and copied into the fragment's arguments.
 */
package cn.selnotia.app.android.exercise

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import app.answer.share.AppUtils
import app.core.util.StringUtils
import app.exam.report.PaperLabelFragment
import cn.selnotia.app.android.R
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaSimpleContainerActivityBinding

class PaperGroupListActivity : SelnotiaBaseActivity() {

    private lateinit var viewBinding: SelnotiaSimpleContainerActivityBinding
    private var labelId: Long = 0
    private var simulateExam: Boolean = false
    private var title: String = ""

    companion object {
        @JvmStatic
        fun start(context: Context, labelId: Long, relatedId: Long, simulateExam: Boolean) {
            val intent = Intent(context, PaperGroupListActivity::class.java).apply {
                putExtra("label_id", labelId)
                // Stored as a Long. initViews reads it with getLongExtra, which would yield 0 if
                // the stored type changed.
                putExtra("related_id", relatedId)
                putExtra("simulate_exam", simulateExam)
            }
            AppUtils.startActivitySafely(context, intent)
        }
    }

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        labelId = intent.getLongExtra("label_id", labelId)
        simulateExam = intent.getBooleanExtra("simulate_exam", false)
    }

    override fun getStatName(): String {
        // The mode picks the statistics segment: for example, simulateExam true gives the label
        // plus "-真题模考-全部试卷tab".
        return AppUtils.getQuestionLabel(labelId) + "-" + (if (simulateExam) "真题模考" else "真题演练") + "-全部试卷tab"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = SelnotiaSimpleContainerActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
        initViews()
    }

    fun initViews() {
        viewBinding.titleBar.leftIcon.setImageResource(R.drawable.selnotia__ic_back)
        viewBinding.titleBar.leftIcon.setOnClickListener { onBackPressed() }
        viewBinding.titleBar.title.text = if (StringUtils.isNotEmpty(title)) title else "推荐试卷"

        val fragment = PaperLabelFragment.newInstance(labelId, simulateExam)
        // The group whose sub-groups the page lists, handed on to the list's data provider.
        fragment.arguments?.putLong("related_id", intent.getLongExtra("related_id", 0))
        // Each onCreate builds a new fragment and replaces whatever the container holds.
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .commitAllowingStateLoss()
    }
}
