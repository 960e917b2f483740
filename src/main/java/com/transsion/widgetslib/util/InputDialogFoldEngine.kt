/*
 * Lifts an input dialog's window above the soft keyboard while a foldable device is half opened
 * with a horizontal fold, and lowers it again when the keyboard hides. onShow reads the starting
 * fold state through reflection and registers the engine for activity lifecycle callbacks.
 * onActivityStarted then subscribes to window layout updates, whose callback refreshes the posture
 * flag and switches the window between fitting the IME insets and being positioned here. The input
 * manager's listener, registered in init, calls adaptPosition or revertBack, which animate
 * attributes.y through two shared animators. Every window access goes through flexWindow, so
 * nothing happens once the window has been collected.
 */
package com.transsion.widgetslib.util

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.util.Consumer
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import mifi.logging.CoroutineScopeFactory
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.concurrent.Executor

/**
 * Moves an input dialog's window away from the soft keyboard while a foldable device
 * is half opened in horizontal (tabletop) posture.
 */
class InputDialogFoldEngine(window: Window) : ActivityLifecycleCallbacksAdapter() {

    /**
     * The window, held as a weak reference so that the engine does not leak it
     */
    private val mWindowWeakR: WeakReference<Window> = WeakReference(window)
    /**
     * Bound to the main looper of the window's context; the layout callback posts through it, so
     * the flag and window attributes change on the main thread even though the listener's executor
     * runs commands on whatever thread delivers them.
     */
    private val mHandler: Handler = Handler(window.context.mainLooper)
    /**
     * Created on first access, which happens in init, so the decor view is read at construction
     * time.
     */
    val mInputDialogInputManager: InputDialogInputManager by lazy {
        InputDialogInputManager(mWindowWeakR.get()?.decorView)
    }
    /**
     * Set by onShow from the reflected fold state and by the layout callback; read by the input
     * listener and isNormalStatus.
     */
    private var mIsPhoneHangOnStatus: Boolean = false
    val windowInfoTracker: WindowInfoTrackerCallbackAdapter by lazy {
        val context: Context = window.context
        WindowInfoTrackerCallbackAdapter(WindowInfoTracker.getOrCreate(context))
    }

    // Updates the hang-on status from the folding feature and re-applies the window position
    @JvmField val mLayoutStateChangeCallback: Consumer<WindowLayoutInfo> = Consumer { info ->
        mHandler.post {
            // Only the first display feature is checked; an empty list or a non-folding first
            // feature leaves the flag and window untouched.
            val feature = info.displayFeatures.firstOrNull()
            if (feature is FoldingFeature) {
                val state = feature.state
                val orientation = feature.orientation
                CoroutineScopeFactory.v(null, " FoldingFeature = isTableTopPosture state = $state orientation = $orientation")
                // A half opened device with a vertical fold (book posture) counts as not hanging
                // on, the same as fully open or flat.
                if (feature.state == FoldingFeature.State.HALF_OPENED &&
                    feature.orientation == FoldingFeature.Orientation.HORIZONTAL
                ) {
                    mIsPhoneHangOnStatus = true
                    CoroutineScopeFactory.v(null, " FoldingFeature = isTableTopPosture")
                } else {
                    mIsPhoneHangOnStatus = false
                    CoroutineScopeFactory.v(null, "FoldingFeature = else")
                }

                flexWindow {
                    // Without root insets the reconciliation stops here, although the flag has
                    // already been updated above.
                    val rootWindowInsets: WindowInsetsCompat =
                        ViewCompat.getRootWindowInsets(decorView) ?: return@flexWindow
                    val visible: Boolean = rootWindowInsets.isVisible(WindowInsetsCompat.Type.ime())

                    // Both animations are cancelled first so that no later frame writes y over the
                    // reset to 0 below.
                    if (isNormalStatus(this)) {
                        val isEnterValueAnimatorDriving = mEnterValueAnimator?.isRunning ?: false
                        if (isEnterValueAnimatorDriving) {
                            mEnterValueAnimator?.cancel()
                        }
                        val isExitValueAnimatorDriving = mExitValueAnimator?.isRunning ?: false
                        if (isExitValueAnimatorDriving) {
                            mExitValueAnimator?.cancel()
                        }
                        val WindowInsetsType: Int = WindowInsets.Type.ime()
                        // Let the window fit the IME insets again and reset its offset
                        if ((attributes.fitInsetsTypes and WindowInsetsType) == 0) {
                            attributes.fitInsetsTypes = attributes.fitInsetsTypes or WindowInsetsType
                            attributes.y = 0
                            // Assigning attributes back is what hands the changed LayoutParams to
                            // the window manager; changing the fields alone does not move the
                            // window.
                            attributes = attributes
                        }
                    } else {
                        val WindowInsetsType: Int = WindowInsets.Type.ime()
                        // Stop fitting the IME insets; the position is handled by this engine
                        if ((attributes.fitInsetsTypes and WindowInsetsType) > 0) {
                            attributes.fitInsetsTypes = attributes.fitInsetsTypes and WindowInsetsType.inv()
                            if (visible) {
                                // With the keyboard already up, the window starts at half the real
                                // screen height, e.g. 1200 on a 2400 px screen, and adaptPosition
                                // below animates from there.
                                attributes.y = Utils.getRealScreenHeight(context) / 2
                            }
                            attributes = attributes
                        }
                    }
                    val value = WindowInsets.Type.ime().inv()
                    CoroutineScopeFactory.v(
                        null,
                        "WindowInsets.Type.ime().inv() = " +
                                "$value attributes.fitInsetsTypes = " +
                                "${attributes.fitInsetsTypes} attributesTemp.y = " +
                                "${attributes.y} visible = " +
                                "$visible"
                    )
                    // In normal status the system's inset fitting moves the window, so no offset
                    // animation is started.
                    if (isNormalStatus(this)) {
                        return@flexWindow
                    }

                    // Repositions only for a positive offset with the keyboard shown and not
                    // mid-transition; during a transition the input listener handles the move
                    // instead.
                    if (mInputDialogInputManager.mOffset > 0 && visible &&
                        !mInputDialogInputManager.mIsSoftInputStatusInChanging
                    ) {
                        adaptPosition()
                    }
                }
            }
        }
    }

