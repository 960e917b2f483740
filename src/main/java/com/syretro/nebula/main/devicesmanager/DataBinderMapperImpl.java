/*
 * Resolves this module's data-binding layouts to binding classes. It knows one layout, the device
 * connect dialog. A layout id is first mapped to a local constant. The view's tag is then checked,
 * and the matching binding is created. collectDependencies returns the mappers of the libraries
 * this module uses, so bindings from those libraries can be resolved through this mapper as well.
 */
package com.syretro.nebula.main.devicesmanager;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.main.devicesmanager.R;
import com.syretro.nebula.main.devicesmanager.databinding.CommonDailogDeviceConnectBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_COMMONDAILOGDEVICECONNECT = 1;

  /**
   * SparseIntArray.get returns 0 for a missing key, so local constants start at 1 and the "> 0"
   * test means "layout belongs to this module".
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_dailog_device_connect, LAYOUT_COMMONDAILOGDEVICECONNECT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // An inflated binding layout carries a tag on its root, so a missing tag means the view
        // was not inflated from a binding layout.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_COMMONDAILOGDEVICECONNECT: {
          // The tag must match exactly; a view whose tag names another variant of this layout
          // throws instead of binding.
          if ("layout/common_dailog_device_connect_0".equals(tag)) {
            return new CommonDailogDeviceConnectBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for common_dailog_device_connect is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty array yields null before any lookup.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; for every input this overload builds no binding and
      // returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 matches the six mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.transsion.iot.commons.DataBinderMapperImpl());
    result.add(new com.transsion.iot.widget.adapter.DataBinderMapperImpl());
    result.add(new com.transsion.iot.widget.battery.DataBinderMapperImpl());
    result.add(new com.transsion.iot.widget.head.DataBinderMapperImpl());
    result.add(new com.sybenex.widgetlib.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No binding variable ids are named here, so every id maps to null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // This reverses the tag check in getDataBinder; an unknown tag gives 0.
    return "layout/common_dailog_device_connect_0".equals(tag) ? R.layout.common_dailog_device_connect : 0;
  }
}
