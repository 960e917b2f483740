/*
 * Base fragment that inflates its layout through data binding from a config the subclass supplies,
 * and hands out view models cached per scope. It captures the host activity in onAttach, which
 * must be a BaseActivity. onCreate then calls initViewModel, so subclasses can already reach
 * activity and fragment view models there. onCreateView builds the binding, sets the state view
 * model and any extra variables, and ties the binding to the view lifecycle; onDestroyView unbinds
 * it and drops it. Most helpers dereference the activity with !!, so they throw if used before
 * onAttach.
 */
package com.syretro.nebula.librarybase.base.fragment

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.NewInstanceFactory

import com.syretro.nebula.librarybase.base.activity.BaseActivity
import com.syretro.nebula.librarybase.interfaces.common.FragmentBackHandler
import com.syretro.nebula.librarybase.utils.ToastUtil

abstract class DataBindingFragment : Fragment(), FragmentBackHandler {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var mBinding: ViewDataBinding? = null
    var mActivity: BaseActivity? = null

    /**
     * Each provider is created on its first request and then reused, one per scope.
     */
    private var mFragmentProvider: ViewModelProvider? = null
    private var mActivityProvider: ViewModelProvider? = null
    private var mApplicationProvider: ViewModelProvider? = null
    private var mTvStrictModeTip: TextView? = null

    open fun <T : ViewModel> getFragmentScopeViewModel(modelClass: Class<T>): T {
        if (null == mFragmentProvider) {
            mFragmentProvider = ViewModelProvider(this)
        }
        return mFragmentProvider!!.get(modelClass)
    }

    open fun <T : ViewModel> getActivityScopeViewModel(modelClass: Class<T>): T {
        if (null == mActivityProvider) {
            // Throws NullPointerException if called before onAttach sets mActivity.
            mActivityProvider = ViewModelProvider(mActivity!!)
        }
        return mActivityProvider!!.get(modelClass)
    }

    open fun <T : ViewModel> getApplicationScopeViewModel(modelClass: Class<T>): T {
        if (null == mApplicationProvider) {
            // Built with the host activity as owner and a plain NewInstanceFactory, so its models
            // live in the activity's store. When mActivity is null the provider stays null and the
            // !! below throws.
            mActivity?.let {
                mApplicationProvider = ViewModelProvider(it, NewInstanceFactory())
            }
        }
        return mApplicationProvider!!.get(modelClass)
    }

    fun isDebug(): Boolean {
        // True when the app was built debuggable; needs mActivity to be set.
        return mActivity!!.applicationContext.applicationInfo != null && mActivity!!.applicationContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not extend BaseActivity makes this cast throw ClassCastException.
        mActivity = context as BaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    abstract fun initViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dataBindingConfig: DataBindingConfig = getDataBindingConfig()
        mBinding = getDataBinding(inflater, container, dataBindingConfig);
        // Binding to viewLifecycleOwner makes LiveData observers stop with the view rather than
        // with the fragment.
        mBinding?.setLifecycleOwner(viewLifecycleOwner)
        return mBinding?.root
    }

    fun getBinding(): ViewDataBinding? {
        isDebug()
        return mBinding
    }

    override fun onDestroyView() {
        // Unbinding releases listeners on the old view hierarchy. Setting the field to null makes
        // getBinding return null until the next onCreateView.
        mBinding?.unbind()
        mBinding = null
        super.onDestroyView()
    }

    open fun isDarkMode(): Boolean {
        return false
    }

    fun getDataBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        dataBindingConfig: DataBindingConfig
    ): ViewDataBinding {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val binding: ViewDataBinding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater,
            dataBindingConfig.layout, container, false
        )
        binding.setVariable(
            dataBindingConfig.vmVariableId,
            dataBindingConfig.stateViewModel
        )
        // Extra variables are set after the view model, so a param with the same variable id as
        // vmVariableId replaces it.
        val bindingParams = dataBindingConfig.bindingParams
        var i = 0
        val size = bindingParams.size()
        while (i < size) {
            binding.setVariable(bindingParams.keyAt(i), bindingParams.valueAt(i))
            i++
        }

        return binding
    }

    abstract fun getDataBindingConfig(): DataBindingConfig

    fun showLongToast(text: String?) {
        // Null text is shown as an empty string. The long and short variants make the same
        // ToastUtil.show call.
        ToastUtil.show(mActivity!!.applicationContext, text ?: "")
    }

    fun showShortToast(text: String?) {
        ToastUtil.show(mActivity!!.applicationContext, text ?: "")
    }

    fun showLongToast(@StringRes stringRes: Int) {
        // Resolves the string through the application context before showing it.
        showLongToast(mActivity!!.applicationContext.getString(stringRes))
    }

    fun showShortToast(@StringRes stringRes: Int) {
        showShortToast(mActivity!!.applicationContext.getString(stringRes))
    }

}
