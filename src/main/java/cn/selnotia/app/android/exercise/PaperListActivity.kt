/*
 * Hosts an ExamPaperFragment that lists exam papers for a label, in simulated-exam or practice
 * mode, and shows a paper label name as the title. start writes four extras, and parseIntent
 * copies them into fields. initViews then uses those fields to pick the title and the fragment
 * factory.
 */
package cn.selnotia.app.android.exercise

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import app.answer.share.AppUtils
import app.core.util.StringUtils
import app.exam.report.ExamPaperFragment
import cn.selnotia.app.android.R
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaSimpleContainerActivityBinding

class PaperListActivity : SelnotiaBaseActivity() {

    private var labelId: Long = 0
    private var relatedId: Long = 0
    private var paperLabelName: String = ""
    private var simulateExam: Boolean = false
    private lateinit var viewBinding: SelnotiaSimpleContainerActivityBinding

    companion object {
        @JvmStatic
        fun start(context: Context, labelId: Long, relatedId: Long, paperLabelName: String, simulateExam: Boolean) {
            val intent = Intent(context, PaperListActivity::class.java).apply {
                putExtra("label_id", labelId)
                putExtra("related_id", relatedId)
                putExtra("paper_label_name", paperLabelName)
                putExtra("simulate_exam", simulateExam)
            }
            AppUtils.startActivitySafely(context, intent)
        }
    }

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        labelId = intent.getLongExtra("label_id", labelId)
        relatedId = intent.getLongExtra("related_id", 0)
        // Throws if the extra is absent. start always supplies it, so intents built elsewhere must
        // supply it too.
        paperLabelName = intent.getStringExtra("paper_label_name")!!
        simulateExam = intent.getBooleanExtra("simulate_exam", false)
    }

    override fun getStatName(): String {
        return AppUtils.getQuestionLabel(labelId) + "-考试类型-" + (if (simulateExam) "真题模考" else "真题演练")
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
        // A name that StringUtils.isNotEmpty rejects falls back to the default title.
        viewBinding.titleBar.title.text = if (StringUtils.isNotEmpty(paperLabelName)) paperLabelName else "推荐试卷"

        // A positive relatedId is passed on: for example, 12 gives newInstance(labelId, 12,
        // simulateExam). A value of 0, which is the default when the extra is absent, or a
        // negative value uses the two-argument factory.
        val fragment = if (relatedId > 0) {
            ExamPaperFragment.newInstance(labelId, relatedId, simulateExam)
        } else {
            ExamPaperFragment.newInstance(labelId, simulateExam)
        }
        // Replaces the container's content on every onCreate. commitAllowingStateLoss permits the
        // commit even after state has been saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .commitAllowingStateLoss()
    }
}
