/*
 * Fills a lazy grid with one tappable text key per mList pair, where the string is the label and
 * the Int is the IR code id sent on press. Keys whose id has no non-null codeMap entry are drawn
 * in gray text and ignore presses. Content types come from DigitalKeyboardItemContentType wrapping
 * DigitalKeyboardNoContentType, so every item reports null.
 */
package com.transsion.irSdk.view.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.transsion.irSdk.utils.ToolUtil
import com.transsion.irSdk.utils.detectTapGesturesWithCatch
import com.transsion.irSdk.view.config.BaseColor

class DigitalKeyboardGrid(
    private val mList: List<Pair<String?, Int>>,
    private val codeMap: Map<Int, String>,
    private val sendIr: (freq:Int) -> Unit,
) : (LazyGridScope) -> Unit{

    override fun invoke(scope: LazyGridScope) {
        // The item count is mList.size, so an entry with a null label still takes a grid slot but
        // emits no content.
        scope.items(mList.size, contentType = DigitalKeyboardItemContentType(DigitalKeyboardNoContentType, mList)){ index ->
            val item = mList[index]
            val name = item.first?:return@items
            // The background color is remembered per item, so the pressed gray survives
            // recomposition while the finger is down.
            val colorBg = remember { mutableStateOf(Color.White) }
            val sp = 25.sp
            Text(
                text = name,
                modifier = Modifier
                    .padding(3.dp)
                    .shadow(2.dp, RoundedCornerShape(3.dp), ambientColor = BaseColor.mainAmbientColor, spotColor = BaseColor.mainSpotColor)
                    .background(colorBg.value, RoundedCornerShape(3.dp))
                    .pointerInput(item) {
                        detectTapGesturesWithCatch(onPress = {
                            if (codeMap[item.second] != null){
                                ToolUtil.vibrator()
                                sendIr(item.second)
                                colorBg.value = BaseColor.grayPress
                                // The key stays gray until release or cancel; the vibration and IR
                                // send happen once, at press start, not on release.
                                this.tryAwaitRelease()
                                colorBg.value = Color.White
                            }
                        })
                    }
                    .padding(vertical = 7.dp),
                color = if (codeMap[item.second] != null)BaseColor.blackText else BaseColor.grayText,
                fontSize = sp,
                textAlign = TextAlign.Center,
            )

        }
    }

}
