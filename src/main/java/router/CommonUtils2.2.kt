package router

import androidx.work.impl.model.WorkNameDao_Impl

import org.beldetec.android.ota.BluetoothOTAManager
import org.koin.core.definition.BeanDefinition

// Roles R8 merged into CommonUtils2 that cannot compile here: the OTA states' updateUI needs BluetoothOTAManager (left
// out); setIsViewModel is an older Koin's, whose BeanDefinition had properties (3.1.6 has none).
object CommonUtils2 {

    fun BeanDefinition<*>.setIsViewModel() {
        properties["isViewModel"] = true
    }

    // 切换到主线程的 Handler 上分发界面更新
    fun WorkNameDao_Impl.updateUI(directive: Int, errorparam: Array<String?>? = null) {
        val manager = __insertionAdapterOfWorkName as BluetoothOTAManager
        manager.handle.post {
            manager.onUpdateUI(directive, errorparam)
        }
    }
}
