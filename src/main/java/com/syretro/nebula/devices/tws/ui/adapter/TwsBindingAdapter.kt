package com.syretro.nebula.devices.tws.ui.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.syretro.nebula.devices.tws.bean.TwsBatteryBean
import com.syretro.nebula.devices.tws.bean.TwsInfoBean
import com.syretro.nebula.devices.tws.bean.UiResBean
import com.syretro.nebula.devices.tws.util.TwsDataUtil
import com.syretro.nebula.family.utils.FamilyBindAdapter
import com.transsion.widgetslistitemlayout.OSListItemView
import java.io.File

/**
 * Binding adapters of the earbud pages' layouts (the generated bindings call them statically).
 */
object TwsBindingAdapter {

    /**
     * The main page picture: the one with the case while the case reports a battery level and the
     * device has such a picture, else the plain one; a downloaded picture wins over the built-in one.
     */
    @JvmStatic
    @BindingAdapter("twsMainPageImg", "twsInfoBean", "twsBatteryBean", requireAll = false)
    fun setTwsMainPageImg(imageView: ImageView, uiResBean: UiResBean?, twsInfoBean: TwsInfoBean?, twsBatteryBean: TwsBatteryBean?) {
        if (uiResBean == null) return
        val pid = uiResBean.pid ?: twsInfoBean?.twsDevicePid ?: ""
        val withBox = (twsBatteryBean?.boxBattery ?: 0) > 0 &&
            (uiResBean.homepagePictureWithBox != null || uiResBean.homepagePictureWithBoxLocal != 0)
        val name = if (withBox) "homepagePictureWithBox" else "homepagePicture"
        val local = if (withBox) uiResBean.homepagePictureWithBoxLocal else uiResBean.homepagePictureLocal
        val file = File("${TwsDataUtil.mOriPath}$name$pid.png")
        if (file.exists()) {
            Glide.with(imageView.context).load(file).placeholder(local).into(imageView)
        } else if (local != 0) {
            imageView.setImageResource(local)
        }
    }

    @JvmStatic
    @BindingAdapter("lilSubtitle")
    fun setLilSubtitle(itemView: OSListItemView, subtitle: String?) {
        itemView.viewSubtitle?.text = subtitle
    }

    @JvmStatic
    @BindingAdapter("describeTitle")
    fun setDescribeTitle(itemView: OSListItemView, describe: String?) {
        itemView.viewDescribeTitle?.text = describe
    }

    @JvmStatic
    fun setImageNetUrl(imageView: ImageView, url: String?, holderDrawable: Int) {
        FamilyBindAdapter.setImageNetUrl(imageView, url, holderDrawable, null as Drawable?)
    }
}
