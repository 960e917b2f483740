/*
 * A plain mutable record of the tag fields of a found device, with a nullable payload array, and
 * five brand code constants numbered 0 to 4.
 */
package com.obrevo.protocol.nfbd

internal class DeviceFoundProfile {
	internal class TranssionTAG {
		var protocolVersion = 0
		var brand = 0
		var category = 0
		var project = 0
		var transferType = 0
		var crc: Int = 0
		var transferLength = 0
		var transferData: ByteArray? = null
	}

	companion object {
		const val BRAND_ITEL = 0x00
		const val BRAND_TECNO = 0x01
		const val BRAND_INFINIX = 0x02
		const val BRAND_SYINIX = 0x03
		const val BRAND_ORAIMO = 0x04
	}
}
