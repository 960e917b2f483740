/*
 * Interface for receiving each countdown tick and the final finish.
 */
package app.ui.listeners

interface CountdownCallback {

    fun onTick(tick: Long)

    fun onFinish()
}
