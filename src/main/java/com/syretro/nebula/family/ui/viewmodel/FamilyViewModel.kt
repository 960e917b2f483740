/*
 * Seeds its LiveData and observable fields from FamilyManager's in-memory family, member and
 * device state when constructed, then passes family create, delete, exit, rename and detail
 * requests to FamilyRepository in coroutines started on Dispatchers.IO, with results reported
 * through the caller's callbacks. Device selection lives in the isSelected flags of the
 * FamilyDeviceBean items held by mDeviceList. changeFamilyDeviceState updates those flags and
 * recomputes the select-all and count fields, and the two getSelected methods read the same flags.
 * Whether the IR entrance is shown depends on an optional IIrDeviceInfoSpi implementation.
 */
package com.syretro.nebula.family.ui.viewmodel

import android.app.Application
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.family.bean.FamilyMemberBean
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.repository.FamilyRepository
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.ir.IIrDeviceInfoSpi
import com.syretro.nebula.librarybase.net.ResponseThrowable
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FamilyViewModel(application: Application) : AndroidViewModel(application) {
    //登录成功之后，记录下当前家庭信息
    val mLogin = MutableLiveData<Boolean?>(null)

    //家庭列表
    val mFamilyList = MutableLiveData<MutableList<FamilyBean>?>()

    //当前选择家庭
    val mCurFamily = MutableLiveData<FamilyBean?>()

    //家庭成员信息
    val mCurMember = MutableLiveData<FamilyMemberBean?>()

    //家庭设备列表
    val mDeviceList = MutableLiveData<MutableList<FamilyDeviceBean>?>()

    //是否全选
    val mSelectedAll = ObservableField(false)

    //选中的设备数量
    val mSelectItemCount = ObservableField(0)

    //输入的家庭名称
    val mFamilyInputName = ObservableField<String?>()

    val mModifyFamilyName = MutableLiveData<String?>()

    //家庭列表弹框展示控制
    val mFamilyPopWindowShow = ObservableField(false)

    /**
     * The type allows null when no implementation is loaded, and getIrSysCapability then sets
     * mShowIrEntrance to null.
     */
    val mIIrDeviceInfoSpi: IIrDeviceInfoSpi? = ServiceLoaderExt.loadFirstClass(IIrDeviceInfoSpi::class.java)

    val mIrEntranceTitle = ObservableField<String>()

    //是否展示远程红外入口
    val mShowIrEntrance = ObservableField<Boolean?>(false)

    //共享设备中已经添加到本地的红外设备数量
    val mAddedIrDeviceCounts = ObservableField<String>()

    //是否显示已添加的红外设备统计mTV显示
    val mIrCountsVisibility = MutableLiveData(true)

    init {
        mCurFamily.value = FamilyManager.getCurrentFamily()
        // True only when FamilyManager already has a current family.
        mLogin.value = mCurFamily.value != null
        mCurMember.value = FamilyManager.mCurrentFamilyMember.value
        // The sort runs in place on FamilyManager's own list, so both holders see the new order,
        // and mDeviceList refers to that same list instance.
        FamilyManager.mFamilyDeviceList.value?.also {
            if (it.size > 1) {
                it.sortBy { it.applianceId }
            }
        }.let {
            mDeviceList.value = FamilyManager.mFamilyDeviceList.value
        }
        mFamilyList.value = FamilyManager.getFamilyList()
        LogUtil.d("FamilyViewModel,mFamilyList=${mFamilyList.value}")
    }

    fun deleteFamily(familyBean: FamilyBean?, result: (b: Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            FamilyRepository.deleteFamily(familyBean!!, result)
        }
    }

    /**
     * 获取家庭详情
     */
    fun getRemoteFamilyDetail(familyBean: FamilyBean) {
        viewModelScope.launch(Dispatchers.IO) {
            FamilyRepository.getRemoteFamilyDetail(familyBean)
        }
    }

    /**
     * 退出正在使用的成员
     */
    fun exitFamily(familyBean: FamilyBean?, result: (b: Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null familyBean skips the repository call, so result is never invoked.
            familyBean?.run {
                FamilyRepository.exitFamily(familyBean, result)
            }
        }
    }

    fun modifyFamilyName(
        familyBean: FamilyBean,
        newFamilyName: String,
        callback: (b: Boolean, th: ResponseThrowable?) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            FamilyRepository.modifyFamilyName(familyBean, newFamilyName) { b, th ->
                callback.invoke(b, th)
            }
        }
    }

    fun addFamily(
        familyName: String,
        roomNames: ArrayList<String>,
        result: (Boolean, FamilyBean?, ResponseThrowable?) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            FamilyRepository.addFamily(familyName, roomNames, result)
        }
    }

    /**
     * 改变单个设备状态
     */
    fun changeFamilyDeviceState(did: String, isSelected: Boolean) {
        // Flags change in place on the shared beans, and every item with a matching did is
        // updated, not just the first.
        mDeviceList.value?.run {
            forEach {
                if (it.did == did) it.isSelected = isSelected
            }
        }
        //重新赋值，以便触发监听
        mDeviceList.postValue(mDeviceList.value)
        // This is true whenever no item is unselected, which includes an empty or null list. For
        // example, with 3 devices of which 2 are selected, it gives false and the count becomes 2.
        mSelectedAll.set(mDeviceList.value?.filter { !it.isSelected }.isNullOrEmpty())
        mSelectItemCount.set(mDeviceList.value?.filter { it.isSelected }?.size ?: 0)
    }

    /**
     * Ids come out in list order, which init sorted by applianceId. A null device list gives an
     * empty list.
     */
    fun getSelectedDeviceIds(): ArrayList<Long> {
        val idList = ArrayList<Long>()
        mDeviceList.value?.run {
            forEach {
                if (it.isSelected) {
                    idList.add(it.applianceId)
                }
            }
        }
        return idList
    }

    /**
     * Unlike getSelectedDeviceIds, this returns null rather than an empty list when there is no
     * device list.
     */
    fun getSelectedDevices(): ArrayList<FamilyDeviceBean>? {
        return mDeviceList.value?.let {
            ArrayList<FamilyDeviceBean>().apply {
                for (familyDeviceBean in it) {
                    if (familyDeviceBean.isSelected) {
                        add(familyDeviceBean)
                    }
                }
            }
        }
    }

    /**
     * 是否支持红外功能
     */
    fun getIrSysCapability() {
        // viewModelScope launches on the main dispatcher by default, so the ObservableField is set
        // from the main thread.
        viewModelScope.launch {
            val b = mIIrDeviceInfoSpi?.isKookongSDKInitSuccess()
            mShowIrEntrance.set(b)
        }
    }
}
