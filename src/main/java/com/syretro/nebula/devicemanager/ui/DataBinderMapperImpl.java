/*
 * Maps this module's layout resource ids to their generated ViewDataBinding classes for Android
 * data binding. A static table gives each of 23 layouts a dense internal id from 1 to 23.
 * getDataBinder translates the layout id through that table and then chooses the binding class
 * from the root view's tag. For three layouts it picks a right-to-left variant when the tag names
 * the layout-ldrtl folder. Layouts outside the table give null; collectDependencies supplies seven
 * further mappers from other packages. getLayoutId works the other way, turning a root tag back
 * into a layout id by reflecting on R.layout.
 */
package com.syretro.nebula.devicemanager.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.R;
import com.syretro.nebula.devicemanager.ui.databinding.AdapterItemDiscoveryBindingImpl;
import com.syretro.nebula.devicemanager.ui.databinding.AdapterItemDiscoveryBindingLdrtlImpl;
import com.syretro.nebula.devicemanager.ui.databinding.AdapterItemDiscoveryMoreBindingImpl;
import com.syretro.nebula.devicemanager.ui.databinding.AdapterItemScanDeviceListBindingImpl;
import com.syretro.nebula.devicemanager.ui.databinding.AdapterItemScanDeviceListBindingLdrtlImpl;
import com.syretro.nebula.devicemanager.ui.databinding.ConnectGuideActivityBindingImpl;
import com.syretro.nebula.devicemanager.ui.databinding.DialogConfigureRouterBindingImpl;
import com.syretro.nebula.devicemanager.ui.databinding.FragmentAddRouterDeviceBindingImpl;
import com.syretro.nebula.devicemanager.ui.databinding.FragmentConnectFailedBindingImpl;
import com.syretro.nebula.devicemanager.ui.databinding.FragmentDeviceConnectingDialogBindingImpl;
import com.syretro.nebula.devicemanager.ui.databinding.FragmentDeviceListDialogBindingImpl;
import com.syretro.nebula.devicemanager.ui.databinding.FragmentManualAddSearchingBindingImpl;
import com.syretro.nebula.devicemanager.ui.databinding.FragmentMifiConnectGuideBindingImpl;
import com.syretro.nebula.devicemanager.ui.databinding.FragmentRoterGuideBindingImpl;
import com.syretro.nebula.devicemanager.ui.databinding.FragmentRoterToSettingBindingImpl;
import com.syretro.nebula.devicemanager.ui.databinding.FragmentSearchAddDeviceBindingImpl;
import com.syretro.nebula.devicemanager.ui.databinding.FragmentSearchAllDeviceListBindingImpl;
import com.syretro.nebula.devicemanager.ui.databinding.FragmentSupportDevicesBindingImpl;
import com.syretro.nebula.devicemanager.ui.databinding.FragmentTvConnectGuideBindingImpl;
import com.syretro.nebula.devicemanager.ui.databinding.FragmentTvConnectTypeBindingImpl;
import com.syretro.nebula.devicemanager.ui.databinding.ModuleDeviceMangerDialogDeviceListBindingImpl;
import com.syretro.nebula.devicemanager.ui.databinding.ModuleDeviceMangerDialogDeviceListBindingLdrtlImpl;
import com.syretro.nebula.devicemanager.ui.databinding.ModuleDeviceMangerRecycleItemDeviceListFootBindingImpl;
import com.syretro.nebula.devicemanager.ui.databinding.ModuleDeviceMangerRecycleItemDeviceListHeadBindingImpl;
import com.syretro.nebula.devicemanager.ui.databinding.ModuleDeviceMangerRecycleItemDeviceListItemBindingImpl;
import com.syretro.nebula.devicemanager.ui.databinding.ModuleDeviceMangerRecycleItemDeviceTypeBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps R.layout ids to internal ids 1 to 23, sized for exactly these 23 entries.
     * SparseIntArray.get returns 0 for a missing key, so internal ids start at 1 and 0 can safely
     * mean "not this module's layout". Any new layout needs a new entry here, a matching case in
     * getDataBinder and a unique positive id.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

    static {
        // Example: R.layout.adapter_item_discovery maps to 1, and case 1 in getDataBinder then
        // chooses between its normal and ldrtl binding classes.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_item_discovery, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_item_discovery_more, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_item_scan_device_list, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.connect_guide_activity, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_configure_router, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_router_device, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_connect_failed, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_connecting_dialog, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_list_dialog, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_manual_add_searching, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mifi_connect_guide, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_roter_guide, 12);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_roter_to_setting, 13);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_add_device, 14);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_all_device_list, 15);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_support_devices, 16);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tv_connect_guide, 17);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tv_connect_type, 18);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_device_manger_dialog_device_list, 19);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_device_manger_recycle_item_device_list_foot, 20);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_device_manger_recycle_item_device_list_head, 21);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_device_manger_recycle_item_device_list_item, 22);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_device_manger_recycle_item_device_type, 23);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The capacity of 7 matches the seven mappers added below; each one handles the layouts of
        // its own package.
        ArrayList arrayList = new ArrayList(7);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.syretro.nebula.main.devicesmanager.DataBinderMapperImpl());
        arrayList.add(new com.transsion.iot.commons.DataBinderMapperImpl());
        arrayList.add(new com.transsion.iot.widget.adapter.DataBinderMapperImpl());
        arrayList.add(new com.transsion.iot.widget.battery.DataBinderMapperImpl());
        arrayList.add(new com.transsion.iot.widget.head.DataBinderMapperImpl());
        arrayList.add(new com.sybenex.widgetlib.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id not in the table reads as 0, so foreign layouts return null before the tag
        // check and never trigger the tag exceptions below.
        int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (internalId <= 0) {
            return null;
        }
        // A data binding root view carries a tag of the form "layout/<name>_0", or
        // "layout-ldrtl/<name>_0" for the right-to-left folder. That tag alone decides which
        // generated class is built for the layout id.
        Object tag = view.getTag();
        if (tag != null) {
            switch (internalId) {
                case 1:
                    // Right-to-left and default tags are different strings, so checking one before
                    // the other cannot change the result. Only adapter_item_discovery,
                    // adapter_item_scan_device_list and module_device_manger_dialog_device_list
                    // have an ldrtl variant here.
                    if ("layout-ldrtl/adapter_item_discovery_0".equals(tag)) {
                        return new AdapterItemDiscoveryBindingLdrtlImpl(view);
                    }
                    if ("layout/adapter_item_discovery_0".equals(tag)) {
                        return new AdapterItemDiscoveryBindingImpl(view);
                    }
                    // A tag that names another layout or folder fails at once instead of building
                    // a binding whose view lookups would not match the inflated tree.
                    throw new IllegalArgumentException("The tag for adapter_item_discovery is invalid. Received: " + tag);
                case 2:
                    if ("layout/adapter_item_discovery_more_0".equals(tag)) {
                        return new AdapterItemDiscoveryMoreBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_item_discovery_more is invalid. Received: " + tag);
                case 3:
                    if ("layout-ldrtl/adapter_item_scan_device_list_0".equals(tag)) {
                        return new AdapterItemScanDeviceListBindingLdrtlImpl(view);
                    }
                    if ("layout/adapter_item_scan_device_list_0".equals(tag)) {
                        return new AdapterItemScanDeviceListBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_item_scan_device_list is invalid. Received: " + tag);
                case 4:
                    if ("layout/connect_guide_activity_0".equals(tag)) {
                        return new ConnectGuideActivityBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for connect_guide_activity is invalid. Received: " + tag);
                case 5:
                    if ("layout/dialog_configure_router_0".equals(tag)) {
                        return new DialogConfigureRouterBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_configure_router is invalid. Received: " + tag);
                case 6:
                    if ("layout/fragment_add_router_device_0".equals(tag)) {
                        return new FragmentAddRouterDeviceBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_add_router_device is invalid. Received: " + tag);
                case 7:
                    if ("layout/fragment_connect_failed_0".equals(tag)) {
                        return new FragmentConnectFailedBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_connect_failed is invalid. Received: " + tag);
                case 8:
                    if ("layout/fragment_device_connecting_dialog_0".equals(tag)) {
                        return new FragmentDeviceConnectingDialogBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_device_connecting_dialog is invalid. Received: " + tag);
                case 9:
                    if ("layout/fragment_device_list_dialog_0".equals(tag)) {
                        return new FragmentDeviceListDialogBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_device_list_dialog is invalid. Received: " + tag);
                case 10:
                    if ("layout/fragment_manual_add_searching_0".equals(tag)) {
                        return new FragmentManualAddSearchingBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_manual_add_searching is invalid. Received: " + tag);
                case 11:
                    if ("layout/fragment_mifi_connect_guide_0".equals(tag)) {
                        return new FragmentMifiConnectGuideBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mifi_connect_guide is invalid. Received: " + tag);
                case 12:
                    if ("layout/fragment_roter_guide_0".equals(tag)) {
                        return new FragmentRoterGuideBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_roter_guide is invalid. Received: " + tag);
                case 13:
                    if ("layout/fragment_roter_to_setting_0".equals(tag)) {
                        return new FragmentRoterToSettingBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_roter_to_setting is invalid. Received: " + tag);
                case 14:
                    if ("layout/fragment_search_add_device_0".equals(tag)) {
                        return new FragmentSearchAddDeviceBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_search_add_device is invalid. Received: " + tag);
                case 15:
                    if ("layout/fragment_search_all_device_list_0".equals(tag)) {
                        return new FragmentSearchAllDeviceListBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_search_all_device_list is invalid. Received: " + tag);
                case 16:
                    if ("layout/fragment_support_devices_0".equals(tag)) {
                        return new FragmentSupportDevicesBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_support_devices is invalid. Received: " + tag);
                case 17:
                    if ("layout/fragment_tv_connect_guide_0".equals(tag)) {
                        return new FragmentTvConnectGuideBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tv_connect_guide is invalid. Received: " + tag);
                case 18:
                    if ("layout/fragment_tv_connect_type_0".equals(tag)) {
                        return new FragmentTvConnectTypeBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tv_connect_type is invalid. Received: " + tag);
                case 19:
                    if ("layout-ldrtl/module_device_manger_dialog_device_list_0".equals(tag)) {
                        return new ModuleDeviceMangerDialogDeviceListBindingLdrtlImpl(view);
                    }
                    if ("layout/module_device_manger_dialog_device_list_0".equals(tag)) {
                        return new ModuleDeviceMangerDialogDeviceListBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for module_device_manger_dialog_device_list is invalid. Received: " + tag);
                case 20:
                    if ("layout/module_device_manger_recycle_item_device_list_foot_0".equals(tag)) {
                        return new ModuleDeviceMangerRecycleItemDeviceListFootBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for module_device_manger_recycle_item_device_list_foot is invalid. Received: " + tag);
                case 21:
                    if ("layout/module_device_manger_recycle_item_device_list_head_0".equals(tag)) {
                        return new ModuleDeviceMangerRecycleItemDeviceListHeadBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for module_device_manger_recycle_item_device_list_head is invalid. Received: " + tag);
                case 22:
                    if ("layout/module_device_manger_recycle_item_device_list_item_0".equals(tag)) {
                        return new ModuleDeviceMangerRecycleItemDeviceListItemBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for module_device_manger_recycle_item_device_list_item is invalid. Received: " + tag);
                case 23:
                    if ("layout/module_device_manger_recycle_item_device_type_0".equals(tag)) {
                        return new ModuleDeviceMangerRecycleItemDeviceTypeBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for module_device_manger_recycle_item_device_type is invalid. Received: " + tag);
                // The table only holds ids 1 to 23, each with its own case, so this branch is
                // reached only if the table gains an id that has no case.
                default:
                    return null;
            }
        } else {
            // Reached only for layouts in the table, because foreign layouts have already returned
            // null. An untagged root of a known layout is treated as an error.
            throw new RuntimeException("view must have a tag");
        }
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // None of these layouts is bound from several roots, so this overload always returns null.
        // It only throws when the array is non-empty, the layout is in the table and the first
        // view has no tag. An empty array or a foreign layout gives null.
        if (views.length != 0) {
            if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final String convertBrIdToString(int localId) {
        // This mapper resolves no BR ids to names and returns null for every id.
        return null;
    }

    /** The root tag is "layout/<name>_0" (or "layout-ldrtl/<name>_0"); its layout is the one of that name here. */
    @Override
    public final int getLayoutId(String tag) {
        // Rejects tags that cannot name a layout. For example, null, "layout/foo" without the "_0"
        // suffix, and "foo_0" without a slash all give 0.
        if (tag == null || !tag.endsWith("_0") || tag.indexOf('/') < 0) {
            return 0;
        }
        try {
            // Strips the folder prefix and the "_0" suffix, then reads the static R.layout field
            // of that name. Example: "layout-ldrtl/fragment_tv_connect_type_0" has its slash at
            // index 12, so the substring from 13 to length minus 2 is "fragment_tv_connect_type".
            int layoutId = R.layout.class.getField(tag.substring(tag.indexOf('/') + 1, tag.length() - 2)).getInt(null);
            // R.layout can hold fields for layouts that are not in this table. Such ids give 0 so
            // that only layouts this mapper can bind are reported.
            return INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 ? layoutId : 0;
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
