/*
 * Resolves data binding objects for three layouts of this module. A layout resource id is
 * translated through a lookup table to a local constant, the root view's tag is checked against
 * the expected layout tag, and the matching binding is built. Layouts not in the table yield null,
 * and collectDependencies lists the mappers of other modules that supply bindings for their own
 * layouts. getLayoutId performs the reverse mapping, from tag string to resource id.
 */
package com.syretro.mine;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syretro.mine.databinding.DialogAgreementBindingImpl;
import com.syretro.mine.databinding.MineAboutFragmentBindingImpl;
import com.syretro.mine.databinding.MineFragmentBindingImpl;
import com.syretro.nebula.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_DIALOGAGREEMENT = 1;

  private static final int LAYOUT_MINEABOUTFRAGMENT = 2;

  private static final int LAYOUT_MINEFRAGMENT = 3;

  /**
   * SparseIntArray.get returns 0 for a missing key, so the local constants start at 1 and 0 means
   * the layout is not one of these three.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.dialog_agreement, LAYOUT_DIALOGAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.mine_about_fragment, LAYOUT_MINEABOUTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.mine_fragment, LAYOUT_MINEFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Example: a layout id from another module gets 0 here, skips the switch and returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout with an untagged root cannot be matched to a variant, so this fails
        // instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGAGREEMENT: {
          if ("layout/dialog_agreement_0".equals(tag)) {
            // The array is filled by walking the view tree. Slot 0 holds the root and slots 1 to 7
            // follow the id table in DialogAgreementBindingImpl, so the indices below must match
            // that table.
            Object[] bindings = DialogAgreementBindingImpl.mapBindings(component, view);
            CardView cvContent = (CardView) bindings[1];
            FrameLayout flContainer = (FrameLayout) bindings[0];
            LinearLayout llBtn = (LinearLayout) bindings[5];
            // tv_gdpr_content is mapped but not kept in a field
            TextView tvGdprContent = (TextView) bindings[3];
            Button tvNegative = (Button) bindings[6];
            Button tvPositive = (Button) bindings[7];
            TextView tvPrivacyPolicy = (TextView) bindings[4];
            TextView tvTitle = (TextView) bindings[2];
            DialogAgreementBindingImpl binding = new DialogAgreementBindingImpl(null, view, cvContent, flContainer,
                llBtn, tvNegative, tvPositive, tvPrivacyPolicy, tvTitle);
            // All bits are set first; invalidateAll below then resets the flags to 1 and schedules
            // the first bind.
            binding.mDirtyFlags = -1L;
            binding.flContainer.setTag(null);
            // Stores the binding on the view under R.id.dataBinding so it can be retrieved from
            // the view later.
            view.setTag(R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          // A matching layout id with a different tag throws instead of returning null.
          throw new IllegalArgumentException("The tag for dialog_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEABOUTFRAGMENT: {
          if ("layout/mine_about_fragment_0".equals(tag)) {
            // This binding maps its own views in its constructor.
            return new MineAboutFragmentBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for mine_about_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEFRAGMENT: {
          if ("layout/mine_fragment_0".equals(tag)) {
            return new MineFragmentBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for mine_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty array yields null. For known layouts only the first view's tag is checked, and
    // every path here returns null.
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
    // There are seven entries, so the initial capacity fits exactly.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.syretro.nebula.main.devicesmanager.DataBinderMapperImpl());
    result.add(new com.transsion.iot.commons.DataBinderMapperImpl());
    result.add(new com.transsion.iot.widget.adapter.DataBinderMapperImpl());
    result.add(new com.transsion.iot.widget.battery.DataBinderMapperImpl());
    result.add(new com.transsion.iot.widget.head.DataBinderMapperImpl());
    result.add(new com.sybenex.widgetlib.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/dialog_agreement_0".equals(tag)) return R.layout.dialog_agreement;
    if ("layout/mine_about_fragment_0".equals(tag)) return R.layout.mine_about_fragment;
    // Any tag other than these three maps to 0.
    return "layout/mine_fragment_0".equals(tag) ? R.layout.mine_fragment : 0;
  }
}
