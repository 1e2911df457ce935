package cn.callalin.android.sdk.priv.item.drive

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.RestrictTo

import cn.callalin.android.core.config.CallalinActivity
import cn.callalin.android.sdk.advert.ad.bbx.WelfareParams

/**
 * 福利页面
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class WelfareActivity : CallalinActivity() {

    private var params: WelfareParams? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to a default WelfareParams, as on the drive page.
        params = intent.getSerializableExtra(extraKey) as WelfareParams? ?: WelfareParams()
    }

    override fun getStatName(): String {
        return "福利页面"
    }

    companion object {
        /** The key params travel under, as on the drive page. */
        var extraKey = "__extra_data__"

        /**
         * Opens the page with params under extraKey; a context that is not
         * an activity starts it in a new task.
         */
        fun open(context: Context, params: WelfareParams) {
            val intent = Intent(context, WelfareActivity::class.java)
            intent.putExtra(extraKey, params)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
