/*
 * Binds a permission-list screen to a TwsPermissionListViewModel and a TwsClickProxy through
 * Android data binding. Five LiveData flags on the view model (float, location visibility, BLE,
 * background run, auto boot) each own one bit in mDirtyFlags. onFieldChange sets that bit, and
 * executeBindings takes and clears all bits under the lock, then refreshes only the rows whose
 * masks match. Setting a variable or calling invalidateAll sets broader bits that make every
 * LiveData be re-read and re-observed. Clicks on three views come back through
 * _internalCallbackOnClick, which uses the proxy's fragment to open a web page, toggle
 * notifications or go back.
 */
package com.syretro.nebula.devices.tws.databinding

import android.os.Bundle
import android.util.SparseIntArray
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.syretro.nebula.devices.tws.ui.adapter.TwsBindingAdapter
import com.syretro.mine.databinding.MineAboutFragmentBinding
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.generated.callback.`OnClickListener$Listener` as Listener
import com.syretro.nebula.devices.tws.ui.fragment.TwsPermissionListFragment.TwsClickProxy
import com.syretro.nebula.devices.tws.ui.fragment.TwsWebFragment
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsPermissionListViewModel
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.devices.tws.util.TwsAthenUtil
import com.syretro.nebula.family.generated.callback.OnClickListener
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import com.transsion.iot.widget.head.IOTHeadView
import com.transsion.widgetslib.view.OverBoundNestedScrollView
import com.transsion.widgetslistitemlayout.OSListItemView

/**
 * Field names come from MineAboutFragmentBinding, so go by use: tvLanguage is the auto-boot row,
 * tvUpdate carries the BLE text and location visibility, tvPrivacyPolicy the background-run text,
 * liquidBar the float text, tvAppName the notification toggle and ivIconApp the header with the
 * back action.
 */
class FragmentTwsPermissionListBindingImpl : MineAboutFragmentBinding, Listener {

    /**
     * Collects the 12 layout views into one array; views listed in sViewsWithIds land at their
     * mapped indices 8 to 11, so sViewsWithIds must be filled before this runs.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 12, null, sViewsWithIds))

    /**
     * Array indices must match the superclass parameter order; a mismatch fails with a
     * ClassCastException as soon as the layout is bound.
     */
    private constructor(view: View, bindings: Array<out Any?>) : super(
        null,
        view,
        bindings[7] as IOTHeadView,
        bindings[5] as OSListItemView,
        bindings[4] as OSListItemView,
        bindings[2] as OSListItemView,
        bindings[10] as OSListItemView,
        bindings[3] as OSListItemView,
        bindings[9] as OSListItemView,
        bindings[6] as OSListItemView,
        bindings[8] as OverBoundNestedScrollView
    ) {
        (this.ivIconApp as IOTHeadView).setTag(null);
        (this.tvLanguage as OSListItemView).setTag(null);
        (this.tvPrivacyPolicy as OSListItemView).setTag(null);
        (this.tvUpdate as OSListItemView).setTag(null);
        (this.liquidBar as OSListItemView).setTag(null);
        (this.tvAppName as OSListItemView).setTag(null);
        (bindings[0] as RelativeLayout).setTag(null);
        // Only this plain TextView is kept locally; its text is set once, in the full-rebind
        // branch of executeBindings.
        this.mboundView1 = (bindings[1] as TextView);
        this.mboundView1.setTag(null);
        // Ties the root view to this binding so it can be looked up again from the view.
        setRootTag(view);
        // listeners
        mCallback57 = OnClickListener(2, 4, this)
        // The first argument is the source id that _internalCallbackOnClick switches on: 2 toggles
        // notifications, 3 goes back and 1 opens the auto-boot page.
        mCallback58 = OnClickListener(3, 4, this)
        mCallback56 = OnClickListener(1, 4, this)
        // Must run after the callbacks exist, because the first executeBindings attaches them to
        // the views.
        invalidateAll();
    }

    /**
     * Bits 0x1 to 0x10 mark the five LiveData fields, 0x20 a new view model, 0x40 a new click
     * proxy and 0x80 a full rebind; every read and write happens under synchronized(this).
     */
    @JvmField
    var mDirtyFlags = -1L

    @JvmField
    val mboundView1: TextView

    @JvmField
    val mCallback57: OnClickListener

    @JvmField
    val mCallback58: OnClickListener

    @JvmField
    val mCallback56: OnClickListener

