/*
 * Suspending action that only calls the openDigital callback on each call.
 */
package com.transsion.irSdk.view.page

/**
 * DVD影音系统
 */
internal class DVDOpenDigitalAction(private val openDigital:() ->Unit) {

    suspend operator fun invoke(){
        openDigital()
    }

}
