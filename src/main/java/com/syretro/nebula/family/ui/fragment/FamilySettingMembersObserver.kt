/*
 * Applies a new member list to the family settings screen. It refills the fragment's stored list,
 * works out the current user's role and whether the family is the default one, and uses these to
 * set the bottom button's text, visibility and click handler, the list's bottom margin and the
 * bottom background. It then rebinds the header with the member count and owner entry, and adds or
 * removes the footer depending on the list size.
 */
package com.syretro.nebula.family.ui.fragment

import android.view.View
import android.widget.RelativeLayout
import com.syretro.nebula.R
import com.syretro.nebula.family.bean.FamilyMemberBean
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.utils.dp2px

internal class FamilySettingMembersObserver(
    private val fragment: FamilySettingFragment
) : Function1<List<FamilyMemberBean>?, Unit> {
    override fun invoke(list: List<FamilyMemberBean>?) {
        // The stored list is emptied and refilled in place, so a null input leaves it empty before
        // the adapter refresh.
        fragment.mFamilyMemberBeanList?.clear()
        list?.let {
            fragment.mFamilyMemberBeanList?.addAll(it)
        }
        fragment.mFamilyMemberAdapter?.notifyDataSetChanged()

        // Takes the first entry whose owner flag is set, or null when there is none.
        val currentUserMemberInfo: FamilyMemberBean? =
            fragment.mFamilyMemberBeanList?.find { familyMemberBean ->
                familyMemberBean.owner
            }

        // With no members the whole role block is skipped, so the bottom button keeps its earlier
        // text, visibility and handler.
        if (!fragment.mFamilyMemberBeanList.isNullOrEmpty()) {
            LogUtil.i("userpermission currentUserMemberInfo : $currentUserMemberInfo")

            //是否是默认家庭
            val defaultFamily = FamilyManager.getFamilyManagerSelectFamily()?.defaultFamily ?: false
            //当前用户是否是创建者
            val currentUserIsFamilyCreator = currentUserMemberInfo?.memberRule == 1
            //当前用户是否是家庭管理员
            val currentUserIsFamilyManager = currentUserMemberInfo?.memberRule == 2
            LogUtil.i("userpermission defaultFamily : $defaultFamily")
            LogUtil.i("userpermission currentUserIsFamilyCreator : $currentUserIsFamilyCreator")
            LogUtil.i("userpermission currentUserIsFamilyManager : $currentUserIsFamilyManager")

            // This is true only outside the default family when the role is neither 1 nor 2. For
            // example, role 3 in a non-default family gives true, and so does a missing owner
            // entry.
            fragment.mFamilyMemberViewModel.mCurrentUserIsOrdinary.postValue(
                !defaultFamily &&
                        !currentUserIsFamilyCreator &&
                        !currentUserIsFamilyManager
            )

            fragment.mTvBottomBtn?.visibility = when {
                //默认家庭不显示底部按钮
                defaultFamily -> View.GONE
                else -> View.VISIBLE
            }

            val layoutParams =
                fragment.mRvMemberContainer?.layoutParams as RelativeLayout.LayoutParams
            // The 96dp margin keeps list items clear of the bottom button, which is shown only
            // outside the default family.
            layoutParams.bottomMargin =
                if (defaultFamily) {
                    0
                } else {
                    96.dp2px(fragment.requireContext())
                }
            fragment.mRvMemberContainer?.layoutParams = layoutParams

            fragment.mViewBottomBg?.visibility = when {
                //默认家庭不显示底部背景
                !defaultFamily -> View.VISIBLE
                else -> View.GONE
            }

            when {
                // Default families and role 1 get the delete label, and every other case gets the
                // exit label.
                defaultFamily || currentUserIsFamilyCreator -> {
                    fragment.mTvBottomBtn?.text = fragment.getString(R.string.module_family_delete)
                }

                else -> {
                    fragment.mTvBottomBtn?.text =
                        fragment.getString(R.string.module_family_exit_family)
                }
            }

            // A new listener is set on each update, so clicks use the latest flags.
            fragment.mTvBottomBtn?.setOnClickListener(FamilySettingMemberClickListener(defaultFamily, currentUserIsFamilyCreator, this.fragment))
        }

        val creatorMemberInfo = fragment.mFamilyMemberBeanList?.find { familyMemberBean ->
            familyMemberBean.owner
        }
        // The count comes from the incoming list's size, or 0 when it is null, while the owner
        // entry comes from the stored list.
        fragment.mFamilySettingHeaderAdapter?.mFamilyNumCount = list?.size ?: 0
        fragment.mFamilySettingHeaderAdapter?.mFamilyMemberBean = creatorMemberInfo
        fragment.mFamilySettingHeaderAdapter?.notifyDataSetChanged()

        // At 15 or more members the footer is removed from the concat adapter; below that it is
        // added back if missing and rebound with the owner entry.
        if ((fragment.mFamilyMemberBeanList?.size ?: 0) >= 15) {
            fragment.mFamilySettingFooterAdapter?.let {
                fragment.mConcatAdapter?.removeAdapter(it)
            }
        } else {
            fragment.mFamilySettingFooterAdapter?.let {
                fragment.mConcatAdapter?.addAdapter(it)
            }
            fragment.mFamilySettingFooterAdapter?.items = creatorMemberInfo
            fragment.mFamilySettingFooterAdapter?.notifyDataSetChanged()
        }
    }
}