    /**
     * Any nonzero flag means executeBindings still has work to do.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Replaces rather than adds to the flags; 0x80 is inside every mask in
            // executeBindings, so every section runs, including the one-time listener setup.
            mDirtyFlags = 0x80L
        }
        requestRebind()
    }

    /**
     * localFieldId is the slot number given to updateLiveDataRegistration in executeBindings (0
     * float, 1 location, 2 BLE, 3 background run, 4 auto boot); any other slot returns false and
     * schedules nothing.
     */
    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeMViewModelHasFloat(
                    observable as MutableLiveData<*>?,
                    fieldId
                )
            }
            1 -> {
                return onChangeMViewModelLocationVisibility(
                    observable as MutableLiveData<*>?,
                    fieldId
                )
            }
            2 -> {
                return onChangeMViewModelHasBle(
                    observable as MutableLiveData<*>?,
                    fieldId
                )
            }
            3 -> {
                return onChangeMViewModelHasBackRun(
                    observable as MutableLiveData<*>?,
                    fieldId
                )
            }
            4 -> {
                return onChangeMViewModelShowAutoBoot(
                    observable as MutableLiveData<*>?,
                    fieldId
                )
            }
        }
        return false;
    }

    /**
     * Only field id 0, which data binding uses for a change to the whole observable, marks the
     * float bit; any other id returns false, so no rebind follows.
     */
    private fun onChangeMViewModelHasFloat(mViewModelHasFloat: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L;
            }
            return true;
        }
        return false;
    }

    private fun onChangeMViewModelLocationVisibility(
        mViewModelLocationVisibility: MutableLiveData<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L;
            }
            return true;
        }
        return false;
    }

    private fun onChangeMViewModelHasBle(
        mViewModelHasBle: MutableLiveData<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L;
            }
            return true;
        }
        return false;
    }

    private fun onChangeMViewModelHasBackRun(
        mViewModelHasBackRun: MutableLiveData<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L;
            }
            return true;
        }
        return false;
    }

    private fun onChangeMViewModelShowAutoBoot(
        mViewModelShowAutoBoot: MutableLiveData<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false for any id other than 88 or 14, which tells the caller this binding has no
     * such variable.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true;
        // 88: view model, 14: click proxy
        if (88 == variableId) {
            mViewModel = variable as TwsPermissionListViewModel?
            synchronized(this) {
                // 0x20 is in every LiveData mask, so a new view model re-reads and re-registers
                // all five fields, but not the one-time listeners guarded by 0x80.
                mDirtyFlags = mDirtyFlags or 0x20L;
            }
            notifyPropertyChanged(88)
            requestRebind()
        } else if (14 == variableId) {
            tvVersion = variable as TwsClickProxy?
            synchronized(this) {
                // 0x40 is in no mask of executeBindings, so a new proxy alone changes no view;
                // clicks read tvVersion at the moment they happen.
                mDirtyFlags = mDirtyFlags or 0x40L;
            }
            notifyPropertyChanged(14)
            requestRebind()
        } else {
            variableSet = false;
        }
        return variableSet
    }

    /**
     * Works on a local copy of the flags and sets views only in the sections whose masks match
     * that copy, so a single LiveData change touches only its own row.
     */
    override fun executeBindings() {
        var dirtyFlags = 0L
        var localDataLocationVisible: Boolean
        var locationVisibility = View.VISIBLE
        var localDataShowAutoBoot: Boolean
        var autoBootVisibility = View.VISIBLE
        var localDataHasBle: Boolean
        var localDataHasBleDesc: String? = null
        var localDataHasBackRun: Boolean
        var localDataHasBackRunDesc: String? = null
        var localDataHasFloat: Boolean
        var localDataHasFloatDesc: String? = null
        // Taking and clearing the flags in one locked step means a change that lands during this
        // pass sets fresh bits and gets its own rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // With a null view model every LiveData below is null, safeUnbox gives false, so all rows
        // show the no-permission text and the location and auto-boot rows become GONE.
        var data = mViewModel as TwsPermissionListViewModel?
        if (0xbfL and dirtyFlags != 0L) {
            // Example: a float change leaves flags at 0x1; 0x1 and 0xa1 is nonzero, but 0x1 and
            // 0xa2, 0xa4, 0xa8 and 0xb0 are zero, so only the float row is rebuilt.
            if (0xa1L and dirtyFlags != 0L) {
                val floatLiveData = data?.mHasFloat
                // Registering in slot 0 both observes this LiveData and drops the observer on any
                // earlier one, so swapping the view model stops updates from the old one.
                updateLiveDataRegistration(0, floatLiveData)
                localDataHasFloat = ViewDataBinding.safeUnbox(floatLiveData?.value)
                if (0xa1L and dirtyFlags != 0L) {
                    if (localDataHasFloat) {
                        dirtyFlags = dirtyFlags or 0x8000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x4000L
                    }
                }
                if (localDataHasFloat) {
                    // Both branches read the same two strings through the row's resources; only
                    // the chosen id differs.
                    localDataHasFloatDesc = (liquidBar as OSListItemView).getResources()
                        .getString(R.string.module_tws_has_permission)
                } else {
                    localDataHasFloatDesc = (liquidBar as OSListItemView).getResources()
                        .getString(R.string.module_tws_no_permission)
                }
            }
            if (0xa2L and dirtyFlags != 0L) {
                val disPlay = data?.mLocationVisibility
                updateLiveDataRegistration(1, disPlay)
                localDataLocationVisible = ViewDataBinding.safeUnbox(disPlay?.value)
                if (0xa2L and dirtyFlags != 0L) {
                    if (localDataLocationVisible) {
                        dirtyFlags = dirtyFlags or 0x20000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x10000L
                    }
                }
                // Location visibility maps true to VISIBLE and false or null to GONE.
                if (localDataLocationVisible) {
                    locationVisibility = View.VISIBLE
                } else {
                    locationVisibility = View.GONE
                }
            }
            if (0xa4L and dirtyFlags != 0L) {
                val ble = data?.mHasBle
                updateLiveDataRegistration(2, ble)
                localDataHasBle = ViewDataBinding.safeUnbox(ble?.value)
                if (0xa4L and dirtyFlags != 0L) {
                    if (localDataHasBle) {
                        dirtyFlags = dirtyFlags or 0x2000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x1000L
                    }
                }
                if (localDataHasBle) {
                    // The BLE text goes to tvUpdate, the same row whose visibility the location
                    // flag controls.
                    localDataHasBleDesc = (tvUpdate as OSListItemView).getResources()
                        .getString(R.string.module_tws_has_permission)
                } else {
                    localDataHasBleDesc = (tvUpdate as OSListItemView).getResources()
                        .getString(R.string.module_tws_no_permission)
                }
            }
            if (0xa8L and dirtyFlags != 0L) {
                val backRun = data?.mHasBackRun
                updateLiveDataRegistration(3, backRun)
                localDataHasBackRun = ViewDataBinding.safeUnbox(backRun?.value)
                if (0xa8L and dirtyFlags != 0L) {
                    if (localDataHasBackRun) {
                        dirtyFlags = dirtyFlags or 0x800L
                    } else {
                        dirtyFlags = dirtyFlags or 0x400L
                    }
                }
                if (localDataHasBackRun) {
                    localDataHasBackRunDesc = (tvPrivacyPolicy as OSListItemView).getResources()
                        .getString(R.string.module_tws_has_permission)
                } else {
                    localDataHasBackRunDesc = (tvPrivacyPolicy as OSListItemView).getResources()
                        .getString(R.string.module_tws_no_permission)
                }
            }
            if (0xb0L and dirtyFlags != 0L) {
                val isShow = data?.mShowAutoBoot
                updateLiveDataRegistration(4, isShow)
                localDataShowAutoBoot = ViewDataBinding.safeUnbox(isShow?.value)
                if (0xb0L and dirtyFlags != 0L) {
                    if (localDataShowAutoBoot) {
                        dirtyFlags = dirtyFlags or 0x200L
                    } else {
                        dirtyFlags = dirtyFlags or 0x100L
                    }
                }
                // Auto-boot visibility follows the same VISIBLE or GONE rule and is applied to
                // tvLanguage below.
                if (localDataShowAutoBoot) {
                    autoBootVisibility = View.VISIBLE
                } else {
                    autoBootVisibility = View.GONE
                }
            }
        }
        // Runs only on a full rebind: attaches the three click callbacks and fills mboundView1,
        // none of which depend on the view model.
        if (0x80L and dirtyFlags != 0L) {
            (ivIconApp as IOTHeadView).setOnLeftClick(mCallback58)
            (tvLanguage as OSListItemView).setOnClickListener(mCallback56)
            (tvAppName as OSListItemView).setOnClickListener(mCallback57)
            // The request text is a format string that receives the auto-dialog string as its
            // argument.
            TextViewBindingAdapter.setText(
                mboundView1,
                mboundView1.getResources()
                    .getString(
                        R.string.module_tws_permission_request_content,
                        mboundView1.getResources().getString(R.string.module_tws_auto_dialog)
                    )
            )
        }
        // Each setter below uses the same mask as the section that computed its value, so it never
        // applies the VISIBLE or null default of an unread field.
        if (0xb0L and dirtyFlags != 0L) {
            (this.tvLanguage as OSListItemView).visibility = autoBootVisibility
        }
        if (0xa8L and dirtyFlags != 0L) {
            TwsBindingAdapter.setDescribeTitle(tvPrivacyPolicy as OSListItemView, localDataHasBackRunDesc)
        }
        if (0xa2L and dirtyFlags != 0L) {
            (this.tvUpdate as OSListItemView).visibility = locationVisibility
        }
        if (0xa4L and dirtyFlags != 0L) {
            TwsBindingAdapter.setDescribeTitle(tvUpdate as OSListItemView, localDataHasBleDesc)
        }
        if (0xa1L and dirtyFlags != 0L) {
            TwsBindingAdapter.setDescribeTitle(liquidBar as OSListItemView, localDataHasFloatDesc)
        }
    }
    // Listener Impl
    override fun _internalCallbackOnClick(callbackArg: View?, sourceId: Int) {
        // Each branch reads tvVersion once into proxy and acts only if it is non-null, so a click
        // before a proxy is set does nothing.
        val proxy: TwsClickProxy?
        when(sourceId) {
            1 -> {
                // localize variables for thread safety
                proxy = tvVersion as TwsClickProxy?
                val callbackArg_0=proxy != null
                if (callbackArg_0) {
                    LogUtil.i("openTwsWeb")
                    val fragment = proxy.fragment
                    val pid = fragment.mPid
                    // The device id is built from the fragment's pid and device address.
                    val did = DidUtil.creatDid(pid, fragment.mDeviceAddress)
                    // open the auto-boot permission page
                    val webFragment: Fragment = TwsWebFragment()
                    val arguments = Bundle()
                    // The tag value tells the web page which permission to show.
                    arguments.putString("permission_type_tag", "autoBoot")
                    // These values are stored on the TwsWebFragment class rather than in the
                    // arguments, so they must be set before the page is added.
                    TwsWebFragment.mPid = pid
                    TwsWebFragment.mDid = did
                    webFragment.arguments = arguments
                    // Adds the page into fl_container_tws on top of the permission list.
                    FragmentUtil.addFragment(fragment, webFragment, R.id.fl_container_tws, null, true)
                    // Set before params is built, because params copies this entry value.
                    TwsAthenUtil.mEntry = "from_grant_permission"
                    val pagePid = fragment.mPid
                    // Rebuilt with the same inputs as did above, so both ids match.
                    val pageDid = DidUtil.creatDid(pagePid, fragment.mDeviceAddress)
                    val params = Bundle()
                    params.putString("pid", pagePid)
                    params.putString("did", pageDid)
                    params.putString("permit_page_name", "background_alive")
                    params.putString("entry", TwsAthenUtil.mEntry)
                    // The same event name and parameters go to Athena and to Firebase.
                    AthenaUtil.sendAthenaData(params, "wl_earphone_necessary_permit_page_enter")
                    FireBaseBuryPointUtil.sendFireBaseBuryPoint(params, "wl_earphone_necessary_permit_page_enter")
                }
            }
            2 -> {
                // localize variables for thread safety
                proxy = tvVersion as TwsClickProxy?
                val callbackArg_0=proxy != null
                if (callbackArg_0) {
                    val viewModel= proxy.fragment.mViewModel
                    if (viewModel != null) {
                        val mCanNotify = viewModel.mCanNotify
                        // Passes true only when mCanNotify exists and holds exactly false; true or
                        // a null value passes false, and a null viewModel skips the call.
                        viewModel!!.changeNotification(
                            proxy.fragment,
                            mCanNotify != null && mCanNotify?.value == false
                        )
                    }
                }
            }
            3 -> {
                // localize variables for thread safety
                proxy = tvVersion as TwsClickProxy?
                val callbackArg_0=proxy != null
                if (callbackArg_0) {
                    // Source id 3 comes from the header's left click and sends the back press to
                    // the proxy's fragment.
                    proxy.fragment.onBackPressed()
                }
            }
        }
    }

    companion object {
        /**
         * Maps layout ids to their slots in the binding array; it is filled once when the class
         * loads, before any constructor calls mapBindings.
         */
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.sv_content, 8)
            sViewsWithIds.put(R.id.liv_hide_recent, 9)
            sViewsWithIds.put(R.id.liv_call, 10)
            sViewsWithIds.put(R.id.status_bar, 11)
        }
    }

}
