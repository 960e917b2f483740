/*
 * Builds the large dialog's media area inside a column: a Box whose padding and width depend on
 * screen direction and type. The Box shows a static image when the video source carries imageRes;
 * otherwise it wraps an AnimView in AndroidView and plays the source from assets or from a file.
 * The AnimView listener pushes START and END into animationState and the config callback. The
 * update block restarts playback only when the source changes, tracking it through the view tag.
 * In the video case, the optional batteryChuck slot is then drawn in the same Box from a snapshot
 * of the page values.
 */
package com.transsion.baseanidialog.view.page

import android.content.Context
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.syretro.nebula.R
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ScaleType
import com.transsion.baseanidialog.entity.AnimationState
import com.transsion.baseanidialog.entity.BaseState
import com.transsion.baseanidialog.entity.LargeChuckEntity
import com.transsion.baseanidialog.entity.LargeConfigEntity
import com.transsion.baseanidialog.entity.LargePageState
import com.transsion.baseanidialog.entity.LargeSourceEntity
import com.transsion.baseanidialog.entity.ScreenDirection
import com.transsion.baseanidialog.entity.ScreenType
import com.transsion.baseanidialog.view.theme.ColorsKt.mLightColors
import mifi.logging.CoroutineScopeFactory

/**
 * Reading pageState.value, state.value and animationState.value in the body makes this recompose
 * when they change; animationState is also written from the video listener below.
 */
@Composable
fun ColumnScope.LargeDialogPageContent(
    screenDirection: ScreenDirection,
    screenType: ScreenType,
    resourceEntity: LargeSourceEntity,
    largeConfigEntity: LargeConfigEntity,
    animationState: MutableState<AnimationState>,
    context: Context,
    pageState: State<LargePageState>,
    state: State<BaseState>
) {

    Box(modifier = Modifier
        .align(Alignment.CenterHorizontally)
        .padding(bottom = if (screenDirection == ScreenDirection.DIRECTION_HORIZONTAL) {
            // Only horizontal plus compact gets 15dp bottom padding and the 300dp width; portrait
            // or horizontal non-compact gets 30dp and full width. The width sits inside the 10dp
            // side padding, so the Box spans 320dp.
            if (screenType == ScreenType.TYPE_COMPACT) 15.dp else 30.dp
        } else 30.dp)
        .padding(horizontal = 10.dp)
        .then(
            if (screenDirection == ScreenDirection.DIRECTION_HORIZONTAL
                && screenType == ScreenType.TYPE_COMPACT
            ) Modifier.width(300.dp)
            else Modifier
        ),
        contentAlignment = Alignment.TopStart) {
        // In the image branch no AnimView is created, animationState is never updated here, and
        // batteryChuck is not invoked.
        if (resourceEntity.videoSource?.imageRes != null) {
            resourceEntity.videoSource?.imageRes?.let {
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .aspectRatio(1.9f)
                )
            }
        } else {
            // factory builds the view once per instance; update runs after it and again on
            // recompositions, so playback setup lives in update.
            AndroidView(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .aspectRatio(1.9f),
                factory = { ctx ->
                    CoroutineScopeFactory.i(msg = "AndroidView factory")
                    AnimView(ctx).apply {
                        // These params only seed the view; the Compose modifiers decide its size,
                        // e.g. 300dp wide at aspect 1.9 gives about 158dp tall.
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        // Its video's frames are not drawn here: the area shows the earbud animations' placeholder.
                        setBackgroundResource(R.drawable.tws_anim_placeholder)
                        setScaleType(ScaleType.FIT_CENTER)
                        setAutoDismiss(false)
                        setAnimListener(object : IAnimListener {
                            // Failure is only reported through CoroutineScopeFactory;
                            // animationState keeps whatever value it had.
                            override fun onFailed(errorType: Int, errorMsg: String?) {
                                CoroutineScopeFactory.e(
                                    "LargeDialogPage", "onFailed errorType:" +
                                            errorType + ",errorMsg:" + errorMsg
                                )
                            }

                            // State is set to END before the callback, so the callback sees a
                            // value consistent with animationState.
                            override fun onVideoComplete() {
                                animationState.value = AnimationState.END;
                                largeConfigEntity.callback.onAnimationState(AnimationState.END)
                            }

                            override fun onVideoDestroy() {
                                CoroutineScopeFactory.w("LargeDialogPage", "onVideoDestroy")
                            }

                            override fun onVideoRender(
                                frameIndex: Int,
                                config: AnimConfig?
                            ) {
                                CoroutineScopeFactory.d(
                                    "LargeDialogPage", "onVideoRender " +
                                            "frameIndex:" + frameIndex + ",config:" + config
                                )
                            }

                            // Same order as completion: local state becomes START, then the
                            // callback is told.
                            override fun onVideoStart() {
                                CoroutineScopeFactory.d("LargeDialogPage", "onVideoStart ")
                                animationState.value = AnimationState.START;
                                largeConfigEntity.callback.onAnimationState(AnimationState.START)
                            }

                            // Returns true for every config without inspecting it.
                            override fun onVideoConfigReady(config: AnimConfig?): Boolean {
                                return true
                            }
                        })
                    }
                },
                onReset = {
                    CoroutineScopeFactory.i(msg = "AndroidView onReset")
                },
                onRelease = {
                    CoroutineScopeFactory.i(msg = "AndroidView onRelease")
                    it.setAnimListener(null)
                },
                update = { animView ->
                    CoroutineScopeFactory.d(
                        "LargeDialogPage",
                        msg = "update animView height:" + animView.layoutParams.height + ",width:" + animView.layoutParams.width
                    )
                    // The view tag remembers the playing source so recompositions don't restart playback
                    resourceEntity.videoSource?.let { each ->
                        if (resourceEntity.videoSource?.assetPathSource?.isNotEmpty() == true) {
                            // The asset branch stores the whole videoSource in the tag, so whether
                            // a repeat is skipped depends on that object's equality.
                            if (animView.tag == each) {
                                CoroutineScopeFactory.w(
                                    "LargeDialogPage",
                                    "return animView tag:" + each
                                )
                                // This returns from the update lambda only; nothing is restarted.
                                return@AndroidView
                            }
                            animView.tag = each
                            CoroutineScopeFactory.i(msg = "startPlayLoop assets:" + each)
                            // The loop count comes from resourceEntity.videoLoop, and the non-null
                            // assertion relies on the isNotEmpty check above.
                            animView.startPlayLoop(
                                context.assets,
                                each.assetPathSource!!,
                                resourceEntity.videoLoop
                            )
                        } else if (resourceEntity.videoSource?.fileSource != null) {
                            // This branch is reached only when assetPathSource is null or empty;
                            // here the tag holds only the file's name, not the whole source.
                            if (animView.tag == each.fileSource!!.name) {
                                return@AndroidView
                            }
                            animView.tag = each.fileSource!!.name
                            CoroutineScopeFactory.i(msg = "startPlayLoop file:" + each)
                            animView.startPlayLoop(
                                each.fileSource!!,
                                resourceEntity.videoLoop
                            )
                        }
                    }
                },
                )
            // The slot gets this@Box as its scope, so it can lay content over the video inside the
            // same Box. The LargeChuckEntity values are read at composition: text colour, a
            // light-theme flag from comparing baseColor with mLightColors, state, and
            // animationState.
            largeConfigEntity.layoutEntity?.batteryChuck?.invoke(
                this@Box,
                LargeChuckEntity(
                    screenDirection,
                    screenType,
                    pageState.value.baseColor.textPrimary,
                    pageState.value.baseColor == mLightColors,
                    state.value,
                    animationState.value,))
        }
    }
}
