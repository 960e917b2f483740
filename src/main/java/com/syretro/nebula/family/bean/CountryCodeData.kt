/*
 * Holds one country's phone code, country code, name and mobile country code.
 */
package com.syretro.nebula.family.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Keep stops shrinking from renaming these fields.
 */
@Keep
@Parcelize
class CountryCodeData(
    var pcc: Int, // 电话国家代码
    var cy: String?, // 国家代码
    var cn: String?, // 国家名称
    var mcc: Int // 移动国家代码
) : Parcelable
