/*
 * Maps the family module's data-binding layouts to their generated binding classes for androidx
 * data binding. A resource layout id is first turned into a small internal number through
 * INTERNAL_LAYOUT_ID_LOOKUP. The inflated root view's tag is then checked against the tag expected
 * for that layout, and the matching binding class is built around the view. getLayoutId goes the
 * other way, from a tag string back to a resource id. collectDependencies hands the framework the
 * mappers of the libraries this module builds on, so they can handle layouts not listed here. The
 * table is filled once in the static block and only read afterwards.
 */
package com.syretro.nebula.family;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.R;
import com.syretro.nebula.family.databinding.AdapterItemEditFamilyDeviceBindingImpl;
import com.syretro.nebula.family.databinding.AdapterItemFamilyDeviceBindingImpl;
import com.syretro.nebula.family.databinding.AdapterItemFamilyManageBindingImpl;
import com.syretro.nebula.family.databinding.AdapterItemMessageBindingImpl;
import com.syretro.nebula.family.databinding.AdapterItemPopFamilyBindingImpl;
import com.syretro.nebula.family.databinding.AdapterItemPopFamilyBindingV28Impl;
import com.syretro.nebula.family.databinding.AdapterItemSelectCountryCodeBindingImpl;
import com.syretro.nebula.family.databinding.FamilyAddDeviceBindingImpl;
import com.syretro.nebula.family.databinding.FamilyDeviceDetailBindingImpl;
import com.syretro.nebula.family.databinding.FamilyDeviceSelectRoomBindingImpl;
import com.syretro.nebula.family.databinding.FamilyFragmentAddFamilyBindingImpl;
import com.syretro.nebula.family.databinding.FamilyFragmentAddRoomBindingImpl;
import com.syretro.nebula.family.databinding.FamilyFragmentFamilySetBindingImpl;
import com.syretro.nebula.family.databinding.FamilyFragmentRoomInfoBindingImpl;
import com.syretro.nebula.family.databinding.FamilyFragmentRoomManagerBindingImpl;
import com.syretro.nebula.family.databinding.FamilyItemRoomDefaultNameBindingImpl;
import com.syretro.nebula.family.databinding.FamilyItemRoomDeviceBindingImpl;
import com.syretro.nebula.family.databinding.FamilyLayoutPermissionSelectedBindingImpl;
import com.syretro.nebula.family.databinding.FragmentDeleteDeviceBindingImpl;
import com.syretro.nebula.family.databinding.FragmentFamilyManageBindingImpl;
import com.syretro.nebula.family.databinding.FragmentFamilyMemberInfoBindingImpl;
import com.syretro.nebula.family.databinding.FragmentFirmwarePgradeBindingImpl;
import com.syretro.nebula.family.databinding.FragmentInviteFamilyMemberBindingImpl;
import com.syretro.nebula.family.databinding.FragmentMainBindingImpl;
import com.syretro.nebula.family.databinding.FragmentMessageDetailBindingImpl;
import com.syretro.nebula.family.databinding.FragmentMessageListBindingImpl;
import com.syretro.nebula.family.databinding.FragmentSearchFamilyMemberBindingImpl;
import com.syretro.nebula.family.databinding.FragmentSelectCountryCodeBindingImpl;
import com.syretro.nebula.family.databinding.LayoutPopFamilyListBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a resource layout id to an internal number from 1 to 28. SparseIntArray.get returns 0
     * for a missing key, so any result of 0 or less means the layout is not one of this module's.
     * The capacity of 28 matches the number of entries added below.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(28);

    static {
        // Each internal number must match the case with the same number in getDataBinder. For
        // example, R.layout.fragment_main maps to 23, and case 23 builds FragmentMainBindingImpl.
        // Renumbering one side without the other would build the wrong binding or throw.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_item_edit_family_device, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_item_family_device, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_item_family_manage, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_item_message, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_item_pop_family, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_item_select_country_code, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.family_add_device, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.family_device_detail, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.family_device_select_room, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.family_fragment_add_family, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.family_fragment_add_room, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.family_fragment_family_set, 12);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.family_fragment_room_info, 13);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.family_fragment_room_manager, 14);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.family_item_room_default_name, 15);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.family_item_room_device, 16);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.family_layout_permission_selected, 17);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_delete_device, 18);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_family_manage, 19);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_family_member_info, 20);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_firmware_pgrade, 21);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invite_family_member, 22);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, 23);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_message_detail, 24);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_message_list, 25);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_family_member, 26);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_country_code, 27);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_pop_family_list, 28);
    }

    /**
     * Returns a new list holding fresh instances of seven mappers: the base adapters mapper and
     * those of the libraries the module uses. The framework consults them alongside this one, so
     * layouts and ids defined there are resolved too.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The initial capacity of 7 equals the number of mappers added.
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

    /**
     * Builds the binding for a layout with a single root. Here i is the resource layout id, and
     * view is the inflated root, whose tag has the form "<folder>/<name>_0".
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i) {
        // A layout that is not in the table gives null rather than an exception, leaving it to
        // another mapper.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(i);
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag != null) {
            switch (localizedLayoutId) {
                case 1:
                    // The tag must match the expected string exactly. A listed layout whose root
                    // carries any other tag throws IllegalArgumentException instead of returning
                    // null.
                    if ("layout/adapter_item_edit_family_device_0".equals(tag)) {
                        return new AdapterItemEditFamilyDeviceBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_item_edit_family_device is invalid. Received: " + tag);
                case 2:
                    if ("layout/adapter_item_family_device_0".equals(tag)) {
                        return new AdapterItemFamilyDeviceBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_item_family_device is invalid. Received: " + tag);
                case 3:
                    if ("layout/adapter_item_family_manage_0".equals(tag)) {
                        return new AdapterItemFamilyManageBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_item_family_manage is invalid. Received: " + tag);
                case 4:
                    if ("layout/adapter_item_message_0".equals(tag)) {
                        return new AdapterItemMessageBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_item_message is invalid. Received: " + tag);
                case 5:
                    if ("layout/adapter_item_pop_family_0".equals(tag)) {
                        return new AdapterItemPopFamilyBindingImpl(view);
                    }
                    // adapter_item_pop_family is the only layout here with two variants. The
                    // folder named in the tag picks the binding: layout/ builds
                    // AdapterItemPopFamilyBindingImpl, and layout-v28/, the resource folder used
                    // from API level 28 on, builds AdapterItemPopFamilyBindingV28Impl. This way
                    // the binding matches the view tree that was actually inflated.
                    if ("layout-v28/adapter_item_pop_family_0".equals(tag)) {
                        return new AdapterItemPopFamilyBindingV28Impl(view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_item_pop_family is invalid. Received: " + tag);
                case 6:
                    if ("layout/adapter_item_select_country_code_0".equals(tag)) {
                        return new AdapterItemSelectCountryCodeBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_item_select_country_code is invalid. Received: " + tag);
                case 7:
                    if ("layout/family_add_device_0".equals(tag)) {
                        return new FamilyAddDeviceBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for family_add_device is invalid. Received: " + tag);
                case 8:
                    if ("layout/family_device_detail_0".equals(tag)) {
                        return new FamilyDeviceDetailBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for family_device_detail is invalid. Received: " + tag);
                case 9:
                    if ("layout/family_device_select_room_0".equals(tag)) {
                        return new FamilyDeviceSelectRoomBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for family_device_select_room is invalid. Received: " + tag);
                case 10:
                    if ("layout/family_fragment_add_family_0".equals(tag)) {
                        return new FamilyFragmentAddFamilyBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for family_fragment_add_family is invalid. Received: " + tag);
                case 11:
                    if ("layout/family_fragment_add_room_0".equals(tag)) {
                        return new FamilyFragmentAddRoomBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for family_fragment_add_room is invalid. Received: " + tag);
                case 12:
                    if ("layout/family_fragment_family_set_0".equals(tag)) {
                        return new FamilyFragmentFamilySetBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for family_fragment_family_set is invalid. Received: " + tag);
                case 13:
                    if ("layout/family_fragment_room_info_0".equals(tag)) {
                        return new FamilyFragmentRoomInfoBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for family_fragment_room_info is invalid. Received: " + tag);
                case 14:
                    if ("layout/family_fragment_room_manager_0".equals(tag)) {
                        return new FamilyFragmentRoomManagerBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for family_fragment_room_manager is invalid. Received: " + tag);
                case 15:
                    if ("layout/family_item_room_default_name_0".equals(tag)) {
                        return new FamilyItemRoomDefaultNameBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for family_item_room_default_name is invalid. Received: " + tag);
                case 16:
                    if ("layout/family_item_room_device_0".equals(tag)) {
                        return new FamilyItemRoomDeviceBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for family_item_room_device is invalid. Received: " + tag);
                case 17:
                    if ("layout/family_layout_permission_selected_0".equals(tag)) {
                        return new FamilyLayoutPermissionSelectedBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for family_layout_permission_selected is invalid. Received: " + tag);
                case 18:
                    if ("layout/fragment_delete_device_0".equals(tag)) {
                        return new FragmentDeleteDeviceBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_delete_device is invalid. Received: " + tag);
                case 19:
                    if ("layout/fragment_family_manage_0".equals(tag)) {
                        return new FragmentFamilyManageBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_family_manage is invalid. Received: " + tag);
                case 20:
                    if ("layout/fragment_family_member_info_0".equals(tag)) {
                        return new FragmentFamilyMemberInfoBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_family_member_info is invalid. Received: " + tag);
                case 21:
                    if ("layout/fragment_firmware_pgrade_0".equals(tag)) {
                        return new FragmentFirmwarePgradeBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_firmware_pgrade is invalid. Received: " + tag);
                case 22:
                    if ("layout/fragment_invite_family_member_0".equals(tag)) {
                        return new FragmentInviteFamilyMemberBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_invite_family_member is invalid. Received: " + tag);
                case 23:
                    if ("layout/fragment_main_0".equals(tag)) {
                        return new FragmentMainBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
                case 24:
                    if ("layout/fragment_message_detail_0".equals(tag)) {
                        return new FragmentMessageDetailBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_message_detail is invalid. Received: " + tag);
                case 25:
                    if ("layout/fragment_message_list_0".equals(tag)) {
                        return new FragmentMessageListBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_message_list is invalid. Received: " + tag);
                case 26:
                    if ("layout/fragment_search_family_member_0".equals(tag)) {
                        return new FragmentSearchFamilyMemberBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_search_family_member is invalid. Received: " + tag);
                case 27:
                    if ("layout/fragment_select_country_code_0".equals(tag)) {
                        return new FragmentSelectCountryCodeBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_select_country_code is invalid. Received: " + tag);
                case 28:
                    if ("layout/layout_pop_family_list_0".equals(tag)) {
                        return new LayoutPopFamilyListBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for layout_pop_family_list is invalid. Received: " + tag);
                default:
                    return null;
            }
        } else {
            // Reached only for a listed layout, because unlisted ids already returned null above.
            // A root without a tag cannot be matched to a layout variant, so this fails instead of
            // guessing.
            throw new RuntimeException("view must have a tag");
        }
    }

    /**
     * Variant for layouts inflated as several root views. Here i is again the resource layout id.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int i) {
        // An empty array gives null, and checking it first keeps views[0] below from failing.
        if (views.length == 0) {
            return null;
        }
        // Returns null for a layout not in the table, and also when the first root has a tag. So
        // this method never builds a binding here; it only throws for a listed layout whose first
        // root lacks a tag.
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(i) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The module's bindings name their variables by number only; no BR names are kept.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A tag "layout/<name>_0" (or "layout-v28/...") names one of the layouts in the table above.
        if (tag == null || tag.indexOf('/') < 0 || tag.lastIndexOf('_') < 0) {
            // 0 is the result for any tag this mapper cannot resolve, including a null tag or one
            // without both '/' and '_'.
            return 0;
        }
        try {
            // The layout name is the text between the first '/' and the last '_', read as a static
            // field of R.layout. For example, "layout/fragment_main_0" gives "fragment_main".
            // "layout-v28/adapter_item_pop_family_0" gives the same id as its layout/ counterpart,
            // since the folder is dropped.
            int id = R.layout.class.getField(tag.substring(tag.indexOf('/') + 1, tag.lastIndexOf('_'))).getInt(null);
            // The reflected id is checked against the table, so a layout that exists in R.layout
            // but is not listed here still gives 0.
            return INTERNAL_LAYOUT_ID_LOOKUP.get(id) > 0 ? id : 0;
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
