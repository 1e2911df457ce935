/*
 * Drives a horizontal list of recently browsed channels inside an existing history view. The
 * constructor finds the clear button and list, installs a HistoryAdapter and wires clearing.
 * showHistory then hides the whole section when there is nothing to show, or fills the adapter
 * otherwise. Clearing all entries and deleting one entry both ask through ConfirmDialog first.
 * They update HistoryStore before changing the list on screen.
 */
package app.owners.home.listener

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.util.CollectionUtils
import app.fetcher.presenter.RecyclerListAdapter
import app.saturn.navigation.HistoryStore
import app.saturn.navigation.SaturnRouter
import app.saturn.stats.SaturnStats
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.topiclist.mvp.model.ChannelHistoryModel

/**
 * ChannelHistoryView
 * 浏览历史View
 */
class ChannelHistoryView(val historyView: View) {
    val historyList: RecyclerView
    val clearButton: TextView
    private val adapter: HistoryAdapter

    init {
        clearButton = historyView.findViewById(R.id.tv_clear)
        historyList = historyView.findViewById(R.id.list_history)
        historyList.layoutManager = LinearLayoutManager(historyView.context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        adapter = HistoryAdapter()
        historyList.adapter = adapter

        // 清空浏览历史
        clearButton.setOnClickListener({
            // Only on confirm is the stored history wiped; then showHistory(null) hides the
            // section.
            ConfirmDialog.show2(
                    historyView.context,
                    "是否要删除所有浏览记录"
            ) {
                HistoryStore.clearAll()
                showHistory(null)
            }
        })
    }


    fun showHistory(list: List<ChannelHistoryModel>?) {
        // An empty result hides the whole history view instead of showing an empty strip; the
        // adapter keeps its old items while hidden until the next non-empty call.
        if (CollectionUtils.isEmpty(list)) {
            historyView.visibility = View.GONE
        } else {
            historyView.visibility = View.VISIBLE
            adapter.setItems(list)
        }
    }

    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val keyView: TextView = itemView.findViewById(R.id.tv_history_key)

        fun getKeyView(): TextView {
            return keyView
        }
    }

    class HistoryAdapter : RecyclerListAdapter<HistoryViewHolder, ChannelHistoryModel>() {
        override fun onCreateViewHolder(parent: ViewGroup, i: Int): HistoryViewHolder {
            val convertView: View = LayoutInflater.from(parent.context).inflate(R.layout.saturn__home_community_history_item, parent, false)
            return HistoryViewHolder(convertView)
        }

        override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
            // The item is captured at bind time so both listeners act on the model shown in this
            // row.
            val item: ChannelHistoryModel = getItem(position)
            holder.getKeyView().text = item.name
            holder.itemView.setOnClickListener {
                SaturnRouter.openTagDetail(item.id)
                // The event is recorded after navigation starts, with the channel name as its
                // value.
                SaturnStats.recordEvent("专区Tab页-最近浏览-点击", item.name)
            }
            holder.itemView.setOnLongClickListener {
                ConfirmDialog.show2(holder.getKeyView().context, "是否要删除此条浏览记录") {
                    HistoryStore.delete(item.id)
                    // The index is found when the dialog is confirmed rather than taken from the
                    // bound position, so it reflects where the item sits at that moment even if
                    // rows moved since binding.
                    removeItem(items.indexOf(item))
                }
                // Returning true consumes the long press, so the click handler does not fire as
                // well.
                true
            }
        }
    }
}
