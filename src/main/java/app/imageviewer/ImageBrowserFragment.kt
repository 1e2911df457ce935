/*
 * Displays a swipeable pager of image URLs starting at a chosen index, both taken from the
 * arguments that newInstance builds. Taps on any page are forwarded to the hosting activity when
 * it implements OnImageClickListener and are ignored otherwise.
 */
package app.imageviewer

import android.os.Bundle
import android.view.View
import answer.editor.ViewBindingFragment
import cn.selnotia.app.android.databinding.SelnotiaImageBroswerFragmentBinding
import java.io.Serializable

class ImageBrowserFragment : ViewBindingFragment<SelnotiaImageBroswerFragmentBinding>() {

    private var adapter: ImagePagerAdapter? = null

    interface OnImageClickListener {
        fun onImageClick(position: Int, view: View?)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing list yields null, which the adapter treats as zero pages.
        val list = arguments?.getSerializable(IMAGE_LIST) as List<String>?
        val index = arguments?.getInt(INITIAL_INDEX, 0) ?: 0
        adapter = ImagePagerAdapter(list)
        adapter?.listener = object : ImageBrowserFragment.OnImageClickListener {
            override fun onImageClick(position: Int, view: View?) {
                (activity as? OnImageClickListener)?.onImageClick(position, view)
            }
        }
        binding.viewPager.adapter = adapter
        // Set after the adapter so the index applies; ViewPager clamps an out-of-range index to
        // the valid page range.
        binding.viewPager.currentItem = index
    }

    override fun loadData() {
    }

    override fun getStatName(): String {
        return  "图片浏览"
    }

    companion object {
        private const val IMAGE_LIST = "image_list"

        private const val INITIAL_INDEX = "initial_index"
        fun newInstance(imageList: List<String>, initialIndex: Int = 0): ImageBrowserFragment {
            val fragment = ImageBrowserFragment()
            val bundle = Bundle()
            // Throws ClassCastException if the runtime list type does not implement Serializable.
            bundle.putSerializable(IMAGE_LIST, imageList as Serializable)
            bundle.putInt(INITIAL_INDEX, initialIndex)
            fragment.arguments = bundle
            return fragment
        }
    }
}
