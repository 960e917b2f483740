/*
 * Callback contract for status codes, command results, received files, transfer progress and
 * realtime heart-rate, blood-pressure and blood-oxygen readings. Its companion codes have the same
 * names and values as the first twelve codes in OnStatusChangeListener, so a code compared against
 * either set matches the same constant.
 */
package com.obrevo.protocol.event

import com.obrevo.protocol.model.BloodOxygen
import com.obrevo.protocol.model.BloodPressure
import com.obrevo.protocol.utils.FileTransfer

interface OnSppStatusChangeListener {

    fun statusChange(statusCode: Int)

    fun statusCommandExecuteResult(function: Byte, resultCode: Int)

    fun onFileReceived(filePath: String, fileTranser: FileTransfer)

    fun onHugeDataSendPercent(function: Byte, percent: Int)

    fun onRealtimeReportHeartRate(heartRate: Int)

    fun onRealtimeReportBloodPressure(bloodPressure: BloodPressure)

    fun onRealtimeReportBloodOxygen(bloodOxygen: BloodOxygen)

    fun onDail(dailNumber: String)

    companion object {

        // The codes fall in two ranges: 100 to 103 for link states, and 200 to 206 plus 218 for
        // phone-side actions and command failure.
        const val STATUS_CONNECT = 100

        const val STATUS_DISCONNECT = 101

        const val STATUS_SERVICES_DISCOVERED_SUCCESS = 102

        const val STATUS_DESCRIPTOR_WRITE_SUCCESS = 103

        const val STATUS_CALL_IN_REJECT = 200

        const val STATUS_PHONE_SCREEN_ON = 201

        const val STATUS_PHONE_SCREEN_OFF = 202

        const val STATUS_CLOSE_FIND_PHONE = 203

        const val STATUS_TAKE_PHOTO = 204

        const val STATUS_EXIT_TAKE_PHOTO = 205

        const val STATUS_FIND_PHONE = 206

        const val STATUS_COMMAND_EXECUTE_FAIL = 218
    }


}
