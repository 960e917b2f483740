/*
 * Maps this module's layout resource ids to Android data binding classes. A static table turns a
 * layout id into an index from 1 to 14. getDataBinder uses that index to pick a binding class,
 * after checking the root view's tag against the tag expected for that layout. getLayoutId goes
 * the other way, from a tag string to a layout id, and answers only for layouts in the same table.
 * For layouts not found here the methods return null or 0, and the mappers listed by
 * collectDependencies can handle them.
 */
package com.transsion.tslrouter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.transsion.tslrouter.R;
import com.transsion.tslrouter.databinding.FragmentAddMeshBindingImpl;
import com.transsion.tslrouter.databinding.FragmentAddMeshConnectingBindingImpl;
import com.transsion.tslrouter.databinding.FragmentAddMeshGuideBindingImpl;
import com.transsion.tslrouter.databinding.FragmentDeviceListBindingImpl;
import com.transsion.tslrouter.databinding.FragmentHomeBindingImpl;
import com.transsion.tslrouter.databinding.FragmentMeshBindingImpl;
import com.transsion.tslrouter.databinding.FragmentNetworkOptimizationBindingImpl;
import com.transsion.tslrouter.databinding.FragmentNetworkSettingsBindingImpl;
import com.transsion.tslrouter.databinding.RouterCommonActionBarLayoutBinding;
import com.transsion.tslrouter.databinding.RouterCommonActionBarLayoutBindingImpl;
import com.transsion.tslrouter.databinding.RouterConnectingLayoutBinding;
import com.transsion.tslrouter.databinding.RouterConnectingLayoutBindingImpl;
import com.transsion.tslrouter.databinding.RouterDevicesItemLayoutBindingImpl;
import com.transsion.tslrouter.databinding.RouterDevicesTitleItemLayoutBindingImpl;
import com.transsion.tslrouter.databinding.RouterMeshDeviceLayoutBindingImpl;
import com.transsion.tslrouter.databinding.RouterMeshItemParentLayoutBindingImpl;
import com.transsion.tslrouter.view.LoadingFailView;
import com.transsion.tslrouter.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are layout resource ids and values are switch indices from 1 to 14. SparseIntArray.get
   * returns 0 for a missing key, so 0 means "not a layout of this class" and every stored index
   * must stay above 0. The initial capacity of 14 matches the entries put below.
   */
  public static final SparseIntArray layoutIdToIndex = new SparseIntArray(14);

  static {
    // Each index here must equal the case number in getDataBinder that builds that layout's
    // binding. Renumbering only one side sends a layout to the wrong binding class or the wrong
    // tag check.
    layoutIdToIndex.put(R.layout.fragment_add_mesh, 1);
    layoutIdToIndex.put(R.layout.fragment_add_mesh_connecting, 2);
    layoutIdToIndex.put(R.layout.fragment_add_mesh_guide, 3);
    layoutIdToIndex.put(R.layout.fragment_device_list, 4);
    layoutIdToIndex.put(R.layout.fragment_home, 5);
    layoutIdToIndex.put(R.layout.fragment_mesh, 6);
    layoutIdToIndex.put(R.layout.fragment_network_optimization, 7);
    layoutIdToIndex.put(R.layout.fragment_network_settings, 8);
    layoutIdToIndex.put(R.layout.router_common_action_bar_layout, 9);
    layoutIdToIndex.put(R.layout.router_connecting_layout, 10);
    layoutIdToIndex.put(R.layout.router_devices_item_layout, 11);
    layoutIdToIndex.put(R.layout.router_devices_title_item_layout, 12);
    layoutIdToIndex.put(R.layout.router_mesh_device_layout, 13);
    layoutIdToIndex.put(R.layout.router_mesh_item_parent_layout, 14);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id missing from the table yields 0, which skips straight to returning null.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag cannot be checked, so this throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag "layout/<name>_0" of its own layout. Any other tag
      // throws IllegalArgumentException naming the received tag, even a tag that belongs to
      // another layout in the table. For example, index 5 with tag "layout/fragment_home_0"
      // returns a FragmentHomeBindingImpl.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/fragment_add_mesh_0".equals(tag)) {
            return new FragmentAddMeshBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_mesh is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/fragment_add_mesh_connecting_0".equals(tag)) {
            return new FragmentAddMeshConnectingBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_mesh_connecting is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_add_mesh_guide_0".equals(tag)) {
            return new FragmentAddMeshGuideBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_mesh_guide is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_device_list_0".equals(tag)) {
            return new FragmentDeviceListBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_device_list is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_mesh_0".equals(tag)) {
            return new FragmentMeshBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_mesh is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_network_optimization_0".equals(tag)) {
            return new FragmentNetworkOptimizationBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_network_optimization is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/fragment_network_settings_0".equals(tag)) {
            return new FragmentNetworkSettingsBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_network_settings is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/router_common_action_bar_layout_0".equals(tag)) {
            return new RouterCommonActionBarLayoutBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for router_common_action_bar_layout is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/router_connecting_layout_0".equals(tag)) {
            return new RouterConnectingLayoutBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for router_connecting_layout is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/router_devices_item_layout_0".equals(tag)) {
            return new RouterDevicesItemLayoutBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for router_devices_item_layout is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/router_devices_title_item_layout_0".equals(tag)) {
            return new RouterDevicesTitleItemLayoutBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for router_devices_title_item_layout is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/router_mesh_device_layout_0".equals(tag)) {
            return new RouterMeshDeviceLayoutBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for router_mesh_device_layout is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/router_mesh_item_parent_layout_0".equals(tag)) {
            return new RouterMeshItemParentLayoutBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for router_mesh_item_parent_layout is invalid. Received: " + tag);
        }
        // This is unreachable while the table holds only indices 1 to 14, but an unmatched index
        // would fall through to null.
        default:
          break;
      }
    }
    return null;
  }

  /**
   * Builds no binding from several root views. An empty array gives null, and so does any layout,
   * known or not. Only the first view's tag is checked, and the method throws when a layout from
   * the table has an untagged first view.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views.length == 0) {
      return null;
    }
    if(layoutIdToIndex.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  /**
   * Reverses the tag check. A null tag, or one that does not start with "layout/" and end with
   * "_0", gives 0 without using reflection.
   */
  @Override
  public int getLayoutId(String tag) {
    // Tags have the form "layout/<name>_0"; the name is looked up among this module's layouts.
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    try {
      // Strips the 7 characters of "layout/" and the trailing "_0", then reads the public static
      // field of that name on R.layout. For example, "layout/fragment_mesh_0" becomes
      // "fragment_mesh" and yields R.layout.fragment_mesh.
      int id = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
      // A field that exists but is not in the table still returns 0.
      return layoutIdToIndex.get(id) > 0 ? id : 0;
    } catch (ReflectiveOperationException e) {
      // A missing or inaccessible field is treated as an unknown tag, not as an error.
      return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only BR._all from com.syretro.nebula gets a name here; every other id yields null.
    return localId == com.syretro.nebula.BR._all ? "_all" : null;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The capacity of 8 equals the number of mappers added below. Each call creates fresh mapper
    // instances, one per other module or library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.syretro.nebula.family.DataBinderMapperImpl());
    result.add(new com.syretro.nebula.main.devicesmanager.DataBinderMapperImpl());
    result.add(new com.transsion.iot.commons.DataBinderMapperImpl());
    result.add(new com.transsion.iot.widget.adapter.DataBinderMapperImpl());
    result.add(new com.transsion.iot.widget.battery.DataBinderMapperImpl());
    result.add(new com.transsion.iot.widget.head.DataBinderMapperImpl());
    result.add(new com.sybenex.widgetlib.DataBinderMapperImpl());
    return result;
  }
}
