/*
 * Forwards invocation to a captured ConnectAction, adding no work of its own.
 */
package ixvilia

class RunConnectAction(val action : ConnectAction) : Function0<Unit> {
    override fun invoke() {
        action.invoke()
    }
}
