/*
 * Supplies ViewPager pages. The count is the number of drawable ids, and instantiateItem builds a
 * page showing images[position] and returns its root view as the page key. destroyItem removes
 * that same view, which is why isViewFromObject can compare by equality.
 */
package co.selnotix.connect.components.mfa.adapters

import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter

import co.selnotix.connect.databinding.LayoutSmartpassBinding

/**
 * The MFA instruction pages: one page per image, each shown in layout_smartpass.
 */
class AdapterMfaInstructions(
    private val mContext: FragmentActivity,
    private val images: Array<Int>
) : PagerAdapter() {

    override fun getCount() = images.size

    override fun isViewFromObject(view: View, `object`: Any) = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Passing attachToParent true adds the page to the container here, and destroyItem undoes
        // that.
        val binding = LayoutSmartpassBinding.inflate(mContext.layoutInflater, container, true)
        binding.ivSmartassIcon.setImageResource(images[position])
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
