/*
 * Reports connect type 102 to the manager's onConnectType listener, if set.
 */
package ixvilia

class HotspotTypeCallback  (val n : WifiLinkManager) : Function0<Unit> {
    override fun invoke() {
        n.onConnectType?.invoke(102)
    }
}
