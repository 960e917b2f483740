// Stand-in for the system IoT card SDK's IotCardConstance: the feature names and values that a card
// and the app exchange (earbud EQ, noise control, find-earphone ring, router pages, IR power).
package com.transsion.iotcardsdk.constant

object IotCardConstance {
    const val FEATURE_ENABLE = "1"
    const val FEATURE_DISABLE = "0"
    const val KEY_IS_FEATURE_ENABLE = "is_feature_enable"

    const val FEATURE_EQ_VOICE = "feature_eq_voice"
    const val EQ_DEFAULT = "eq_default"
    const val EQ_BASS_BOOST = "eq_bass_boost"
    const val EQ_TREBLE_BOOST = "eq_treble_boost"
    const val EQ_HUMAN_VOICE_BOOST = "eq_human_voice_boost"

    const val FEATURE_NOISE_CANCELLATION_MODE = "feature_noise_cancellation_mode"
    const val NOISE_CANCELLATION = "noise_cancellation"
    const val NOISE_CLOSE = "noise_close"
    const val NOISE_TRANSPARENT = "noise_transparent"

    const val FIND_EARPHONE = "find_earphone"

    const val FEATURE_ROUTER_CONNECT_MANAGE = "feature_router_connect_manage"
    const val FEATURE_ROUTER_NET_SETTING = "feature_router_net_setting"

    const val IR_DEVICE_CONTROL = "ir_device_control"
    const val IR_MAIN_CONTROL = "ir_main_control"
}
