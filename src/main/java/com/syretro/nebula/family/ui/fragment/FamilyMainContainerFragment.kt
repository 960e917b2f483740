/*
 * Provides a routable container fragment whose only task is to place a FamilyMainFragment in
 * fl_container. The generated injector copies is_need_animation from the arguments into
 * isNeedAnimation, and onViewCreated passes that flag to the new child. The child is created only
 * on a fresh start, so after recreation the child fragment manager restores the existing one. The
 * container also colors the navigation bar when gesture navigation is off.
 */
package com.syretro.nebula.family.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.transition.`Transition$1`
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils

@Route(path = "/family/MainContainerFragment")
class FamilyMainContainerFragment : Fragment() {

    @Autowired(name = "is_need_animation")
    @JvmField
    var isNeedAnimation: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        `Transition$1`.getInstance()
        `Transition$1`.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_manager, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 非手势导航时，代码设置一下导航栏颜色。
        if (PhoneUtils.isGestureNavigationEnabled(view.context).not()) {
            // This writes to the activity's window, so the color stays for other screens in that
            // activity until something resets it.
            requireActivity().window.navigationBarColor =
                (resources.getColor(R.color.color_F7F7F7))
        }

        // 首次进入，替换进入FamilyMainFragment
        if (savedInstanceState == null && childFragmentManager.findFragmentById(R.id.fl_container) == null) {
            // Replacing the child after recreation would throw away the child that was restored,
            // so this runs only with no saved state and an empty container.
            LogUtil.d("FamilyMainContainerFragment isNeedAnimation: $isNeedAnimation")
            with(FragmentUtil) {
                this@FamilyMainContainerFragment.replaceFragment(
                    FamilyMainFragment(isNeedAnimation),
                    R.id.fl_container
                )
            }
        }
    }

    companion object {

        const val FRAGMENT_TAG_SUPPORT_DEVICES = "supportDevice"

        @JvmStatic
        fun newInstance(): FamilyMainContainerFragment {
            // The empty Bundle stops the injector's arguments!! from throwing, and
            // is_need_animation then reads as false.
            return FamilyMainContainerFragment().apply { arguments = Bundle() }
        }

    }

}
