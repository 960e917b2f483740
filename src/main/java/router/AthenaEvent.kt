/*
 * Packs string arguments into a Bundle for AthenaUtil and builds Koin modules from a declaration
 * block.
 */
package router

import android.os.Bundle

import com.syretro.nebula.librarybase.utils.athena.AthenaUtil

import org.koin.core.module.Module

object AthenaEvent {

    @JvmStatic
    fun sendAthena(
        model:String,
        vararg bundle: String
    ){
        val bundles = Bundle()
        // Arguments are read as alternating key and value, so ("a", "1", "b", "2") puts a=1 and
        // b=2.
        for (index in bundle.indices step 2) {
            val key = bundle[index]
            val value = bundle[index + 1]
            bundles.putString(key, value)
        }
        AthenaUtil.sendAthenaData(bundles,model)
    }

    fun module(moduleDeclaration: Module.() -> Unit): Module = Module(false).apply(moduleDeclaration)
}
