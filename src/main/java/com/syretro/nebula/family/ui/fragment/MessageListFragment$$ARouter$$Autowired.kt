package com.syretro.nebula.family.ui.fragment

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Injects the route parameter of a MessageListFragment: the page it was opened from
 * ("message_list_from"), to which its back returns; a missing key keeps the field's value.
 */
class `MessageListFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as MessageListFragment
        substitute.from = substitute.arguments?.getString("message_list_from", substitute.from) ?: substitute.from
    }
}
