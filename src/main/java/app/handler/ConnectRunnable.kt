/*
 * Reports a connection for the socket's address to its listener, passing true only when classId is
 * 0.
 */
package app.handler

class ConnectRunnable(private val classId:Int,private val socket: ClassicBluetoothSocket):Runnable {
    override fun run() {
        when(classId){
            0-> socket.listener.onConnect(socket.address, true)
            else-> socket.listener.onConnect(socket.address, false)
        }

    }
}
