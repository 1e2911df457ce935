/*
 * Fills one member row with the member's avatar, name and follower count, and makes the row open
 * that member's profile when clicked. Each bind installs a new click listener that holds the
 * member bound at that moment and this holder. On a click it builds a ShowUserProfileConfig from
 * that member's userId alone and hands it to SaturnRouter, using the row's context.
 */
package owners.role.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import app.saturn.navigation.SaturnRouter
import app.ui.mvp.BasePresenter2
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.owners.role.model.ItemMemberModel
import cn.callalin.android.saturn.owners.role.views.ItemMemberView
import cn.callalin.android.saturn.sdk.model.ShowUserProfileConfig
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData

class MemberItemHolder(view: ItemMemberView) : BasePresenter2<ItemMemberView, ItemMemberModel>(view) {
    @SuppressLint("SetTextI18n")
    override fun bind(model: ItemMemberModel) {
        var userSimpleJsonData: UserSimpleJsonData = model.member
        ImageLoader.loadUrlCropped(view.view.findViewById<ImageView>(R.id.avatarIv), userSimpleJsonData.avatar, 0, 0, null)
        view.view.findViewById<TextView>(R.id.nameTv).text = userSimpleJsonData.name
        // Appends the follower suffix to the count, so followMeCount 12 shows "12人关注".
        view.view.findViewById<TextView>(R.id.followTv).text = userSimpleJsonData.followMeCount.toString() + "人关注"
        // A reused row gets a new listener here, so a click opens the member from the latest bind.
        view.view.setOnClickListener(ProfileClickListener(userSimpleJsonData, this))
    }

    /**
     * A nested class, not inner, so it reaches the view through the holder it is given and gets
     * the context at click time.
     */
    private class ProfileClickListener(private val member: UserSimpleJsonData, private val holder: MemberItemHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            val showUserProfileConfig = ShowUserProfileConfig()
            // UserInfo gets only the member's userId; the other three arguments are null.
            showUserProfileConfig.setUserInfo(
                ShowUserProfileConfig.UserInfo(
                    member.userId,
                    null,
                    null,
                    null
                )
            )
            SaturnRouter.openUserProfileWithConfig(holder.view.view.context, showUserProfileConfig, null)
        }
    }
}
