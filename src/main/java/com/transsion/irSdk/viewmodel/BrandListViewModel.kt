/*
 * Handles BrandIntent messages one at a time, through a collector that init starts on
 * GlobalValue.mDispatcher. GetBrandList loads every brand of a device type through IRUtil and
 * caches it in mAllBrandList. UpdateSearch filters that cache by name. Both paths end in
 * showBrands, which groups the brands by first letter and publishes a new BrandState. That state
 * holds letter-to-row-index pairs and a flat list of header and brand rows, with the "#" group
 * always last.
 */
package com.transsion.irSdk.viewmodel

import android.content.res.Configuration
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kookong.app.data.BrandList
import com.transsion.irSdk.global.GlobalValue
import com.transsion.irSdk.utils.IRUtil
import java.util.TreeMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.Channel.Factory.UNLIMITED
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

class BrandListViewModel : ViewModel() {

    val TAG = "BrandListViewModel"

    /**
     * Because the channel is unbounded, sending never suspends. Intents queue in order, so a
     * search sent during a load runs only after the load finishes.
     */
    val mChannel = Channel<BrandIntent>(UNLIMITED)

    /**
     * Holds the full result of the last load and is empty before the first GetBrandList, so an
     * early search shows nothing.
     */
    lateinit var mAllBrandList: List<BrandList.Brand>

    /**
     * This is a Compose state, so each assignment below replaces the whole BrandState that the UI
     * observes.
     */
    private lateinit var mStateHolder: MutableState<BrandState>
    val mState: BrandState
        get() = mStateHolder.value

    var mJob: Job? = null
    lateinit var mConfiguration: Configuration

    init {
        mStateHolder = mutableStateOf(
            BrandState(
                false,
                emptyList(),
                null,
                false,
                false
            )
        )
        mAllBrandList = emptyList()
        viewModelScope.launch(GlobalValue.mDispatcher) {
            mChannel.consumeAsFlow().collect {
                when (it) {
                    is BrandIntent.GetBrandList -> getBrandList(it.deviceType)
                    is BrandIntent.UpdateSearch -> updateSearch(it.content)
                }
            }
        }
    }

    /**
     * Clears the list at once and sets loading only if the fetch outlasts one second. Cancelling
     * delayJob afterwards stops a pending loading flag, and showBrands then writes a state with
     * loading false.
     */
    suspend fun getBrandList(deviceType: Int) {
        val delayJob = viewModelScope.launch(GlobalValue.mDispatcher) {
            mStateHolder.value = mState.copy(brandList = null)
            delay(1000)
            mStateHolder.value = mState.copy(loading = true)
        }
        mAllBrandList = IRUtil.getBrandList(deviceType)
        delayJob.cancel()
        showBrands(mAllBrandList)
    }

    /**
     * The brands whose shown name contains the query, ignoring case, in the same letter groups;
     * an empty query shows every brand again.
     */
    private fun updateSearch(content: String) {
        val isZh = IRUtil.mIsZh
        // The filter always starts from the cached full list, not from earlier results, and a null
        // name never matches.
        showBrands(mAllBrandList.filter {
            (if (isZh) it.cname else it.ename)?.contains(content, ignoreCase = true) == true
        })
    }

    private fun showBrands(list: List<BrandList.Brand>) {
        val mIsZh = IRUtil.mIsZh
        val map = TreeMap<String, MutableList<BrandList.Brand>>()
        for (brand in list) {
            // Chinese mode keys on the first character of initial, otherwise on ename's first
            // character. A brand with an empty ename is skipped.
            val symbolChar = (if (mIsZh) brand.initial[0] else brand.ename.getOrNull(0))
                ?.uppercaseChar() ?: continue
            // Letters are upper-cased first, so "apple" joins "A", while digits and other
            // characters go to "#".
            if (symbolChar in 'A'..'Z') {
                map.getOrPut(symbolChar.toString()) { mutableListOf() }.add(brand)
            } else {
                map.getOrPut("#") { mutableListOf() }.add(brand)
            }
        }
        val finalList = mutableListOf<Pair<String, Int>>()
        var position = 0
        val stickyList = mutableListOf<Triple<Int, String, Boolean>>()
        //"#"分组放到列表尾部，所以先单独收集
        val otherList = mutableListOf<Triple<Int, String, Boolean>>()

        // TreeMap iterates in key order, and "#" sorts before "A", so "#" rows are held back and
        // appended later.
        map.forEach { (key, value) ->
            if (key == "#") {
                otherList.add(Triple(0, "#", true))
                value.forEach {
                    otherList.add(
                        Triple(
                            it.brandId,
                            if (mIsZh) it.cname else it.ename,
                            false
                        )
                    )
                }
            } else {
                // position counts the header row plus all brand rows so far. For example, A with
                // one brand and B with one brand give (A,0) and (B,2): each pair's index is its
                // header's row in stickyList.
                finalList.add(Pair(key, position++))
                stickyList.add(Triple(0, key, true))
                value.forEach {
                    stickyList.add(
                        Triple(
                            it.brandId,
                            if (mIsZh) it.cname else it.ename,
                            false
                        )
                    )
                }
                position += value.size
            }
        }
        // "#" receives the next free row index after all letter groups.
        if (map.containsKey("#")) {
            finalList.add(Pair("#", position))
            stickyList.addAll(otherList)
        }
        // The final flag is true only when at least one group exists.
        mStateHolder.value = BrandState(
            mIsZh,
            finalList,
            stickyList,
            false,
            finalList.isNotEmpty()
        )
    }
}