    // use to record animator
    @JvmField var mEnterValueAnimator: ValueAnimator? = null
    /**
     * Drives y back to 0; adaptPosition cancels it before lifting the window.
     */
    @JvmField var mExitValueAnimator: ValueAnimator? = null
    /**
     * True between onActivityStopped and onActivityStarted; while true the input listener ignores
     * keyboard changes.
     */
    private var mParentStopped = false

    init {
        // Reacts only in tabletop posture, outside the thunderback window mode and multi-window
        // mode, and while the activity is started; keyboard up lifts the window, keyboard down
        // lowers it.
        mInputDialogInputManager.registerListener { isInputUp: Boolean ->
            flexWindow {
                CoroutineScopeFactory.v(
                    null,
                    "isPhoneHungOnStatus = " +
                            "$mIsPhoneHangOnStatus mParentStopped = $mParentStopped"
                )
                if (mIsPhoneHangOnStatus && !Utils.isThunderbackWindowMode(context) &&
                    !Utils.transformContext(context).isInMultiWindowMode() && !mParentStopped
                ) {
                    if (isInputUp) {
                        adaptPosition()
                    } else {
                        revertBack()
                    }
                }
            }
        }
    }

    /**
     * @param function action run on the window
     * @return Unit if the window is still referenced, null otherwise
     */
    fun flexWindow(function: Window.() -> Unit): Unit? {
        // The result is null once the window is gone; callers ignore it, so each action silently
        // becomes a no-op.
        return mWindowWeakR.get()?.run {
            function(this)
        }
    }

