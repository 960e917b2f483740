/*
 * Sends and receives a short "hello" text over UDP multicast, each on a new thread so callers
 * don't block. startSend sends the packet to the given group address three times, opening a fresh
 * socket each time. startServer joins MULTICAST_IP, waits for one datagram, logs it as UTF-8 and
 * ends. Both use PORT, so a receiver only sees senders using the same port and group.
 */
package com.obrevo.protocol.utils

import android.util.Log
import java.io.IOException
import java.net.DatagramPacket
import java.net.InetAddress
import java.net.MulticastSocket
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

object MultiCastSocketUtil {

  var TAG = "MultiCastSocketUtil"
  var MULTICAST_IP = "239.0.0.155"//ipv4组播地址范围为224.0.0.0 ~ 239.255.255.255
  var PORT = 8121


  fun startServer() {
    Thread { receiveHello() }.start()
  }

  fun startSend(IP: String?) {
    Thread { sendHello(IP) }.start()
  }

  //组播发送方法
  private fun sendHello(IP: String?) {

    // The range 0..2 is inclusive, so there are three sends, and a failure in one does not stop
    // the next.
    for(i: Int in 0..2) {
      var multicastSocket: MulticastSocket? = null
      try {
        multicastSocket = MulticastSocket(PORT)
        val inetAddress = InetAddress.getByName(IP)
        val hello = "hello".toByteArray(Charset.forName("utf-8"))
        multicastSocket.joinGroup(inetAddress)
        // Limits how many router hops the packet may cross.
        multicastSocket.timeToLive = 4
        val datagramPacket = DatagramPacket(hello, hello.size, inetAddress, PORT)
        multicastSocket.send(datagramPacket)
        Log.i(TAG, "startSend success")
        multicastSocket.close()
      } catch (e: IOException) {
        Log.i(TAG, "startSend error:$e")
        e.printStackTrace()
      } finally {
        multicastSocket?.close()
      }
    }
  }

  //组播接收方法
  private fun receiveHello() {
    val byte = ByteArray(512)
    var multicastSocket: MulticastSocket? = null
    try {
      multicastSocket = MulticastSocket(PORT)
      val inetAddress = InetAddress.getByName(MULTICAST_IP)
      multicastSocket.joinGroup(inetAddress)
      // Reads at most 100 bytes into the 512-byte buffer, so a longer datagram is cut short.
      val datagramPacket = DatagramPacket(byte, 100)
      // Blocks this thread until a datagram arrives; only one is read.
      multicastSocket.receive(datagramPacket)
      Log.d(TAG, "rev: ${String(byte, 0, datagramPacket.length, StandardCharsets.UTF_8)}")
      multicastSocket.close()
    } catch (e: Exception) {
      Log.i(TAG, "rev error:$e")
      e.printStackTrace()
    } finally {
      multicastSocket?.close()
    }
  }
}
