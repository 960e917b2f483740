/*
 * Resolves an app-level layout to its generated binding class, and lists the other modules'
 * mappers so that lookups can fall through to them. Only the activity_main layout is known here.
 * getDataBinder turns the layout id into a local id, checks the root view's tag and constructs the
 * binding; unknown layouts yield null.
 */
package com.syretro.nebula;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.databinding.ActivityMainBindingImpl;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Unknown layout ids read back as 0, which is why callers test for a value greater than 0.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, 1);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout inflated without its binding tag is treated as an error rather than as a
      // null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must match exactly; any other tag for this layout throws instead of falling
          // back to null.
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty view array returns null before any lookup. For a known layout, a missing tag on the
    // first view still throws, and every other case returns null.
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
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 15 equals the number of mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(15);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.syretro.mine.DataBinderMapperImpl());
    result.add(new com.syretro.nebula.devicemanager.data.DataBinderMapperImpl());
    result.add(new com.syretro.nebula.devicemanager.ui.DataBinderMapperImpl());
    result.add(new com.syretro.nebula.devices.moduletv.DataBinderMapperImpl());
    result.add(new com.syretro.nebula.devices.modulewatch.DataBinderMapperImpl());
    result.add(new com.syretro.nebula.devices.tws.DataBinderMapperImpl());
    result.add(new com.syretro.nebula.family.DataBinderMapperImpl());
    result.add(new com.syretro.nebula.main.devicesmanager.DataBinderMapperImpl());
    result.add(new com.transsion.iot.commons.DataBinderMapperImpl());
    result.add(new com.transsion.iot.widget.adapter.DataBinderMapperImpl());
    result.add(new com.transsion.iot.widget.battery.DataBinderMapperImpl());
    result.add(new com.transsion.iot.widget.head.DataBinderMapperImpl());
    result.add(new com.transsion.tslrouter.DataBinderMapperImpl());
    result.add(new com.sybenex.widgetlib.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns null for any id; getLayoutId below likewise returns 0 for any tag.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }
}