    /**
     * True unless the device hangs on in tabletop posture in a plain portrait full-screen window
     */
    private fun isNormalStatus(window: Window): Boolean {
        // For example, tabletop posture in landscape counts as normal, and so does any posture
        // other than tabletop.
        return !mIsPhoneHangOnStatus || Utils.isThunderbackWindowMode(window.context) ||
                Utils.transformContext(window.context).isInMultiWindowMode() ||
                window.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Animates the window up to the offset given by the input manager
     */
    private fun adaptPosition() {
        // A running lift is left to finish rather than restarted, and the exit animation is
        // cancelled so it stops writing y.
        if (mEnterValueAnimator?.isRunning == true) {
            return
        }
        mExitValueAnimator?.cancel()
        flexWindow {
            // Already at the target offset, so no animator is created and the field keeps its
            // previous value.
            if (attributes.y == mInputDialogInputManager.mOffset) {
                return@flexWindow
            }
            CoroutineScopeFactory.v(null, "adaptPosition: mBuilder.dialog.getWindow().getAttributes().width = ${attributes.height} y = ${attributes.y}  mOffset = ${mInputDialogInputManager.mOffset} windowHeight = ${mInputDialogInputManager.mWindowHeight}")

            // For example, y goes from 0 to an offset of 600 over 250 ms, easing out.
            mEnterValueAnimator = ValueAnimator.ofInt(attributes.y, mInputDialogInputManager.mOffset)
            mEnterValueAnimator?.run {
                duration = 250L
                interpolator = FastOutSlowInInterpolator()
                addUpdateListener {
                    flexWindow {
                        // Each frame writes the animated value into y and reapplies the
                        // attributes; if the window is collected mid-animation the frames do
                        // nothing.
                        val animatedValue: Int = this@run.animatedValue as Int
                        CoroutineScopeFactory.v(null, "adaptPosition : animatedValue = $animatedValue attributes.y = ${attributes.y}")
                        attributes.y = animatedValue
                        attributes = attributes
                    }
                }
                start()
            }
        }
    }

    /**
     * Animates the window back to its original position
     */
    private fun revertBack() {
        // Only a running exit animation causes an early return; a new one would otherwise restart
        // from a mid-way y.
        if (mExitValueAnimator?.isRunning == true) {
            return
        }
        flexWindow {
            if (attributes.y == 0) {
                return@flexWindow
            }
            // For example, from 600 back to 0 over 300 ms.
            mExitValueAnimator = ValueAnimator.ofInt(attributes.y, 0)
            mExitValueAnimator?.run {
                duration = 300L
                interpolator = FastOutSlowInInterpolator()
                addUpdateListener {
                    flexWindow {
                        val animatedValue: Int = this@run.animatedValue as Int
                        CoroutineScopeFactory.v(null, "revertBack: animatedValue = $animatedValue attributes.y = ${attributes.y}")
                        attributes.y = animatedValue
                        attributes = attributes
                    }
                }
                start()
            }
        }
    }

    /**
     * Reads the current fold state when the window is shown, updates the insets the window
     * fits and registers the lifecycle listener
     */
    fun onShow() {
        flexWindow {
            try {
                // The fold state is read from the vendor's FoldableDeviceManager through reflection
                val sExtraDisplayFeatureStateClazz =
                    Class.forName("com.transsion.flamboyant.FoldableDeviceManager")
                // The static get(Context) returns the manager instance on which
                // getCurrentFoldState is then invoked, and the static STATE_HALF_OPEN field
                // supplies the value it is compared with.
                val methodDisplayFeatureStateClazzGet: Method = sExtraDisplayFeatureStateClazz.getMethod("get", Context::class.java)
                val methodCurrentState: Method = sExtraDisplayFeatureStateClazz.getMethod("getCurrentFoldState")
                val stateHalfOpenField: Field = sExtraDisplayFeatureStateClazz.getField("STATE_HALF_OPEN")
                stateHalfOpenField.isAccessible = true
                val stateHalfOpenFinalValue = stateHalfOpenField.get(null)
                methodCurrentState.setAccessible(true)
                val currentState = methodCurrentState.invoke(methodDisplayFeatureStateClazzGet.invoke(null, Utils.transformContext(context)))
                CoroutineScopeFactory.v(
                    null,
                    "stateHalfOpenFinalValue = $stateHalfOpenFinalValue currentState = $currentState"
                )
                // Kotlin's == compares the returned objects with equals, so boxed state values
                // match by value, not by identity.
                mIsPhoneHangOnStatus = currentState == stateHalfOpenFinalValue
            } catch (e: ReflectiveOperationException) {
                // If the class or a member is missing or cannot be called, the device is treated
                // as not hanging on.
                mIsPhoneHangOnStatus = false
            } catch (anyError: NoSuchMethodError) {
                // A missing method seen as a linkage error is handled the same way as the
                // reflective exceptions above.
                mIsPhoneHangOnStatus = false
            }
            // In normal status the window keeps fitting the IME insets
            attributes.fitInsetsTypes = attributes.fitInsetsTypes or
                    // The OR can only add the IME bit: outside normal status it adds 0, so a bit
                    // already set stays set until the layout callback clears it.
                    if (isNormalStatus(this)) {
                        WindowInsets.Type.ime()
                    } else {
                        0
                    }
            CoroutineScopeFactory.v(null, "fitInsetsTypes = ${attributes.fitInsetsTypes}")
            // Activity registration lifecycle listening
            Utils.transformContext(context).registerActivityLifecycleCallbacks(this@InputDialogFoldEngine)
        }
    }

    /**
     * The window is neither resized nor panned for the input method; its position is handled here
     */
    fun initWindowSoftInputMode() {
        flexWindow {
            // With ADJUST_NOTHING the system neither resizes nor pans the window, so the y
            // animations here are the only movement for the keyboard.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
    }

    /**
     * Unregisters the lifecycle listener to avoid leaking the engine
     */
    fun release() {
        flexWindow {
            Utils.transformContext(context).unregisterActivityLifecycleCallbacks(this@InputDialogFoldEngine)
        }
    }

    /**
     * On every start the consumer is removed before being added, so repeated starts never register
     * it twice.
     */
    override fun onActivityStarted(activity: Activity) {
        CoroutineScopeFactory.v(null, "onActivityStarted")
        mParentStopped = false
        flexWindow {
            // The activity is taken from the window's context, not from the parameter, which this
            // local shadows.
            val activity = Utils.transformContext(context)
            if (activity != null) {
                mLayoutStateChangeCallback?.let { consumer ->
                    windowInfoTracker.removeWindowLayoutInfoListener(consumer)
                    // The executor runs the consumer inline; the consumer itself posts its work to
                    // mHandler.
                    windowInfoTracker.addWindowLayoutInfoListener(
                        activity,
                        // runs the callback on the calling thread
                        Executor { command -> command.run() },
                        consumer
                    )
                }
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        CoroutineScopeFactory.v(null, "onActivityStopped:")
        // Set before the listener is removed, so keyboard changes are ignored while stopped;
        // onActivityStarted clears it and subscribes again.
        mParentStopped = true
        windowInfoTracker?.let {
            mLayoutStateChangeCallback?.let { callback ->
                it.removeWindowLayoutInfoListener(callback)
            }
        }
    }
}
