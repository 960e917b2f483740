/*
 * Wraps an ApOpenedAction so it runs as a plain no-argument function.
 */
package ixvilia

class RunApOpenedAction(val action : ApOpenedAction) : Function0<Unit> {
    override fun invoke() {
        action.invoke()
    }
}
