package com.obrevo.protocol.model

/**************************************************************************************
 *                          血压数据
 *
 *
 *  Responds:
 *               |     舒张压（mmHg） |  收缩压（mmHg） |
 *               |     UINT8    |    UINT8      |
 * ***********************************************************************************/

data class BloodPressure(val diastolicPressure: Int, val systolicPressure: Int)
