/*
 * Supplies the newest-topics tab of a topic list. createDataProvider returns a loader whose
 * fetchPage passes each PageModel to a newest-topics request on TopicListFetcher. createAdapter
 * displays the results with TopicItemAdapter.
 */
package app.saturn.owner.home

import app.ui.card.adapter.BaseDataAdapter
import app.fetcher.page.PageLoader
import app.ask.fragment.BaseTopicListFragment
import owners.fetch.TopicListFetcher
import app.manager.topiclist.TopicItemAdapter
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel
import cn.callalin.android.ui.framework.fetcher.page.PageModel

/**
 * 车友社区首页 最新Fragment
 */
open class OwnerHomeNewestFragment: BaseTopicListFragment() {

    private class NewestPageFetcher: PageLoader<TopicItemViewModel>() {
        override fun fetchPage(pageModel: PageModel): List<TopicItemViewModel>? {
            // A new TopicListFetcher is created for every page request, so no fetcher state
            // carries over between pages.
            return TopicListFetcher().fetchNewestTopics(pageModel)
        }
    }

    override fun createDataProvider(): PageLoader<TopicItemViewModel> {
        return NewestPageFetcher()
    }

    override fun createAdapter(): BaseDataAdapter<TopicItemViewModel> {
        return TopicItemAdapter(false, false, null)
    }

    override fun getStatName(): String {
        return "车友社区首页-最新"
    }
}
