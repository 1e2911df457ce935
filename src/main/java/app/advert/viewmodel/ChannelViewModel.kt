/*
 * Fetches the feed for a channel on the background pool, converts the response together with the
 * channel name through JsonConverter, and posts the converted list to listLiveData. A failed fetch
 * posts nothing, so observers keep the previous list.
 */
package app.advert.viewmodel

import android.app.Application
import app.api.home.FeedApi
import app.arch.data.DataResult
import app.arch.data.ValueLiveData
import app.arch.viewmodel.BaseViewModel
import base.json.convert.JsonConverter
import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool

class ChannelViewModel(application: Application) : BaseViewModel(application) {

    val listLiveData = ValueLiveData<List<Any>>()
    fun loadChannel(channelId: Int, channelName: String?) {
        ThreadPool.execute {
            val result = DataResult.fromCallable {
                FeedApi().getFeedList(channelId)
            }
            if (result.isSuccess) {
                listLiveData.postValue(JsonConverter.convert(result.value, channelName))
            }
        }
    }
}
