/*
 * Shows the wrong-answer list and the favorites list for one question label as two pager pages,
 * chosen by two radio tabs, with one clear icon that acts on the page being shown. A checked tab
 * sets the pager's current item. The view model's two counts each set the icon's enabled state,
 * but only while their own page is current, and a page change re-reads the stored count for the
 * new page. Confirming the clear dialog asks the adapter for the current page's fragment and calls
 * onAction on it if it is an ActionCallback. start packs the label and starting tab into the
 * launch intent.
 */
package cn.selnotia.app.android.exercise

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaCommonRadioGroupTabActivityBinding
import answer.editor.CommonDialog
import cn.selnotia.app.android.model.entity.exercise.QuestionFavoriteCountData
import cn.selnotia.app.android.model.entity.exercise.QuestionWrongCountData
import app.exam.report.ActionCallback
import app.exam.report.LoginClickListener
import app.exam.report.QuestionFavoriteFragment
import app.exam.report.QuestionWrongFragment
import app.exam.report.RankDialogMarker
import app.exercise.viewmodel.QuestionCountViewModel
import app.answer.share.AppUtils

class QuestionWrongAndFavoriteActivity : SelnotiaBaseActivity(), RankDialogMarker {

    private var labelId: Long = 0L

    private lateinit var binding: SelnotiaCommonRadioGroupTabActivityBinding

    /**
     * Set in initViews; the clear dialog reaches it through the activity reference to look up the
     * current fragment.
     */
    private lateinit var adapter: FragmentPagerAdapter

    private lateinit var viewModel: QuestionCountViewModel

    override fun getStatName(): String {
        return AppUtils.getQuestionLabel(labelId) + "-错题收藏"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = SelnotiaCommonRadioGroupTabActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // Must come before initViews: the radioGroup.check at the end of initViews can move the
        // pager, which fires onPageSelected, and that reads viewModel.
        observeViewModel()
        initViews()
    }

    /**
     * Has two fixed pages: position 0 is titled as the wrong-answer page, and any other position
     * as the favorites page.
     */
    class TabPagerAdapter(
        private val fragmentList: ArrayList<Fragment>,
        fragmentManager: FragmentManager,
        behavior: Int,
        private val activity: QuestionWrongAndFavoriteActivity
    ) : FragmentPagerAdapter(fragmentManager, behavior) {
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            // The count stays 2 whatever the list size, so fragmentList must hold at least two
            // fragments, in wrong-answer then favorites order.
            return 2
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) "错题本" else "收藏夹"
        }
    }

    fun initViews() {
        binding.leftIcon.setImageResource(R.drawable.selnotia__ic_back)
        binding.leftIcon.setOnClickListener { onBackPressed() }
        binding.rightIcon.setImageResource(R.drawable.selnotia__ic_clean_selector)
        binding.rightIcon.setOnClickListener(ClearTabClickListener(binding, this))
        binding.leftTab.setOnCheckedChangeListener(LeftTabCheckedListener(binding))
        binding.rightTab.setOnCheckedChangeListener(RightTabCheckedListener(binding))
        // The order here sets the page indexes that the tabs, observers and clear dialog rely on:
        // 0 is wrong answers and 1 is favorites.
        var fragments: ArrayList<Fragment> = ArrayList()
        fragments.add(QuestionWrongFragment.newInstance(labelId))
        fragments.add(QuestionFavoriteFragment.newInstance(labelId))
        adapter = TabPagerAdapter(fragments, getSupportFragmentManager(), 1, this)
        binding.viewPager.setAdapter(adapter)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // getValue is null until a count has been posted; in that case the icon keeps its
            // previous state.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    viewModel.getWrongCountData().getValue()?.let {
                        updateWrongRightIconState(it)
                    }
                } else if (position == 1) {
                    viewModel.getFavoriteCountData().getValue()?.let {
                        updateFavoriteRightIconState(it)
                    }
                }
            }
        })
        binding.viewPager.setScrollable(false)
        // Only 1 selects the right tab. 0, a missing extra or any other value selects the left
        // tab. The check fires the tab listener, which moves the pager.
        val initialTab: Int = getIntent().getIntExtra("initial_tab", 0)
        binding.radioGroup.check(if (initialTab == 1) binding.rightTab.getId() else binding.leftTab.getId())
    }

    private fun observeViewModel() {
        viewModel = vm(this, QuestionCountViewModel::class.java)
        viewModel.getWrongCountData().observe(this) { data ->
            // 只有错题页面显示时才刷新
            if (binding.viewPager.getCurrentItem() == 0) {
                updateWrongRightIconState(data)
            }
        }
        viewModel.getFavoriteCountData().observe(this) { data ->
            // 只有收藏页面显示时才刷新
            if (binding.viewPager.getCurrentItem() == 1) {
                updateFavoriteRightIconState(data)
            }
        }
    }

    private fun updateWrongRightIconState(data: QuestionWrongCountData) {
        // A totalCount of 0 disables the clear icon, and any positive count enables it.
        binding.rightIcon.isEnabled = data.totalCount > 0
    }

    private fun updateFavoriteRightIconState(data: QuestionFavoriteCountData) {
        binding.rightIcon.isEnabled = data.totalCount > 0
    }

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        // If the extra is missing, the current value is kept, so the default is 0.
        labelId = intent.getLongExtra("label_id", labelId)
    }

    // Switches the pager to the first page when the left tab is checked
    private class LeftTabCheckedListener(
        private val binding: SelnotiaCommonRadioGroupTabActivityBinding
    ) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                binding.viewPager.currentItem = 0
            }
        }
    }

    // Switches the pager to the second page when the right tab is checked
    private class RightTabCheckedListener(
        private val binding: SelnotiaCommonRadioGroupTabActivityBinding
    ) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                binding.viewPager.currentItem = 1
            }
        }
    }

    private class ClearTabClickListener(
        private val binding: SelnotiaCommonRadioGroupTabActivityBinding,
        private val activity: QuestionWrongAndFavoriteActivity
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            val s: String?
            if (binding.viewPager.getCurrentItem() == 0) {
                s = "错题"
            } else {
                s = "收藏"
            }
            val builder = CommonDialog.DialogBuilder(view.context)
            builder.setTitle("清空" + s)
            builder.setMessage("确定清空所有的" + s + "吗？")
            builder.setNegativeButton("取消", LoginClickListener.INSTANCE)
            builder.setPositiveButton("清空", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // instantiateItem returns the fragment the pager currently holds for this page.
                    // If it does not implement ActionCallback, confirming does nothing.
                    val fragment: Fragment = activity.adapter.instantiateItem(binding.viewPager, binding.viewPager.getCurrentItem()) as Fragment
                    if (fragment is ActionCallback) {
                        fragment.onAction()
                    }
                }
            })
            // Neither back nor an outside touch closes the dialog, so the user must pick a button.
            builder.setCancelable(false)
            builder.setCanceledOnTouchOutside(false)
            builder.show()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, labelId: Long, initialTab: Int = 0) {
            val intent = Intent(context, QuestionWrongAndFavoriteActivity::class.java)
            intent.putExtra("label_id", labelId)
            intent.putExtra("initial_tab", initialTab)
            AppUtils.startActivitySafely(context, intent)
        }
    }
}
