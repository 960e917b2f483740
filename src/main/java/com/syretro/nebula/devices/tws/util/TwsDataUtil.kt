package com.syretro.nebula.devices.tws.util

import com.google.gson.Gson
import com.syretro.nebula.devices.tws.repository.TwsRemoteRepository
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.TwsUiEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * @Description: tws数据下载
 */
object TwsDataUtil {


    private suspend fun CoroutineScope.downloadResource3(
        twsUiEntity: TwsUiEntity?,
        pid: String
    ) {
        // With no stored entity, version 0 is sent.
        val uiResVersion = twsUiEntity?.uiResVersion ?: 0
        val uiRes = TwsRemoteRepository.getTwsDeviceUiRes(pid, uiResVersion)
        // Without a remote answer every waiter for this pid receives false and its entry is
        // cleared.
        if (uiRes == null) {
            LogUtil.e("${TAG}# cloud# get uiRes null")
            mDownloadMap[pid]?.forEach {
                it.invoke(false)
            }
            mDownloadMap.remove(pid)
            return
        }
        val startTime = System.currentTimeMillis()
        LogUtil.i("${TAG}# downloadResource uiRes:$uiRes startTime:$startTime")
        // A null update flag counts as no update: waiters are told success and nothing is stored.
        if (uiRes.update != true) {
            mDownloadMap[pid]?.forEach {
                it.invoke(true)
            }
            mDownloadMap.remove(pid)
            return
        }
        val gson = Gson()
        val uiResData = gson.toJson(uiRes.data)
        // A missing data version is stored as 0.
        val dataVersion = uiRes.dataVersion ?: 0
        val entity = TwsUiEntity(
            pid,
            uiResData,
            dataVersion,
            false
        )

        // Each resource is downloaded in parallel; a missing resource counts as success
        val resList = listOf(
            async {
                resList1(uiRes, pid)
            },
            async {
                resList2(uiRes, pid)
            },
            async {
                resList3(uiRes, pid)
            },
            async {
                resList4(uiRes, pid)
            },
            async {
                resList5(uiRes, pid)
            },
            async {
                val gifPath = uiRes.data?.broadcastEffect ?: return@async true
                LogUtil.d(" start preLoadVapAnim pid :${pid}")
                val gifName = mOriPath + "broadcastEffect" + pid + ".mp4"
                downloadTmp(gifPath, gifName)
            },
            async {
                val singlePictureLift = uiRes.data?.singlePictureLift ?: return@async true
                val gifName = mOriPath + "singlePictureLift" + pid + ".png"
                downloadTmp(singlePictureLift, gifName)
            },
            async {
                val singlePictureRight = uiRes.data?.singlePictureRight ?: return@async true
                val gifName = mOriPath + "singlePictureRight" + pid + ".png"
                downloadTmp(singlePictureRight, gifName)
            },
            async {
                val gifPath = uiRes.data?.lookupEffectLift ?: return@async true
                LogUtil.d(" start preLoadVapAnim pid :${pid}")
                val gifName = mOriPath + "lookupEffectLift" + pid + ".mp4"
                downloadTmp(gifPath, gifName)
            },
            async {
                resList10(uiRes, pid)
            },
            async {
                resList11(uiRes, pid)
            }
        )

        // awaitAll waits for every task; if one throws, it fails at once and the callbacks below
        // are never invoked for this pid.
        val mList = resList.awaitAll()
        val cost = System.currentTimeMillis() - startTime
        LogUtil.i("${TAG} downloadTime ms:$cost")
        // Success only when no task returned false, so one failed download marks the whole set as
        // failed.
        entity.downloadSuccess = !mList.contains(false)
        // The entity is stored even after a partial failure, carrying that flag.
        DbUtils.getDb().twsUiDao()?.insertTwsUi(entity)
        mDownloadMap[pid]?.forEach {
            it.invoke(entity.downloadSuccess)
        }
        mDownloadMap.remove(pid)
    }

}
