package com.syretro.nebula.devicemanager.ui.view.fragment

/** Routes the router add flow opens. */
object RouterPathConstants {
    /** The family page that takes the added router's pid, address and MAC (the page a password bind opens too). */
    const val ROUTER_FAMILY_SEARCH_ROUTER_DEVICE = "/family/add_device_room"
}
