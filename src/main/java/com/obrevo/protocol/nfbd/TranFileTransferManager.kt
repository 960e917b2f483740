/*
 * A facade that turns file-transfer, scan, advertising and connection requests into actions on two
 * collaborators, both fetched for the same Context when it is built. Most methods wrap an action
 * string and some extras in an Intent and pass it to ScreenStateService.startServiceCommand. When
 * that service is null, the request is dropped without notice. Queries, callback registration and
 * port changes go straight to TranFileTransferController. Many of those calls use !!, so they
 * throw NullPointerException if the controller is null, while others check for null and skip the
 * call. The foreground flag is set by search start and cleared by search stop and by every connect
 * overload.
 */
package com.obrevo.protocol.nfbd

import android.content.Context
import android.content.Intent

import com.obrevo.protocol.utils.SingleArgSingletonHolder

internal class TranFileTransferManager private constructor(mContext: Context) {
	/**
	 * The private constructor is reached only through this holder, which is given the constructor
	 * reference and a single Context argument.
	 */
	companion object : SingleArgSingletonHolder<TranFileTransferManager, Context>(::TranFileTransferManager) {
		private const val DEFAULT_MESSAGE_PORT = 9888

		private const val DEFAULT_DATA_PORT = 9889
	}

	private var mFileTransferController: TranFileTransferController? = null
	private var mScreenStateService: ScreenStateService? = null
	private var isTransferForeground = false

	/**
	 * These port fields start at the defaults and change only through onSetServerPort.
	 */
	private var mMessagePort = DEFAULT_MESSAGE_PORT

	private var mDataPort = DEFAULT_DATA_PORT

	fun setScanDisabled() {
		// The null check makes this a no-op before a controller exists. Passing false turns the
		// scan function off.
		if (mFileTransferController != null) mFileTransferController!!.onScanFunEnable(false)
	}

	fun onRegisterNotify(connReqCallback: (String?) -> Unit) {
		// Unlike setScanDisabled, this uses !!, so it throws if the controller is missing.
		mFileTransferController!!.registerConnReqCallback(connReqCallback)
	}

	fun onAcceptRequest() {
		val intent = Intent()
		intent.action = "com.obrevo.protocol.nfbd.action.RECEIVE_FILE_ACCEPT"
		if (mScreenStateService != null) mScreenStateService!!.startServiceCommand(intent)
	}

	fun onRejectRequest() {
		val intent = Intent()
		intent.action = "com.obrevo.protocol.nfbd.action.RECEIVE_FILE_DECLINE"
		if (mScreenStateService != null) mScreenStateService!!.startServiceCommand(intent)
	}

	fun onUnregisterNotify() {
		val intent = Intent()
		intent.action = "com.obrevo.protocol.nfbd.action.UNREG_CONN_NOTIFY"
		if (mScreenStateService != null) mScreenStateService!!.startServiceCommand(intent)
	}

	fun onGetSndTransferState(): Int? {
		return mFileTransferController!!.onGetSndTransferState()
	}

	fun onGetRcvTransferState(): Int? {
		return mFileTransferController!!.onGetRcvTransferState()
	}

	fun getScanningState(): Boolean {
		return mFileTransferController!!.getScanningState()
	}

	fun onGetScanFunState(): Boolean {
		return mFileTransferController!!.onGetScanFunState()
	}

	fun onResetP2pMode(auto: Boolean) {
		mFileTransferController!!.onSetResetP2pMode(auto)
	}

	/**
	 * Set advertising unique ID
	 */
	fun onSetAdvertisingUniqueId(uniqueId: ByteArray) {
		val intent = Intent()
		intent.action = "com.obrevo.service.ACTION_SET_ADVERTISING_UNIQUE_ID"
		intent.putExtra("com.obrevo.service.EXTRA_ADVERTISING_UNIQUE_ID", uniqueId)
		if (mScreenStateService != null) mScreenStateService!!.startServiceCommand(intent)
	}

	/**
	 * Set device name
	 */
	fun onSetDeviceName(name: String?) {
		if (mFileTransferController != null) {
			mFileTransferController!!.onSetDeviceName(name)
		}
		// The advertising update goes out even when the controller was null and the name was never
		// stored. Event 4 is the code this method sends.
		bleAdvParamsChangeEventNotify(4)
	}

