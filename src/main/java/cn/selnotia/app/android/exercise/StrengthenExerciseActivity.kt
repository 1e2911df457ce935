/*
 * Lets the user choose how many questions a strengthening round has and whether unanswered
 * questions come first, then starts the answer screen with those choices. The view model supplies
 * both the initial count and the count options, which are shown in a four-column grid.
 * questionCount is the one value shared by the grid listener and the start button: it begins at
 * the view model's initial number, and each number click overwrites it. The option to put
 * unanswered questions first lives only in tvCheck's selected flag. The user card switches between
 * a login prompt and the signed-in profile.
 */
package cn.selnotia.app.android.exercise

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.core.util.CollectionUtils
import app.image.ImageLoader
import app.exercise.adapter.QuestionNumberDelegate
import app.answer.share.AccountHelper
import app.answer.share.AppUtils
import app.answer.share.StatisticsUtils
import cn.callalin.android.account.AccountManager
import cn.callalin.android.account.data.AuthUser
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaStrengthenExerciseActivityBinding
import cn.selnotia.app.android.exercise.viewmodel.StrengthenExerciseViewModel
import me.drakeet.multitype.MultiTypeAdapter
import kotlin.jvm.JvmStatic
import me.drakeet.multitype.Items

class StrengthenExerciseActivity : SelnotiaBaseActivity() {

    private val adapter = MultiTypeAdapter()
    private var labelId = 0L
    /**
     * Replaced in initViews by the view model's initial value, so 15 holds only until then.
     */
    private var questionCount = 15
    private lateinit var binding: SelnotiaStrengthenExerciseActivityBinding
    private lateinit var viewModel: StrengthenExerciseViewModel

    override fun getStatName(): String {
        return AppUtils.getQuestionLabel(labelId) + "-强化练习"
    }

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        labelId = intent.getLongExtra("label_id", labelId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelnotiaStrengthenExerciseActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initViews()
        initData()
    }

    private fun initViews() {
        // viewModel is assigned here rather than in onCreate, so initViews must run before
        // initData, which reads it.
        viewModel = vm(this, StrengthenExerciseViewModel::class.java)
        questionCount = viewModel.getInitialQuestionNumber(labelId)

        binding.titleBar.apply {
            leftIcon.apply {
                setImageResource(R.drawable.selnotia__ic_back)
                setOnClickListener {
                    onBackPressed()
                }
            }
            title.text = "强化练习"
        }
        binding.rvOptions.layoutManager = GridLayoutManager(this, 4)
        binding.rvOptions.adapter = adapter
        // The boxed Integer class is registered because the options list holds boxed values; the
        // primitive int class would not match them.
        adapter.register(
            Int::class.javaObjectType,
            QuestionNumberDelegate(questionCount, object : QuestionNumberDelegate.QuestionNumberListener {
                override fun onNumberClick(view: View, number: Int) {
                    questionCount = number
                }
            })
        )

        binding.tvStartExercise.setOnClickListener {
            // Passes tvCheck's current selection and the last clicked count, or the initial count
            // if nothing was clicked, with 10 passed as given.
            AnswerActivity.start(
                it.context, labelId, 10,
                undoneFirst = binding.tvCheck.isSelected,
                questionCount = questionCount
            )
            StatisticsUtils.trackEvent(this@StrengthenExerciseActivity, "点击开始练习")
        }
        binding.tvCheck.setOnClickListener {
            // Flipping the selected flag is the only record of this option; nothing here saves it.
            binding.tvCheck.isSelected = !binding.tvCheck.isSelected
        }
    }

    private fun initData() {
        // The current user may be null, which selects the login-prompt branch of bindUser.
        bindUser(AccountManager.getInstance().user)
        updateQuestionCounts(viewModel.getQuestionNumberOptions(labelId))
    }

    private fun updateQuestionCounts(questionNumberOptions: List<Int>) {
        // An empty option list leaves the adapter untouched, so any grid already shown stays as it
        // was.
        if (CollectionUtils.isNotEmpty(questionNumberOptions)) {
            // A new Items list on each call replaces the adapter's content instead of appending to
            // it.
            val items: Items = Items()
            items.addAll(questionNumberOptions)
            adapter.items = items
            adapter.notifyDataSetChanged()
        }
    }

    private fun bindUser(user: AuthUser?) {
        if (user == null) {
            ImageLoader.loadResourceCropped(binding.ivAvatar, R.drawable.selnotia__ic_default_avatar, R.drawable.selnotia__ic_default_avatar, 0)
            binding.llUserInfo.setOnClickListener {
                AccountHelper.checkLogin("强化练习", object: AccountHelper.AuthCallbackAdapter() {
                    // After a successful login the card is rebound with the authenticated user, so
                    // it updates without reloading the screen.
                    override fun dispatchLogin(authUser: AuthUser) {
                        bindUser(authUser)
                    }
                })
            }
            binding.tvName.text = "立即登录"
            binding.tvDesc.text = "登录后可同步我的练习记录及错题"
            binding.tvQuestionNumberDesc.text = "根据我的选择安排练习题量"
        } else {
            ImageLoader.loadUrlCropped(binding.ivAvatar, user.avatar, R.drawable.selnotia__ic_default_avatar, 0, null)
            // Removing the listener stops a signed-in user from starting the login flow again.
            binding.llUserInfo.setOnClickListener(null)
            binding.tvName.text = user.nickname
            binding.tvDesc.text = "根据我的练习情况推送个性化题库"
            binding.tvQuestionNumberDesc.text = "请选择每次强化练习的题量"
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, labelId: Long) {
            val intent = Intent(context, StrengthenExerciseActivity::class.java)
            // The key must match the one parseIntent reads, or labelId stays 0.
            intent.putExtra("label_id", labelId)
            AppUtils.startActivitySafely(context, intent)
        }
    }
}
