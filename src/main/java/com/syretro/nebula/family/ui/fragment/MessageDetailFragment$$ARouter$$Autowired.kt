/*
 * Copies the routed arguments of a MessageDetailFragment into its fields: the origin string, which
 * keeps the field's current value when the key is absent, and the parcelable message bean.
 */
package com.syretro.nebula.family.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.syretro.nebula.family.bean.MessageBean

class `MessageDetailFragment$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as MessageDetailFragment
    // The non-null assertion throws if the fragment has no arguments bundle.
    substitute.from = substitute.arguments!!.getString("message_list_from", substitute.from)
    substitute.message = substitute.arguments!!.getParcelable<MessageBean>("message_bean")
  }
}
