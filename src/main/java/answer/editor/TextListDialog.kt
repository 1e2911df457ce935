/*
 * Makes a CommonDialog that lists TextItem rows in a vertical RecyclerView, placed as a full-width
 * custom view and capped at half the screen height. TextListBuilder's init inflates one of two
 * layouts and presets the title, a visible close icon and non-cancelable behaviour. setItems then
 * attaches an adapter, and build or show produce a TextListDialog from the shared Params.
 */
package answer.editor

import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.TextItem
import app.ui.adapter.TextItemBinder
import app.core.util.ScreenUtils
import cn.selnotia.app.android.databinding.SelnotiaTextListDialogBinding
import cn.selnotia.app.android.databinding.SelnotiaTextListDummyScrollDialogBinding
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class TextListDialog(params: CommonDialog.Params) : CommonDialog(params) {

    class TextListBuilder constructor(
        context: Context,
        title: CharSequence,
        dummyScroll: Boolean = false
    ) : CommonDialog.DialogBuilder(context) {

        /**
         * Assigned in both init branches, so it is set before any call to setItems.
         */
        private var recyclerView: RecyclerView

        init {
            val ctx = context
            val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // For example, a screen height of 1921 gives 960.5, which toInt truncates to 960.
            val height = (ScreenUtils.getScreenHeight(wm) * 0.5f).toInt()
            val contentView: FrameLayout
            // Both layouts expose recycleView and maxLayout, so the rest of init works the same
            // for either one.
            if (dummyScroll) {
                val binding = SelnotiaTextListDummyScrollDialogBinding.inflate(LayoutInflater.from(ctx))
                contentView = binding.root
                recyclerView = binding.recycleView
                binding.maxLayout.setMaxHeight(height)
            } else {
                val binding = SelnotiaTextListDialogBinding.inflate(LayoutInflater.from(ctx))
                contentView = binding.root
                recyclerView = binding.recycleView
                binding.maxLayout.setMaxHeight(height)
            }
            setCustomView(contentView, true)
            recyclerView.layoutManager = LinearLayoutManager(contentView.context, RecyclerView.VERTICAL, false)

            setTitle(title)
            setCloseButtonVisible(true)
            // These presets run in init, before any chained calls from the caller, so later
            // setters can still override them. Until then only the close icon or a button closes
            // the dialog.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

        override fun build(): TextListDialog {
            return TextListDialog(params)
        }

        override fun show(): TextListDialog {
            // The cast holds because build() is overridden to return a TextListDialog.
            return super.show() as TextListDialog
        }

        /**
         * Each call replaces the previous adapter. A null list gives an empty one, and items are
         * copied, so later additions to the passed list are not shown.
         */
        fun setItems(items: List<TextItem>?): TextListBuilder {
            val adapter = MultiTypeAdapter()
            adapter.register(TextItem::class.java, TextItemBinder())
            val list = Items()
            if (items != null) {
                list.addAll(items)
            }
            adapter.items = list
            recyclerView.adapter = adapter
            return this
        }
    }
}
