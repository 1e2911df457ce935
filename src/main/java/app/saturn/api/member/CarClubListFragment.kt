/*
 * Shows a paged list in which each page comes from one home-data call: fetchPage turns the
 * response into one banner row, one club row and the converted topic rows, in that order, and
 * returns null when the call throws. onViewCreated2 adds a floating publish button to the
 * activity's content frame, outside the fragment's own view, and onDestroyView takes it out again,
 * with publishIconView as the state the two share. newInstance builds only the argument Bundle,
 * not the fragment itself.
 */
package app.saturn.api.member

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ask.fragment.BaseTopicListFragment
import app.fetcher.page.PageLoader
import app.topic.flow.TopicListConverter
import app.debug.tools.SaturnLog
import app.core.util.CollectionUtils
import app.core.util.ToastUtils
import app.club.dialog.ClubPublishDialog
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.owners.carclub.banner.BannerModel
import cn.callalin.android.saturn.owners.carclub.item.CarClubModel
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel
import cn.callalin.android.ui.framework.fetcher.page.PageModel

/**
 * 车友会列表
 */
class CarClubListFragment : BaseTopicListFragment() {

    /**
     * Button added to the activity's content frame, kept so onDestroyView can find and remove it;
     * null while no view exists.
     */
    private var publishIconView: View? = null

    override fun createDataProvider(): PageLoader<TopicItemViewModel> {
        return object : PageLoader<TopicItemViewModel>() {
            override fun fetchPage(pageModel: PageModel): List<TopicItemViewModel>? {
                try {
                    // Rows are added top to bottom as banner, clubs, topics; e.g. a page with 3
                    // banners, no clubs and 10 topics gives 11 rows, since the whole banner list
                    // becomes one BannerModel row.
                    val result = ArrayList<TopicItemViewModel>()

                    val carClubApi = CarClubApi()
                    val carClubListData = carClubApi.getHomeData(pageModel)
                    // A null response gives an empty list, not null, and does not trigger
                    // showNoMoreData.
                    if (carClubListData != null) {
                        if (CollectionUtils.isNotEmpty(carClubListData.banners)) {
                            // The non-null assertion relies on isNotEmpty having just returned
                            // true for the same field.
                            result.add(BannerModel(carClubListData.banners!!))
                        }

                        if (CollectionUtils.isNotEmpty(carClubListData.carClubs)) {
                            result.add(CarClubModel(carClubListData.carClubs!!))
                        }

                        // When the topic list is empty, banner and club rows are still returned
                        // for this page.
                        if (CollectionUtils.isNotEmpty(carClubListData.index?.itemList)) {
                            val convert = TopicListConverter.convert(carClubListData.index?.itemList, null, 0, false, 0)
                            result.addAll(convert)
                        } else {
                            // 没有话题列表时在主线程显示没有更多数据
                            ToastUtils.post(Runnable {
                                showNoMoreData()
                            })
                        }
                    }
                    // An empty or partial list is a normal result; null is reached only when an
                    // exception was caught and logged.
                    return result
                } catch (e: Exception) {
                    SaturnLog.logException(e)
                }
                return null
            }
        }
    }

    override fun onViewCreated2(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)

        // If the fragment is no longer attached, parent is null: the button is still inflated and
        // gets its listener, but is never added to the screen.
        val parent = activity?.findViewById<FrameLayout>(android.R.id.content)
        // attachToRoot is false so the button gets layout params from the content frame but is
        // added only by the explicit addView below.
        val publishIcon = LayoutInflater.from(context).inflate(R.layout.saturn__button_publish, parent, false)
        parent?.addView(publishIcon)
        publishIconView = publishIcon
        publishIcon.setOnClickListener {
            val clubPublishDialog = ClubPublishDialog(activity, 0)
            clubPublishDialog.setPrimaryOptionEnabled(true)
            clubPublishDialog.setSecondaryOptionEnabled(false)
            clubPublishDialog.show()
        }
    }

    /**
     * Each onViewCreated2 adds a new button, so it must be removed here, before super, or buttons
     * pile up on the activity across view recreation.
     */
    override fun onDestroyView() {
        (publishIconView?.parent as? ViewGroup)?.removeView(publishIconView)
        publishIconView = null
        super.onDestroyView()
    }

    companion object {
        /**
         * The arguments of a club list page: whether it shows only the user's clubs, and whether
         * it picks a club.
         */
        @JvmStatic
        fun newInstance(onlyMyCarClub: Boolean, select: Boolean): Bundle {
            // The two flags are stored under fixed string keys, which the reading side must match
            // exactly.
            val bundle = Bundle()
            bundle.putBoolean("key.onlyMyCarClub", onlyMyCarClub)
            bundle.putBoolean("key.isSelect", select)
            return bundle
        }
    }
}
