/*
 * Hosts one favorites list fragment for a question label below a title bar, with a right icon that
 * clears all favorites after a confirmation dialog. The fragment is built from labelId and placed
 * in the container, and the same instance is handed to the clear listener. The view model's
 * favorite count switches the clear icon on when the count is above zero and off at zero.
 * Confirming the dialog hands the clearing to the fragment's onAction.
 */
package cn.selnotia.app.android.exercise

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import cn.selnotia.app.android.R
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaSimpleContainerActivityBinding
import answer.editor.CommonDialog
import cn.selnotia.app.android.model.entity.exercise.QuestionFavoriteCountData
import app.exam.report.DismissClickListener
import app.exam.report.QuestionFavoriteFragment
import app.exam.report.RankDialogMarker
import app.exercise.viewmodel.QuestionCountViewModel
import app.answer.share.AppUtils

class QuestionFavoriteActivity : SelnotiaBaseActivity(), RankDialogMarker {

    /**
     * Starts at 0 and is replaced by the "label_id" extra in parseIntent.
     */
    private var labelId: Long = 0L

    private lateinit var binding: SelnotiaSimpleContainerActivityBinding

    private lateinit var viewModel: QuestionCountViewModel

    /**
     * Joins the label text for the current labelId with a fixed suffix, so the name follows
     * whatever labelId holds when it is called.
     */
    override fun getStatName(): String {
        return AppUtils.getQuestionLabel(labelId) + "-收藏题目"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelnotiaSimpleContainerActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // Both steps write to binding.titleBar, so binding must be inflated first, as it is above.
        initViews()
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel = vm(this, QuestionCountViewModel::class.java)
        // Bound to this activity's lifecycle, so each new count re-runs the icon check.
        viewModel.getFavoriteCountData().observe(this) { data ->
            updateRightIconState(data)
        }
    }

    private fun updateRightIconState(data: QuestionFavoriteCountData) {
        // For example, totalCount 0 disables the clear icon and 3 enables it.
        binding.titleBar.rightIcon.isEnabled = data.totalCount > 0
    }

    private fun initViews() {
        val fragment: QuestionFavoriteFragment = QuestionFavoriteFragment.newInstance(labelId)
        // replace leaves this fragment as the container's only content, and
        // commitAllowingStateLoss does not throw if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss()
        binding.titleBar.leftIcon.setImageResource(R.drawable.selnotia__ic_back)
        binding.titleBar.leftIcon.setOnClickListener { onBackPressed() }
        binding.titleBar.title.text = "收藏夹"
        binding.titleBar.rightIcon.setImageResource(R.drawable.selnotia__ic_clean_selector)
        binding.titleBar.rightIcon.setOnClickListener(ClearClickListener(this, fragment))
    }

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        // Passing labelId as the default keeps the current value when the extra is absent.
        labelId = intent.getLongExtra("label_id", labelId)
    }

    private class ClearClickListener(
        private val activity: QuestionFavoriteActivity,
        private val fragment: QuestionFavoriteFragment
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            val builder = CommonDialog.DialogBuilder(view.context)
            builder.setTitle("清空收藏")
            builder.setMessage("确定清空所有的收藏吗？")
            builder.setNegativeButton("取消", DismissClickListener.INSTANCE)
            builder.setPositiveButton("清空", ConfirmClearListener())
            // With both flags false, the dialog closes only through its buttons.
            builder.setCancelable(false)
            builder.setCanceledOnTouchOutside(false)
            builder.show()
        }

        /**
         * Declared inner so it can reach the enclosing listener's fragment.
         */
        private inner class ConfirmClearListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                fragment.onAction()
            }
        }
    }

    companion object
}
