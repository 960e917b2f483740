package com.syretro.nebula.devices.tws.util

// Rest of TwsDataUtil.downloadResource: a variant of the download for a UI-resource schema with a
// home-page URL and connection animations (TwsUiEntity.uiResDownloadUrl,
// TwsUiDao.updateResourceDirPath, UiResBean.connectionAnimation*), which this app's entity and bean
// do not have. downloadResource runs downloadResource3 for the schema they have.

// Left out of the build (build/left-out.txt).
internal fun TwsDataUtil.downloadResourceWithHomePage(twsUiEntity: TwsUiEntity?, pid: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val uiResBean = getLocalUiRes(pid)
            val homePageUrl = twsUiEntity?.uiResDownloadUrl.orEmpty()
            var connectionAnimationImgUrl = ""
            var connectionAnimationAudioUrl = ""

            uiResBean.connectionAnimationImgInfo?.let {
                connectionAnimationImgUrl = uiResBean.currentConnectionAnimationImgUrl.orEmpty()
            }
            uiResBean.connectionAnimationAudioInfo?.let {
                connectionAnimationAudioUrl = uiResBean.currentConnectionAnimationAudioUrl.orEmpty()
            }

            val needDownloadList: List<String> =
                listOf(homePageUrl, connectionAnimationImgUrl, connectionAnimationAudioUrl)
            // Each entry is the local file path, "" when there is nothing to download, or null on failure
            val downResList = needDownloadList.map { url ->
                async {
                    if (url.isBlank()) {
                        ""
                    } else {
                        LogUtil.i("$TAG# downloadResource url:$url")
                        // The local name is the last path segment of the URL, so ".../res/ui.zip"
                        // is stored as mOriPath/ui.zip. Two URLs with the same last segment share
                        // one file.
                        val filePath = File(mOriPath, File(url).name).path
                        if (downloadTmp(url, filePath)) filePath else null
                    }
                }
            }.awaitAll()
            // Success needs a home page URL. An animation with no URL gives "" rather than null,
            // so it does not fail the whole set.
            val isDownloadSuccess = homePageUrl.isNotBlank() && !downResList.contains(null)
            LogUtil.i("$TAG# downloadResource isDownloadSuccess:$isDownloadSuccess")

            if (isDownloadSuccess) {
                // Indices 0, 1 and 2 follow the order of needDownloadList: home page, animation
                // image, animation audio.
                DbUtils.getDb().twsUiDao()?.updateResourceDirPath(
                    pid = pid,
                    path = downResList[0].orEmpty(),
                    connectionAnimationImgUrl = downResList[1].orEmpty(),
                    connectionAnimationAudioUrl = downResList[2].orEmpty(),
                    downloadSuccess = isDownloadSuccess,
                )
            }
            // Every waiting callback gets the same result on the IO thread. The entry is then
            // removed, so the next call for this pid starts a new download.
            mDownloadMap[pid]?.forEach {
                it.invoke(isDownloadSuccess)
            }
            mDownloadMap.remove(pid)
        }

}
