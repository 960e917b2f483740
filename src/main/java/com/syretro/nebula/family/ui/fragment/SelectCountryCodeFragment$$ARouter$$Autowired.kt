package com.syretro.nebula.family.ui.fragment

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Injects the route parameter of a SelectCountryCodeFragment: the code the member search holds
 * ("country_code"), which the list shows checked; a missing key keeps the field's value.
 */
class `SelectCountryCodeFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as SelectCountryCodeFragment
        substitute.mCountryCode = substitute.arguments?.getString("country_code", substitute.mCountryCode) ?: substitute.mCountryCode
    }
}