	fun onSetAdvPidInfo(pid: String?) {
		if (mFileTransferController != null) {
			mFileTransferController!!.onSetAdvPidInfo(pid)
		}
		// Event 3 is sent for a PID change, again whether or not the controller took the value.
		bleAdvParamsChangeEventNotify(3)
	}

	private fun bleAdvParamsChangeEventNotify(event: Int) {
		val intent = Intent()
		intent.action = "com.obrevo.protocol.nfbd.action.ADV_PARAMS_UPDATE"
		intent.putExtra("com.obrevo.protocol.nfbd.extra.event", event)
		if (mScreenStateService != null) mScreenStateService!!.startServiceCommand(intent)
	}

	fun onPauseSearch() {
		val intent = Intent()
		intent.action = "com.obrevo.protocol.nfbd.action.PAUSE_SCAN_DEVICE"
		if (mScreenStateService != null) mScreenStateService!!.startServiceCommand(intent)
	}

	fun onSetServerPort(msgPort: Int, dataPort: Int) {
		mMessagePort = msgPort
		mDataPort = dataPort
		// Both local fields are assigned before the controller call, so a null controller leaves
		// them updated and then throws.
		mFileTransferController!!.onSetServerPort(msgPort, dataPort)
	}

	fun getCurrentP2pInterface(): String? {
		// Returns null instead of throwing when there is no controller.
		return if (mFileTransferController != null) {
			mFileTransferController!!.getCurrentP2pInterface()
		} else null
	}

	fun onReviveService() {
		val intent = Intent()
		intent.action = "com.obrevo.protocol.nfbd.action.ACTION_REVIVE_SERVICE"
		if (mScreenStateService != null) mScreenStateService!!.startServiceCommand(intent)
	}

	fun onStartAdvertisement() {
		val intent = Intent()
		intent.action = "com.obrevo.protocol.nfbd.action.START_ADV_DEVICE"
		if (mScreenStateService != null) mScreenStateService!!.startServiceCommand(intent)
	}

	fun onStopAdvertisement() {
		val intent = Intent()
		intent.action = "com.obrevo.protocol.nfbd.action.STOP_ADV_DEVICE"
		if (mScreenStateService != null) mScreenStateService!!.startServiceCommand(intent)
	}

	fun onResetP2pDevice() {
		val intent = Intent()
		intent.action = "com.obrevo.protocol.nfbd.action.ACTION_RESET_P2P_DEVICE"
		if (mScreenStateService != null) mScreenStateService!!.startServiceCommand(intent)
	}

	fun onStartSearch(scanResultCallBack: (String?, Boolean) -> Unit) {
		isTransferForeground = true
		// The flag is set and the scan callback registered before the start-scan intent is sent.
		mFileTransferController!!.registerScanCallback(scanResultCallBack)
		val intent = Intent()
		intent.action = "com.obrevo.protocol.nfbd.action.START_SCAN_DEVICE"
		if (mScreenStateService != null) mScreenStateService!!.startServiceCommand(intent)
	}

	fun onStopSearch() {
		isTransferForeground = false
		val intent = Intent()
		intent.action = "com.obrevo.protocol.nfbd.action.STOP_SCAN_DEVICE"
		if (mScreenStateService != null) mScreenStateService!!.startServiceCommand(intent)
	}

	fun onStartConnect(
		msgInfo: TranFileTransferController.SendFileInfo,
		connResultCallBack: (TranFileTransferController.ConnReturnInfo) -> Unit
	) {
		// This overload registers through registerConnCallback. The two QR overloads use
		// registerQrConnCallback instead.
		mFileTransferController!!.registerConnCallback(connResultCallBack)
		isTransferForeground = false
		val intent = Intent()
		intent.action = "com.obrevo.protocol.nfbd.action.REQUEST_CONNECT_DEVICE"
		// Each SendFileInfo field is copied under its own extra key for the service to read.
		intent.putExtra("selectedMac", msgInfo.selectedMac)
		intent.putExtra("fileName", msgInfo.fileName)
		intent.putExtra("fileCount", msgInfo.fileCount)
		intent.putExtra("fileSize", msgInfo.fileSize)
		intent.putExtra("fileType", msgInfo.fileType)
		intent.putExtra("p2pPort", msgInfo.p2pPort)
		if (mScreenStateService != null) mScreenStateService!!.startServiceCommand(intent)
	}

