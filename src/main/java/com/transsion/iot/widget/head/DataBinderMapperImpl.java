package com.transsion.iot.widget.head;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.R;
import com.transsion.iot.widget.head.databinding.IotLayoutHeadViewBindingImpl;

import java.util.ArrayList;
import java.util.List;

/** Maps the head widget's layout to its binding; other layouts go to the dependency mappers. */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_IOTLAYOUTHEADVIEW = 1;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.iot_layout_head_view, LAYOUT_IOTLAYOUTHEADVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/iot_layout_head_view_0".equals(tag)) {
        return new IotLayoutHeadViewBindingImpl(view);
      }
      throw new IllegalArgumentException("The tag for iot_layout_head_view is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if (views.length > 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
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
    return "layout/iot_layout_head_view_0".equals(tag) ? R.layout.iot_layout_head_view : 0;
  }
}
