/*
 * Callback contract for status, received files and send progress. Its four codes reuse the values
 * 100, 101, 201 and 202 from the other status listeners.
 */
package com.obrevo.protocol.event

import com.obrevo.protocol.utils.FileTransfer

interface OnTcpStatusChangeListener {

    fun statusChange(statusCode: Int)

    fun onFileReceived(filePath: String, fileTranser: FileTransfer)

    fun onHugeDataSendPercent(function: Byte, percent: Int)

    companion object {

        const val STATUS_CONNECT = 100

        const val STATUS_DISCONNECT = 101

        const val STATUS_PHONE_SCREEN_ON = 201

        const val STATUS_PHONE_SCREEN_OFF = 202


    }
}
