/*
 * Runs a CountDownTimer and routes its tick and finish events by classId to the target object.
 * With classId 0 the target is a CountdownHelper: events go to its callback, and running is
 * cleared on finish. With classId 1 the target is an SmsCodeInput: its code view shows the
 * remaining seconds, and on finish its counting flag is cleared and its listener notified. Any
 * other classId does nothing.
 */
package app.ui.listeners

import android.os.CountDownTimer

import com.transsion.xuanniao.account.comm.widget.SmsCodeInput

import java.util.Locale

// One timer class shared by several owners; classId selects how target is handled.
class CountdownTask : CountDownTimer {
    val target: Any
    /**
     * 0 and 1 pick their own branch (2 and the rest are the libraries' timers, see CountdownTask.2.kt).
     */
    val classId: Int

    constructor(target: Any, millisInFuture: Long, countDownInterval: Long, classId: Int) : super(
        millisInFuture,
        countDownInterval
    ) {
        this.target = target
        this.classId = classId
    }

    /**
     * Shortcut for a CountdownHelper that ticks every 1000 ms and fixes classId at 0.
     */
    constructor(helper: CountdownHelper, millisInFuture: Long) : super(
        millisInFuture,
        1000
    ) {
        this.target = helper
        this.classId = 0
    }

    override fun onTick(millisUntilFinished: Long) {
        when(classId){
            0 ->{
                // The cast throws ClassCastException if target does not match classId.
                val  helper = target as  CountdownHelper
                helper.callback?.onTick(millisUntilFinished)

            }
            1->{
                val smsCodeInput = target as SmsCodeInput
                // Integer division truncates, so 4999 ms remaining shows "(4)".
                smsCodeInput.getCodeView.text = String.format(
                    Locale.getDefault(),
                    "(%d)", millisUntilFinished / 1000
                )
            }
            2->{
                   //do nothing
            }
        }

    }

    override fun onFinish() {
        when(classId){
            0 ->{
                val  helper = target as  CountdownHelper
                helper.running = false
                helper.callback?.onFinish()

            }
            1->{
                val smsCodeInput = target as SmsCodeInput
                smsCodeInput.counting = false
                smsCodeInput.smsCodeListener?.let { it.onFinish() }
            }
        }

    }
}
