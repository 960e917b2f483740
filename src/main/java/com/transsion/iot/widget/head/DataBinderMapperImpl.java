/*
 * Maps the head widget module's single layout, iot_layout_head_view, to
 * IotLayoutHeadViewBindingImpl for the data binding runtime. getDataBinder turns the layout
 * resource ID into a local index via INTERNAL_LAYOUT_ID_LOOKUP. It then requires the root view's
 * tag to equal the expected layout tag before building the binding. Multi-root requests and
 * tag-to-ID lookups return null or 0, and collectDependencies names the other mappers to consult.
 */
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

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_IOTLAYOUTHEADVIEW = 1;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.iot_layout_head_view, LAYOUT_IOTLAYOUTHEADVIEW);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown layout IDs read back as 0, so other modules' layouts fall through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_IOTLAYOUTHEADVIEW: {
          if ("layout/iot_layout_head_view_0".equals(tag)) {
            // Each call builds a new binding, which maps the view's children and schedules its
            // first rebind through invalidateAll.
            return new IotLayoutHeadViewBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for iot_layout_head_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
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
    // Returns 0 for every tag, including this module's own layout tag.
    return 0;
  }
}
