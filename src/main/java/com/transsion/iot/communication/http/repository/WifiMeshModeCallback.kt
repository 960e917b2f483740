/*
 * Passes state.mode to result, or null when state is null; only one of the two lines calls result.
 */
package com.transsion.iot.communication.http.repository

import com.transsion.iot.communication.packet.req.MeshSearchState

class WifiMeshModeCallback(private val result: (Any?) -> Unit): (MeshSearchState?) -> Unit {

    override fun invoke(state: MeshSearchState?) {
        state?.run { result(mode) }
        state ?: result(null)
    }
}
