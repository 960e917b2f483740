package com.obrevo.protocol.model

/**************************************************************************************
 *                          血氧数据
 *
 *
 *  Responds:
 *           |  静脉血氧（%） | 动脉血氧（%） |
 *           |   UINT8    |    UINT8    |
 *
 * ***********************************************************************************/

data class BloodOxygen(val veinBloodOxygen: Int, val arteryBloodOxygen: Int)
