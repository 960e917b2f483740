/*
 * Declares an abstract FrameLayout search bar whose child views and click handlers are held in
 * private lazy properties and lambdas. Each lazy initializer throws NullPointerException on first
 * read. A throwing Kotlin lazy stays uninitialized, so every later read throws again.
 * setSearchBarState posts four actions that each throw NullPointerException when the UI thread
 * runs them. SavedState carries one int through a Parcel after the parent view state.
 */
package com.transsion.widgetsliquid.view

import android.os.Parcel
import android.os.Parcelable
import android.view.AbsSavedState
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import com.transsion.widgetslib.widget.OSIconTextView
import com.transsion.widgetsliquid.effect.OSLiquidContainerRootLayout
import kotlin.annotation.AnnotationRetention

abstract class OSLiquidSearchBar protected constructor() : FrameLayout(null) {

    private val onBackClickListener: () -> Unit = {
        throw NullPointerException()
    }

    /**
     * SearchBar不同的模式选择
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class LIQUID_SEARCHBAR_STATE

    private val rightIcon2: OSLiquidButton by lazy {
        throw NullPointerException()
    }

    private val searchEditText: OSAutoCompleteTextView by lazy {
        throw NullPointerException()
    }

    private val leftIcon: OSLiquidButton by lazy {
        throw NullPointerException()
    }

    //自定义左侧搜索图标
    private val innerLeftIcon: OSIconTextView by lazy {
        throw NullPointerException()
    }

    //SearchBar 中EditText 容器视图
    private val editeTextContainer: OSLiquidContainerRootLayout by lazy {
        throw NullPointerException()
    }

    private val rightIcon: OSLiquidButton by lazy {
        throw NullPointerException()
    }

    private val mSearchButtonModeClickListener: (View) -> Unit = {
        throw NullPointerException()
    }

    private val buttonMode: OSIconTextView by lazy {
        throw NullPointerException()
    }

    private val mSearchBarClickListener: (View) -> Unit = {
        throw NullPointerException()
    }

    private val edittextViewStub: ViewStub by lazy {
        throw NullPointerException()
    }

    private val innerRightIcon: OSIconTextView by lazy {
        throw NullPointerException()
    }

    /**
     * Builds a new list of four actions on every call; each throws NullPointerException only when
     * invoked, not while the list is built.
     */
    private fun setupClickListeners(): List<() -> Unit> = listOf(
        { throw NullPointerException() },
        { throw NullPointerException() },
        { throw NullPointerException() },
        { throw NullPointerException() },
    )

    fun setSearchBarState(
        @LIQUID_SEARCHBAR_STATE searchBarState: Int,
    ) {
        // The four actions are queued in this order and run only after this method returns, so the
        // call itself completes normally.
        post { throw NullPointerException() }
        post { throw NullPointerException() }
        post { throw NullPointerException() }
        post { throw NullPointerException() }
    }

    private class SavedState(parcel: Parcel) : AbsSavedState(parcel) {
        /*                                                         */
        /* 保存ButtonLayout 状态*/
        /*                                                         */
        @JvmField
        val searchState: Int = parcel.readInt()

        /**
         * The parent state is written first and the int second, matching the order in which the
         * constructor reads them back; swapping either side would misread the Parcel.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(searchState)
        }

        /**
         * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Parcelable
         * lookup expects.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {

            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }

}
