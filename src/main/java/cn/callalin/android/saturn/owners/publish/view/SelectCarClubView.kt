/*
 * A tappable field for choosing a car club while publishing. A tap opens MoreCarClubFragment
 * inside a container activity for a result. A returned PublishTopicTag then fills the text box
 * with its name and is passed to onSelect.
 */
package cn.callalin.android.saturn.owners.publish.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import app.base.android.core.result.ActivityResultCallback
import app.base.android.core.result.ActivityResultHelper
import app.core.ActivityUtils
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.activity.FragmentContainerActivity
import cn.callalin.android.saturn.core.api.data.topic.PublishTopicTag
import cn.callalin.android.saturn.owners.carclub.list.MoreCarClubFragment

class SelectCarClubView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), View.OnClickListener {

    init {
        LayoutInflater.from(context).inflate(R.layout.saturn__select_car_club_view, this, true)
        // Both the text box and the frame get the same listener, so a tap on either one opens the
        // picker.
        findViewById<EditText>(R.id.clubNameEt)
                .setOnClickListener(this)
        setOnClickListener(this)
    }

    /**
     * Set by the owner to receive the chosen tag. When it is null, only the displayed name
     * changes.
     */
    var onSelect: ((PublishTopicTag) -> Unit)? = null

    fun showDivider() {
        findViewById<View>(R.id.divider).visibility = View.VISIBLE
    }

    override fun onClick(view: View?) {
        val activity = ActivityUtils.findActivity(this)
        val intent = FragmentContainerActivity.launch(activity, MoreCarClubFragment::class.java, "\u9009\u62e9\u8f66\u53cb\u4f1a", MoreCarClubFragment.buildArguments())
        ActivityResultHelper.from(activity)
                .startForResult(intent, 1000, object : ActivityResultCallback {
                    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        // 1000 matches the request code passed to startForResult. A cancelled or
                        // otherwise unsuccessful result leaves the field unchanged.
                        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
                            // A missing extra, or one that is not a PublishTopicTag, gives null,
                            // and nothing is updated.
                            val tag = data?.getSerializableExtra("key.returnResult") as? PublishTopicTag
                            if (tag != null) {
                                findViewById<EditText>(R.id.clubNameEt)
                                        .setText(tag.name)
                                onSelect?.invoke(tag)
                            }
                        }
                    }
                })
    }
}
