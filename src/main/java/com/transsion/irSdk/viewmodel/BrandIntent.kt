package com.transsion.irSdk.viewmodel

/**
 * Base type for brand-screen intents; each subclass carries only the data one action needs.
 */
sealed class BrandIntent {
    /**
     * Asks for the brand list of one device type. The value is stored as given, with no range check.
     */
    class GetBrandList(val deviceType: Int) : BrandIntent()

    /**
     * Search text. A null content is rejected by the parameter check before the field is set.
     */
    class UpdateSearch(val content: String) : BrandIntent()
}
