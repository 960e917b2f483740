/*
 * Builds the vertical brand RecyclerView from a Context when a Compose host first creates the
 * view. Each row click passes the row's name and id to a BrandSelectAction. A BrandScrollListener
 * receives the view model and the firstVisibleItem and selectIndex states, which the host also
 * holds.
 */
package com.transsion.irSdk.view.page

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import com.transsion.irSdk.utils.LogUtil
import com.transsion.irSdk.view.config.BrandAdapter
import com.transsion.irSdk.view.config.WrapLinearLayoutManager
import com.transsion.irSdk.viewmodel.BrandListViewModel

/**
 * brand 列表的recycler创建
 */
internal class BrandRecyclerFactory(
    private val isLtr: Boolean,
    private val navController: NavController,
    private val deviceType: Int,
    private val viewModel: BrandListViewModel,
    private val firstVisibleItem: MutableState<Int>,
    private val selectIndex: MutableState<Int>,
) : Function1<Context, RecyclerView> {

    override fun invoke(context: Context): RecyclerView {
        LogUtil.i("recycler# factory")
        // 创建 RecyclerView 并配置布局和适配器
        return RecyclerView(context, null).apply {
            layoutManager = WrapLinearLayoutManager(context, RecyclerView.VERTICAL) // 布局管理器
            // The click id is cast to Int, so a non-Int id throws ClassCastException. The name is
            // turned into a String before it is used.
            adapter = BrandAdapter(isLtr) { name, id -> BrandSelectAction(navController, deviceType)(name.toString(), id as Int) }
            addOnScrollListener(BrandScrollListener(viewModel, firstVisibleItem, selectIndex))
            // This restores the remembered position when the view is created again. A value of 0
            // is already the top of the list, so no scroll is made.
            if (firstVisibleItem.value != 0) {
                scrollToPosition(firstVisibleItem.value)
            }
        }
    }
}
