/*
 * Maps the TV module's two data-binding layouts to their binding classes. A layout id is first
 * turned into a small local index through the lookup table, and the root view's tag must then
 * match that layout's expected tag before the binding is built. getLayoutId maps a tag back to its
 * layout id. Layouts not in the table give null or 0 here, and collectDependencies names the
 * base-adapters mapper as a dependency.
 */
package com.syretro.nebula.devices.moduletv;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.moduletv.databinding.ModuleTvRecyclerItemVideoBindingImpl;
import com.syretro.nebula.devices.moduletv.databinding.TvFragmentVideoCastBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Binding lookup for the TV module's layouts: the video cast page and its list item. Layouts it
 * does not know are left to the base-adapters mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for a missing key, so the local indices start at 1 and 0 means
   * the layout is not this module's.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_tv_recycler_item_video, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_fragment_video_cast, 2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An unknown layout skips the tag check and returns null.
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case 1:
          // A known layout whose tag differs throws rather than returning null.
          if ("layout/module_tv_recycler_item_video_0".equals(tag)) {
            return new ModuleTvRecyclerItemVideoBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for module_tv_recycler_item_video is invalid. Received: " + tag);
        case 2:
          if ("layout/tv_fragment_video_cast_0".equals(tag)) {
            return new TvFragmentVideoCastBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for tv_fragment_video_cast is invalid. Received: " + tag);
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returning early keeps views[0] from being read on an empty array.
    if (views.length == 0) {
      return null;
    }
    // Only the tag is checked here: neither layout gets a multi-view binding, so this method
    // returns null for every input that does not throw.
    if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/module_tv_recycler_item_video_0":
        return R.layout.module_tv_recycler_item_video;
      case "layout/tv_fragment_video_cast_0":
        return R.layout.tv_fragment_video_cast;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No binding variable ids are known here, so every id gives null.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
