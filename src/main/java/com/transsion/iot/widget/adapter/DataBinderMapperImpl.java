/*
 * Maps the adapter module's layout IDs to binding classes for the data binding runtime.
 * INTERNAL_LAYOUT_ID_LOOKUP first turns a view's layout resource ID into a local index, and only
 * the common-list item layout has one. Before a binding is built, that layout's root view must
 * carry the matching layout tag. Lookups this module can't answer return null, and
 * collectDependencies names the other mappers consulted alongside it.
 */
package com.transsion.iot.widget.adapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.R;
import com.transsion.iot.widget.adapter.databinding.IotAdapterItemCommonListBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_IOTADAPTERITEMCOMMONLIST = 1;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.iot_adapter_item_common_list, LAYOUT_IOTADAPTERITEMCOMMONLIST);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an unknown ID, so the > 0 test below separates this module's
    // layout from all others.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_IOTADAPTERITEMCOMMONLIST: {
          if ("layout/iot_adapter_item_common_list_0".equals(tag)) {
            return new IotAdapterItemCommonListBindingImpl(view);
          }
          // Any other tag on this known layout is an error, not a null result.
          throw new IllegalArgumentException("The tag for iot_adapter_item_common_list is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here spans several root views, so this form never builds a binding; it only checks
    // the tag.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.transsion.iot.commons.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The reverse of the tag check in getDataBinder: the same tag string gives the item layout's
    // resource ID, and anything else gives 0.
    return "layout/iot_adapter_item_common_list_0".equals(tag) ? R.layout.iot_adapter_item_common_list : 0;
  }
}