	fun onStartConnect(
		ssid: String?, passwd: String?, bssid: String?, chan: Int,
		connResultCallBack: (TranFileTransferController.ConnReturnInfo) -> Unit
	) {
		mFileTransferController!!.registerQrConnCallback(connResultCallBack)
		isTransferForeground = false
		val intent = Intent()
		intent.action = "com.obrevo.protocol.nfbd.action.NOTIFY_QRSCAN_CONNECT_DEVICE"
		intent.putExtra("SSID", ssid)
		intent.putExtra("PWD", passwd)
		intent.putExtra("BSSID", bssid)
		intent.putExtra("CHAN", chan)
		if (mScreenStateService != null) mScreenStateService!!.startServiceCommand(intent)
	}

	/**
	 * Same action as the four-argument QR overload, but the callback accepts a null
	 * ConnReturnInfo.
	 */
	fun onStartConnect(
		ssid: String?, passwd: String?,
		connResultCallBack: (TranFileTransferController.ConnReturnInfo?) -> Unit
	) {
		mFileTransferController!!.registerQrConnCallback(connResultCallBack)
		isTransferForeground = false
		val intent = Intent()
		intent.action = "com.obrevo.protocol.nfbd.action.NOTIFY_QRSCAN_CONNECT_DEVICE"
		intent.putExtra("SSID", ssid)
		intent.putExtra("PWD", passwd)
		// This overload sends a fixed BSSID and channel 0 in place of values from the caller.
		intent.putExtra("BSSID", "02:00:00:00:00:00")
		intent.putExtra("CHAN", 0)
		if (mScreenStateService != null) mScreenStateService!!.startServiceCommand(intent)
	}

	fun onStartResetConn(dir: Int) {
		val intent = Intent()
		intent.action = "com.obrevo.protocol.nfbd.action.DISCONNECT_RESET_CONN"
		intent.putExtra("TRANDIR", dir)
		if (mScreenStateService != null) mScreenStateService!!.startServiceCommand(intent)
	}

	fun onStartDisconnect() {
		val intent = Intent()
		intent.action = "com.obrevo.protocol.nfbd.action.DISCONNECT_REMOTE_DEVICE"
		// Direction is 1 unless the send state is 0; then 2 if the receive state is 0 too, else 0
		var tranDir: Int
		var connectState: Int?
		connectState = onGetSndTransferState()
		// A null state compares unequal to 0. Worked cases: send null or 3 gives 1; send 0 with
		// receive 5 or null gives 0; send 0 with receive 0 gives 2. Both getters use !!, so a
		// missing controller throws before any intent is sent.
		if (connectState == null || connectState != 0) tranDir = 1 else {
			connectState = onGetRcvTransferState()
			tranDir = if (connectState == null || connectState != 0) 0 else 2
		}
		intent.putExtra("TRANDIR", tranDir)
		if (mScreenStateService != null) mScreenStateService!!.startServiceCommand(intent)
	}

	fun onStartCancelConn() {
		val intent = Intent()
		intent.action = "com.obrevo.protocol.nfbd.action.DISCONNECT_CANCEL_CONN"
		if (mScreenStateService != null) mScreenStateService!!.startServiceCommand(intent)
	}

	fun onStartQrDisconnect() {
		if (mFileTransferController != null) {
			// Unlike the other disconnect methods, this one acts on the controller directly and
			// sends no intent.
			mFileTransferController!!.disconnectP2p()
		}
	}

	fun onClearConnectState(state: Boolean) {
		val intent = Intent()
		intent.action = "com.obrevo.protocol.nfbd.action.ACTION_UPDATE_CON_STATE"
		intent.putExtra("STATE", state)
		if (mScreenStateService != null) mScreenStateService!!.startServiceCommand(intent)
	}

	/**
	 * Lets callers send a ready-made Intent through the same null-guarded service path.
	 */
	fun sendServiceCommand(intent: Intent) {
		if (mScreenStateService != null) mScreenStateService!!.startServiceCommand(intent)
	}

	/**
	 * This block follows the property declarations, so their null defaults are set first and then
	 * overwritten here. The service is handed this manager while construction is still in
	 * progress.
	 */
	init {
		mFileTransferController = TranFileTransferController.getInstance(mContext)
		mScreenStateService = ScreenStateService.getInstance(mContext, this)
	}
}
