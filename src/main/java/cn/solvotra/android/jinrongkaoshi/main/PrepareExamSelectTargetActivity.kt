/*
 * Lets the user pick one exam target from the children of a parent label and returns it as the
 * activity result. createIntent packs the parent and the labels already chosen. parseIntent reads
 * them back and finishes at once if the parent has no children. initViews builds a two-column
 * grid, and initData marks children that are already chosen and fills the list. Tapping an
 * unselected child returns it with RESULT_OK under "selected_label"; tapping a selected one only
 * shows a toast.
 */
package cn.solvotra.android.jinrongkaoshi.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import app.prepare.adapter.TargetBinder
import app.core.util.CollectionUtils
import app.core.utils.DensityUtils
import app.core.util.ToastUtils
import app.html.GridSpacingDecoration

import cn.solvotra.android.jinrongkaoshi.R
import cn.solvotra.android.jinrongkaoshi.databinding.SelnotiaPrepareExamSelectTargetActivityBinding
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.common.viewbinder.SpaceHolderViewBinder
import cn.selnotia.app.android.model.entity.common.LabelItem

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class PrepareExamSelectTargetActivity : SelnotiaBaseActivity() {
    private lateinit var binding: SelnotiaPrepareExamSelectTargetActivityBinding
    /**
     * Set in parseIntent; initViews, initData and getStatName read it, so parseIntent must run
     * before them or the read throws.
     */
    private lateinit var parentLabel: LabelItem

    private val items = Items()
    private val adapter = MultiTypeAdapter(items)
    /**
     * Filled from the incoming extra and used only to set each child's isSelected flag.
     */
    private val selectedLabels = mutableListOf<LabelItem>()

    companion object {
        fun createIntent(context: Context, parentLabel: LabelItem, selectedLabelList: List<LabelItem>): Intent {
            return Intent(context, PrepareExamSelectTargetActivity::class.java).apply {
                putExtra("parent_label", parentLabel)
                // The list is copied into an ArrayList because putExtra needs a Serializable
                // value.
                putExtra("selected_label_list", arrayListOf<LabelItem>().apply {
                    addAll(selectedLabelList)
                })
            }
        }
    }

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        parentLabel = intent.getSerializableExtra("parent_label") as LabelItem
        // With no children there is nothing to pick, so the activity finishes without reading the
        // selected list.
        if (CollectionUtils.isEmpty(parentLabel.children)) {
            finish()
            return
        }
        (intent.getSerializableExtra("selected_label_list") as? MutableList<LabelItem>)?.let {
            selectedLabels.clear()
            selectedLabels.addAll(it)
        }
    }

    override fun getStatName(): String {
        return parentLabel.name
    }

    private fun initData() {
        for (label in parentLabel.children) {
            // The labels come from deserialized copies, so a match depends on LabelItem's equals,
            // not on object identity.
            label.isSelected = selectedLabels.contains(label)
        }
        items.clear()
        items.addAll(parentLabel.children)
        adapter.notifyDataSetChanged()
    }

    private fun initViews() {
        binding.titleBar.apply {
            leftIcon.setImageResource(R.drawable.selnotia__ic_back)
            leftIcon.setOnClickListener { onBackPressed() }
            title.text = parentLabel.name
        }
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        // Spacing is given as 10dp converted to pixels, matching the grid's 2 columns.
        binding.recyclerView.addItemDecoration(GridSpacingDecoration(2, DensityUtils.dpToPx(10f), false))
        binding.recyclerView.adapter = adapter
        adapter.register(LabelItem::class.java, TargetBinder(object : TargetBinder.TargetListener {
            override fun onItemClick(view: View, item: LabelItem, position: Int) {
                // An already chosen target returns no result and keeps this screen open.
                if (item.isSelected) {
                    ToastUtils.showToast("备考目标已添加")
                    return
                }
                // The flag is set before the item is put in the result, so the caller receives a
                // copy with isSelected true.
                item.isSelected = true
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("selected_label", item)
                })
                finish()
            }
        }))
        adapter.register(SpaceHolderViewBinder.SpaceHolderModel::class.java, SpaceHolderViewBinder())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelnotiaPrepareExamSelectTargetActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // initViews runs first so the binders are registered before initData calls
        // notifyDataSetChanged.
        initViews()
        initData()
    }
}
