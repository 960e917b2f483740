/*
 * Passes each checked-state change of the attached compound button to the prompter's
 * onCheckedChange; with a null prompter the change is not reported.
 */
package com.cloud.tupdate.utils

import android.widget.CompoundButton
import com.cloud.tupdate.impl.UpdatePrompterShowUpdatePromptListener

class DialogHelperIgnoreCheckedListener(
    @JvmField val prompter: UpdatePrompterShowUpdatePromptListener?,
    @JvmField val type: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        prompter?.onCheckedChange(isChecked)
    }
}
