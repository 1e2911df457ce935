/*
 * Hosts another fragment class inside a frame container. The factory stores the target class and
 * an optional args bundle in this fragment's arguments. loadData later instantiates that class
 * through its no-arg constructor, hands it the nested bundle and commits it into R.id.container
 * under the tag "target". The tag check keeps a child that is already present from being created
 * again.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.selnotia.app.android.R

class ContainerFragment : app.ui.page.BaseFragment() {

    companion object Factory {
        fun newInstance(
            targetClass: Class<out app.activity.BaseFragment>,
            bundle: Bundle?
        ): app.activity.BaseFragment {
            return ContainerFragment().apply {
                this.arguments = Bundle().apply {
                    putSerializable("target_fragment_class", targetClass)
                    if (bundle != null) {
                        this.putBundle("args", bundle)
                    }
                }
            }
        }
    }

    override fun loadData() {
        val args = arguments ?: return
        if (childFragmentManager.findFragmentByTag("target") == null) {
            // The class was stored with putSerializable, so it comes back untyped and is cast. The
            // target needs a public no-arg constructor, or getConstructor throws.
            val fragmentClass = args.get("target_fragment_class") as Class<*>
            // Null when the factory got no bundle, so the child then has null arguments.
            val targetArgs = args.getBundle("args")
            val targetFragment = fragmentClass.getConstructor().newInstance() as app.activity.BaseFragment
            targetFragment.arguments = targetArgs
            // commitNow runs synchronously, so the "target" tag is findable as soon as this
            // returns.
            childFragmentManager.beginTransaction()
                .replace(R.id.container, targetFragment, "target")
                .commitNowAllowingStateLoss()
        }
    }

    override fun getStatName(): String {
        return "发现"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated layout must contain R.id.container, which loadData's replace targets.
        return inflater.inflate(R.layout.selnotia__framelayout_container, container, false)
    }
}
