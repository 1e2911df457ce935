/*
 * Shows a full-screen dialog that explains permissions from a PermissionGuideModel. It reports the
 * user's choice through a BooleanCallback: true for the bottom button, false for close or cancel.
 * showGuide stores the model and listener before showing. onCreateView inflates the layout, and
 * bindViews fills it from the model and wires the clicks. onDismiss drops the listener, so one
 * showing yields one answer.
 */
package app.permission.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.thirdlogin.AppIdProvider
import app.core.util.CollectionUtils
import app.core.utils.DensityUtils
import app.core.util.StringUtils
import app.ui.mvp.BasePresenter2 as BasePresenter
import app.ui.framework.mvp.ItemView
import app.fetcher.presenter.RecyclerPresenterAdapter
import app.permission.callback.BooleanCallback
import app.permission.guide.PermissionGuidePresenter
import cn.callalin.android.core.permission.model.PermissionGuideModel
import cn.callalin.android.core.permission.mvp.PermissionGuideItemView
import cn.callalin.android.core.permission.mvp.PermissionItemModel
import cn.callalin.android.framework.core.R

class PermissionGuideDialog : SafeDialogFragment() {

    /**
     * Held only in fields set by showGuide. After the fragment is recreated both are null:
     * bindViews then leaves the views unfilled and clicks report nothing.
     */
    private var model: PermissionGuideModel? = null
    private var listener: BooleanCallback? = null

    /**
     * A back press or outside touch answers false. onDismiss follows and clears the listener.
     */
    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        listener?.onResult(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.core__permission_guide, container)
        bindViews(view)
        return view
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)

        // After dismissal the listener can no longer be called, including by a second click.
        listener = null
    }

    private fun bindViews(view: View) {
        val tvTitle: TextView = view.findViewById(R.id.permission_title)
        val tvDesc: TextView = view.findViewById(R.id.permission_desc)
        val tvBtn: TextView = view.findViewById(R.id.permission_btn)
        val closeBtn: View = view.findViewById(R.id.permission_close)
        val tvUserAgreToast: TextView =
            view.findViewById(R.id.tv_user_agreement)
        val tvUserPrivateToast: TextView =
            view.findViewById(R.id.tv_privacy_agreement)
        val rv: RecyclerView = view.findViewById(R.id.permission_recyclerview)
        val layoutAgreement: View = view.findViewById(R.id.layout_agreement)
        rv.layoutManager = LinearLayoutManager(activity)

        model?.let { model ->
            tvTitle.text = model.title
            tvBtn.text = model.bottomDesc
            // An empty description hides its view instead of showing blank text.
            if (StringUtils.isEmpty(model.desc)) {
                tvDesc.visibility = View.GONE
            } else {
                tvDesc.text = model.desc
            }

            if (model.isShowClose) {
                closeBtn.visibility = View.VISIBLE
            } else {
                closeBtn.visibility = View.GONE
            }

            // The adapter is only set when the list has items; otherwise the recycler has none.
            if (CollectionUtils.isNotEmpty(model.list)) {
                val adapter: RecyclerPresenterAdapter<PermissionItemModel> = PermissionItemAdapter()
                adapter.setItems(model.list)
                rv.adapter = adapter
            }

            if (model.isShowAgreement) {
                layoutAgreement.visibility = View.VISIBLE
            } else {
                layoutAgreement.visibility = View.GONE
                // Without the agreement row, the recycler gets 15dp of extra bottom padding,
                // converted to pixels.
                rv.setPadding(
                    rv.paddingLeft,
                    rv.paddingTop,
                    rv.paddingRight,
                    rv.paddingBottom + DensityUtils.dip2px(15f)
                )
            }
        }


        
        // These listeners are set even when the model is null, so the buttons still work and
        // dismiss.
        tvUserAgreToast.setOnClickListener {
            AppIdProvider.openUserAgreement(context)
        }
        tvUserPrivateToast.setOnClickListener {
            AppIdProvider.openPrivacyAgreement(context)
        }

        // Reports false before dismissing. The resulting onDismiss then clears the listener, so no
        // second answer follows.
        closeBtn.setOnClickListener {
            listener?.onResult(false)
            dismiss()
        }
        tvBtn.setOnClickListener {
            listener?.onResult(true)
            dismiss()
        }
    }

    /**
     * Each row is a PermissionGuideItemView driven by a PermissionGuidePresenter. The cast relies
     * on createView always returning that view type.
     */
    class PermissionItemAdapter :
        RecyclerPresenterAdapter<PermissionItemModel>() {
        override fun createView(root: ViewGroup?, viewType: Int): ItemView {
            return PermissionGuideItemView.inflate(root)
        }

        override fun createPresenter(itemView: ItemView?, viewType: Int): BasePresenter<*, *> {
            return PermissionGuidePresenter(
                itemView as PermissionGuideItemView
            )
        }
    }

    companion object {
        @JvmStatic
        fun showGuide(
            fm: FragmentManager,
            model: PermissionGuideModel, listener: BooleanCallback
        ) {
            // The fields are set before show, so they are in place when onCreateView runs. No tag
            // is given to the fragment manager.
            PermissionGuideDialog().apply {
                this.listener = listener
                this.model = model


                // The style must be set before show for it to apply to the dialog.
                setStyle(DialogFragment.STYLE_NO_TITLE, R.style.core__full_screen_dialog)
                show(fm, null)
            }

        }
    }

}
