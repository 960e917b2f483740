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

/**
 * Maps this module's data-binding layout resource ids to their binding classes; ids not listed
 * here return null so the mappers from collectDependencies can be tried instead.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Layout id to case number 1..14. SparseIntArray.get returns 0 for a missing key, so 0 means
   * "not a layout of this module"; case numbers must therefore start at 1.
   */
  public static final SparseIntArray layoutIdToIndex = new SparseIntArray(14);

  static {
    // Each number here must match a case label in getDataBinder(View, int); a number with no case
    // falls through to null.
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
  public final ViewDataBinding getDataBinder(View view, int layoutId) {
    // A miss yields 0, which skips the switch and returns null rather than throwing.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // The plain view tag carries the expected layout name, e.g. "layout/fragment_add_mesh_0";
      // any other value, including a tag set by app code, is rejected below.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/fragment_add_mesh_0".equals(tag)) {
            Object includes = FragmentAddMeshBindingImpl.sIncludes;
            // The count, 5 here, is the size of the returned array; each index read below must be
            // less than it, and the root sits at index 0.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 5, FragmentAddMeshBindingImpl.sIncludes,
                FragmentAddMeshBindingImpl.sViewsWithIds);
            RouterCommonActionBarLayoutBinding actionBarBinding = (RouterCommonActionBarLayoutBinding) bindings[1];
            LoadingFailView loadingFailView = (LoadingFailView) bindings[4];
            LoadingView loadingView = (LoadingView) bindings[3];
            RecyclerView recyclerView = (RecyclerView) bindings[2];
            FragmentAddMeshBindingImpl impl = new FragmentAddMeshBindingImpl(null, view, actionBarBinding, recyclerView);
            // All 64 bits set, so every bound expression counts as changed on the first pass.
            impl.mDirtyFlags = -1L;
            ((RelativeLayout) bindings[0]).setTag(null);
            ViewDataBinding actionBar = impl.actionBar;
            if (actionBar != null) {
              // Links the included action bar binding to its parent binding; null when the include
              // is absent from this layout variant.
              actionBar.mContainingBinding = impl;
            }
            // Stored under a keyed tag, separate from the plain tag cleared above, so the binding
            // can later be found from the view.
            view.setTag(R.id.dataBinding, impl);
            // Runs last, after every field and tag is set, so the first rebind sees a complete
            // binding.
            impl.invalidateAll();
            return impl;
          }
          // Reached when the tag names a different layout or variant than the id passed in.
          throw new IllegalArgumentException("The tag for fragment_add_mesh is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/fragment_add_mesh_connecting_0".equals(tag)) {
            Object includes = FragmentAddMeshConnectingBindingImpl.sIncludes;
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 4, FragmentAddMeshConnectingBindingImpl.sIncludes,
                FragmentAddMeshConnectingBindingImpl.sViewsWithIds);
            RouterCommonActionBarLayoutBinding actionBarBinding = (RouterCommonActionBarLayoutBinding) bindings[1];
            LoadingFailView loadingFailView = (LoadingFailView) bindings[3];
            RouterConnectingLayoutBinding connectingBinding = (RouterConnectingLayoutBinding) bindings[2];
            FragmentAddMeshConnectingBindingImpl impl = new FragmentAddMeshConnectingBindingImpl(null, view,
                actionBarBinding, connectingBinding);
            impl.mDirtyFlags = -1L;
            ((RelativeLayout) bindings[0]).setTag(null);
            ViewDataBinding actionBar = impl.actionBar;
            if (actionBar != null) {
              actionBar.mContainingBinding = impl;
            }
            // This layout has two includes; each gets the same parent link.
            ViewDataBinding connectingLayout = impl.connectingLayout;
            if (connectingLayout != null) {
              connectingLayout.mContainingBinding = impl;
            }
            view.setTag(R.id.dataBinding, impl);
            impl.invalidateAll();
            return impl;
          }
          throw new IllegalArgumentException("The tag for fragment_add_mesh_connecting is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_add_mesh_guide_0".equals(tag)) {
            Object includes = FragmentAddMeshGuideBindingImpl.sIncludes;
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 6, FragmentAddMeshGuideBindingImpl.sIncludes,
                FragmentAddMeshGuideBindingImpl.sViewsWithIds);
            RouterCommonActionBarLayoutBinding actionBarBinding = (RouterCommonActionBarLayoutBinding) bindings[2];
            RelativeLayout guideLayout = (RelativeLayout) bindings[3];
            TextView firstText = (TextView) bindings[4];
            TextView secondText = (TextView) bindings[5];
            Button button = (Button) bindings[1];
            FragmentAddMeshGuideBindingImpl impl = new FragmentAddMeshGuideBindingImpl(null, view, actionBarBinding,
                button);
            impl.mDirtyFlags = -1L;
            ((RelativeLayout) bindings[0]).setTag(null);
            ViewDataBinding actionBar = impl.actionBar;
            if (actionBar != null) {
              actionBar.mContainingBinding = impl;
            }
            // Only views with a binding expression have their tags cleared; the plain text and
            // layout views read above are left as they are.
            impl.button.setTag(null);
            view.setTag(R.id.dataBinding, impl);
            impl.invalidateAll();
            return impl;
          }
          throw new IllegalArgumentException("The tag for fragment_add_mesh_guide is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_device_list_0".equals(tag)) {
            Object includes = FragmentDeviceListBindingImpl.sIncludes;
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 7, FragmentDeviceListBindingImpl.sIncludes,
                FragmentDeviceListBindingImpl.sViewsWithIds);
            LinearLayout contentLayout = (LinearLayout) bindings[1];
            RouterCommonActionBarLayoutBinding actionBarBinding = (RouterCommonActionBarLayoutBinding) bindings[3];
            RecyclerView recyclerView = (RecyclerView) bindings[2];
            LoadingFailView loadingFailView = (LoadingFailView) bindings[6];
            LoadingView loadingView = (LoadingView) bindings[5];
            TabLayout tabLayout = (TabLayout) bindings[4];
            FragmentDeviceListBindingImpl impl = new FragmentDeviceListBindingImpl(null, view, contentLayout,
                actionBarBinding, recyclerView, tabLayout);
            impl.mDirtyFlags = -1L;
            impl.contentLayout.setTag(null);
            ((ConstraintLayout) bindings[0]).setTag(null);
            ViewDataBinding actionBar = impl.actionBar;
            if (actionBar != null) {
              actionBar.mContainingBinding = impl;
            }
            impl.recyclerView.setTag(null);
            view.setTag(R.id.dataBinding, impl);
            impl.invalidateAll();
            return impl;
          }
          throw new IllegalArgumentException("The tag for fragment_device_list is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_home_0".equals(tag)) {
            // These layouts get only the root view passed to their constructor; no binding array
            // is mapped here.
            return new FragmentHomeBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_mesh_0".equals(tag)) {
            Object includes = FragmentMeshBindingImpl.sIncludes;
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 6, FragmentMeshBindingImpl.sIncludes,
                FragmentMeshBindingImpl.sViewsWithIds);
            Button button = (Button) bindings[1];
            RouterCommonActionBarLayoutBinding actionBarBinding = (RouterCommonActionBarLayoutBinding) bindings[2];
            LoadingFailView loadingFailView = (LoadingFailView) bindings[5];
            LoadingView loadingView = (LoadingView) bindings[4];
            RecyclerView recyclerView = (RecyclerView) bindings[3];
            FragmentMeshBindingImpl impl = new FragmentMeshBindingImpl(null, view, button, actionBarBinding, recyclerView);
            impl.mDirtyFlags = -1L;
            ((FrameLayout) bindings[0]).setTag(null);
            impl.button.setTag(null);
            ViewDataBinding actionBar = impl.actionBar;
            if (actionBar != null) {
              actionBar.mContainingBinding = impl;
            }
            view.setTag(R.id.dataBinding, impl);
            impl.invalidateAll();
            return impl;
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
            // No includes and no id-only views, so both lookup tables are null.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 4, null, null);
            RelativeLayout barLayout = (RelativeLayout) bindings[0];
            ImageView endIcon = (ImageView) bindings[3];
            ImageView startIcon = (ImageView) bindings[1];
            TextView titleView = (TextView) bindings[2];
            RouterCommonActionBarLayoutBindingImpl impl = new RouterCommonActionBarLayoutBindingImpl(null,
                view, barLayout, endIcon, startIcon, titleView);
            impl.mDirtyFlags = -1L;
            // Every view, root included, has its tag cleared here, unlike the fragment layouts.
            impl.barLayout.setTag(null);
            impl.endIcon.setTag(null);
            impl.startIcon.setTag(null);
            impl.titleView.setTag(null);
            view.setTag(R.id.dataBinding, impl);
            impl.invalidateAll();
            return impl;
          }
          throw new IllegalArgumentException("The tag for router_common_action_bar_layout is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/router_connecting_layout_0".equals(tag)) {
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 5, null, null);
            ImageView connectingImage = (ImageView) bindings[1];
            TextView connectingTitle = (TextView) bindings[2];
            TextView connectingHint = (TextView) bindings[4];
            TextView connectingDesc = (TextView) bindings[3];
            // Index 0 is the root; it is passed in as a field, so its tag is cleared through the
            // binding below.
            RelativeLayout connectingLayout = (RelativeLayout) bindings[0];
            RouterConnectingLayoutBindingImpl impl = new RouterConnectingLayoutBindingImpl(null, view,
                connectingImage, connectingTitle, connectingHint, connectingDesc, connectingLayout);
            impl.mDirtyFlags = -1L;
            impl.connectingImage.setTag(null);
            impl.connectingTitle.setTag(null);
            impl.connectingHint.setTag(null);
            impl.connectingDesc.setTag(null);
            impl.connectingLayout.setTag(null);
            view.setTag(R.id.dataBinding, impl);
            impl.invalidateAll();
            return impl;
          }
          throw new IllegalArgumentException("The tag for router_connecting_layout is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/router_devices_item_layout_0".equals(tag)) {
            // Seven slots: root at 0 plus six child views, all of them bound.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 7, null, null);
            ImageView deviceIcon = (ImageView) bindings[2];
            View divider = (View) bindings[5];
            TextView deviceInfo = (TextView) bindings[4];
            TextView deviceName = (TextView) bindings[3];
            TextView deviceTitle = (TextView) bindings[1];
            TextView deviceStatus = (TextView) bindings[6];
            RouterDevicesItemLayoutBindingImpl impl = new RouterDevicesItemLayoutBindingImpl(null, view,
                deviceIcon, divider, deviceInfo, deviceName, deviceTitle, deviceStatus);
            impl.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            impl.deviceIcon.setTag(null);
            impl.divider.setTag(null);
            impl.deviceInfo.setTag(null);
            impl.deviceName.setTag(null);
            impl.deviceTitle.setTag(null);
            impl.deviceStatus.setTag(null);
            view.setTag(R.id.dataBinding, impl);
            impl.invalidateAll();
            return impl;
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
            // Two slots: the root and the one bound TextView.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 2, null, null);
            TextView titleText = (TextView) bindings[1];
            RouterMeshItemParentLayoutBindingImpl impl = new RouterMeshItemParentLayoutBindingImpl(null,
                view, titleText);
            impl.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            impl.titleText.setTag(null);
            view.setTag(R.id.dataBinding, impl);
            impl.invalidateAll();
            return impl;
          }
          throw new IllegalArgumentException("The tag for router_mesh_item_parent_layout is invalid. Received: " + tag);
        }
        // Reached only if the table holds a number with no matching case; the method then returns
        // null.
        default:
          break;
      }
    }
    return null;
  }

  /**
   * For layouts made of several root views. No layout in this table is handled that way, so after
   * the tag check this always returns null.
   */
  @Override
  public final ViewDataBinding getDataBinder(View[] views, int layoutId) {
    // An empty array returns null without touching views[0].
    if(views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked, and only for layouts in this table.
    if(layoutIdToIndex.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Capacity 8 matches the mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    // Mappers of the modules this one depends on; their order is the order they are added to the
    // list.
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
