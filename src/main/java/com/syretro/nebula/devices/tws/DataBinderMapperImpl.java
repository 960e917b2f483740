/*
 * Turns an inflated layout root into its typed binding object for 23 layouts. A static table maps
 * each R.layout resource id to a small positive local number from 1 to 23. getDataBinder looks the
 * id up, checks the root view's tag against the expected "layout/<name>_0" string, and constructs
 * the matching BindingImpl class. Ids missing from the table yield null, and collectDependencies
 * returns a list of the other mappers. The table is filled once in the static initializer before
 * any lookup can run, and the two remaining overrides answer with fixed values.
 */
package com.syretro.nebula.devices.tws;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.tws.databinding.FragmentTwsDialogBgBindingImpl;
import com.syretro.nebula.devices.tws.databinding.FragmentTwsPermissionListBindingImpl;
import com.syretro.nebula.devices.tws.databinding.FragmentTwsWebBindingImpl;
import com.syretro.nebula.devices.tws.databinding.TwsDialogVolumeWarnBindingImpl;
import com.syretro.nebula.devices.tws.databinding.TwsFragmentAudioManagerBindingImpl;
import com.syretro.nebula.devices.tws.databinding.TwsFragmentFindDualEarphonesBindingImpl;
import com.syretro.nebula.devices.tws.databinding.TwsFragmentFindSingleEarphonesBindingImpl;
import com.syretro.nebula.devices.tws.databinding.TwsFragmentFitDetectionBindingImpl;
import com.syretro.nebula.devices.tws.databinding.TwsFragmentFitIntroBindingImpl;
import com.syretro.nebula.devices.tws.databinding.TwsFragmentGameModeBindingImpl;
import com.syretro.nebula.devices.tws.databinding.TwsFragmentGestureSetNewBindingImpl;
import com.syretro.nebula.devices.tws.databinding.TwsFragmentLightingBindingImpl;
import com.syretro.nebula.devices.tws.databinding.TwsFragmentLongPressBindingImpl;
import com.syretro.nebula.devices.tws.databinding.TwsFragmentMainPageBindingImpl;
import com.syretro.nebula.devices.tws.databinding.TwsFragmentUnsupportSppMainPageBindingImpl;
import com.syretro.nebula.devices.tws.databinding.TwsLayoutBatterySaverBindingImpl;
import com.syretro.nebula.devices.tws.databinding.TwsLayoutDescribeControlBindingImpl;
import com.syretro.nebula.devices.tws.databinding.TwsLayoutElectricityBindingImpl;
import com.syretro.nebula.devices.tws.databinding.TwsLayoutIntelligentControlBindingImpl;
import com.syretro.nebula.devices.tws.databinding.TwsLayoutNoiseControlBindingImpl;
import com.syretro.nebula.devices.tws.databinding.TwsLayoutSetControlBindingImpl;
import com.syretro.nebula.devices.tws.databinding.TwsLayoutSetDialogBindingImpl;
import com.syretro.nebula.devices.tws.databinding.TwsLayoutSpatialControlBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers run from 1 to 23 with no gaps or repeats. Each must stay above zero, because the
   * lookup treats 0 as a layout this class does not handle. Each must be unique, because the
   * switch in getDataBinder picks the binding class by this value alone. A new layout needs a new
   * constant, a put in the static block and a case in the switch.
   */
  private static final int LAYOUT_FRAGMENTTWSDIALOGBG = 1;

  private static final int LAYOUT_FRAGMENTTWSPERMISSIONLIST = 2;

  private static final int LAYOUT_FRAGMENTTWSWEB = 3;

  private static final int LAYOUT_TWSDIALOGVOLUMEWARN = 4;

  private static final int LAYOUT_TWSFRAGMENTAUDIOMANAGER = 5;

  private static final int LAYOUT_TWSFRAGMENTFINDDUALEARPHONES = 6;

  private static final int LAYOUT_TWSFRAGMENTFINDSINGLEEARPHONES = 7;

  private static final int LAYOUT_TWSFRAGMENTFITDETECTION = 8;

  private static final int LAYOUT_TWSFRAGMENTFITINTRO = 9;

  private static final int LAYOUT_TWSFRAGMENTGAMEMODE = 10;

  private static final int LAYOUT_TWSFRAGMENTGESTURESETNEW = 11;

  private static final int LAYOUT_TWSFRAGMENTLIGHTING = 12;

  private static final int LAYOUT_TWSFRAGMENTLONGPRESS = 13;

  private static final int LAYOUT_TWSFRAGMENTMAINPAGE = 14;

  private static final int LAYOUT_TWSFRAGMENTUNSUPPORTSPPMAINPAGE = 15;

  private static final int LAYOUT_TWSLAYOUTBATTERYSAVER = 16;

  private static final int LAYOUT_TWSLAYOUTDESCRIBECONTROL = 17;

  private static final int LAYOUT_TWSLAYOUTELECTRICITY = 18;

  private static final int LAYOUT_TWSLAYOUTINTELLIGENTCONTROL = 19;

  private static final int LAYOUT_TWSLAYOUTNOISECONTROL = 20;

  private static final int LAYOUT_TWSLAYOUTSETCONTROL = 21;

  private static final int LAYOUT_TWSLAYOUTSETDIALOG = 22;

  private static final int LAYOUT_TWSLAYOUTSPATIALCONTROL = 23;

  /**
   * Keyed by the R.layout id and valued by the local numbers above. SparseIntArray.get returns 0
   * for a key it does not hold, which is why getDataBinder tests for a value above zero. It is
   * sized for the 23 puts below. Because it is public and mutable, a put from outside this class
   * would change which layouts this mapper claims.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

  static {
    // Resource ids come from com.syretro.nebula.R, so the keys are whatever ids that class
    // assigns. A layout whose id is not put here falls through to null in getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.fragment_tws_dialog_bg, LAYOUT_FRAGMENTTWSDIALOGBG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.fragment_tws_permission_list, LAYOUT_FRAGMENTTWSPERMISSIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.fragment_tws_web, LAYOUT_FRAGMENTTWSWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.tws_dialog_volume_warn, LAYOUT_TWSDIALOGVOLUMEWARN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.tws_fragment_audio_manager, LAYOUT_TWSFRAGMENTAUDIOMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.tws_fragment_find_dual_earphones, LAYOUT_TWSFRAGMENTFINDDUALEARPHONES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.tws_fragment_find_single_earphones, LAYOUT_TWSFRAGMENTFINDSINGLEEARPHONES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.tws_fragment_fit_detection, LAYOUT_TWSFRAGMENTFITDETECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.tws_fragment_fit_intro, LAYOUT_TWSFRAGMENTFITINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.tws_fragment_game_mode, LAYOUT_TWSFRAGMENTGAMEMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.tws_fragment_gesture_set_new, LAYOUT_TWSFRAGMENTGESTURESETNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.tws_fragment_lighting, LAYOUT_TWSFRAGMENTLIGHTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.tws_fragment_long_press, LAYOUT_TWSFRAGMENTLONGPRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.tws_fragment_main_page, LAYOUT_TWSFRAGMENTMAINPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.tws_fragment_unsupport_spp_main_page, LAYOUT_TWSFRAGMENTUNSUPPORTSPPMAINPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.tws_layout_battery_saver, LAYOUT_TWSLAYOUTBATTERYSAVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.tws_layout_describe_control, LAYOUT_TWSLAYOUTDESCRIBECONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.tws_layout_electricity, LAYOUT_TWSLAYOUTELECTRICITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.tws_layout_intelligent_control, LAYOUT_TWSLAYOUTINTELLIGENTCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.tws_layout_noise_control, LAYOUT_TWSLAYOUTNOISECONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.tws_layout_set_control, LAYOUT_TWSLAYOUTSETCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.tws_layout_set_dialog, LAYOUT_TWSLAYOUTSETDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.nebula.R.layout.tws_layout_spatial_control, LAYOUT_TWSLAYOUTSPATIALCONTROL);
  }

  /**
   * Resolves a single-root binding in three steps: table lookup, tag check, construction. For
   * example, layoutId = R.layout.tws_fragment_lighting gives local number 12 and selects case
   * LAYOUT_TWSFRAGMENTLIGHTING. With the tag "layout/tws_fragment_lighting_0" it returns a new
   * TwsFragmentLightingBindingImpl(view). The component argument is not read here; only view and
   * layoutId shape the result.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the id is absent from the table, so the method goes straight to the final null
    // without touching the view or its tag.
    if(localizedLayoutId > 0) {
      // The tag is read once and compared by equals against a constant string. A tag of any
      // non-String type therefore never matches and ends in the IllegalArgumentException of its
      // case.
      final Object tag = view.getTag();
      // A null tag is reported before the switch with a RuntimeException, rather than the
      // IllegalArgumentException used for a wrong tag. The two failures can be told apart by type
      // and message.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every local number from 1 to 23 has a case. For any value found in the table, control
      // leaves through a return or a throw, so the trailing return null is reached only for
      // unknown ids.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTTWSDIALOGBG: {
          // The constant sits on the left of equals, so this comparison cannot itself throw. A
          // view tagged for another layout fails here and reaches the throw below, for example
          // "layout/fragment_tws_web_0" arriving with the fragment_tws_dialog_bg id.
          if ("layout/fragment_tws_dialog_bg_0".equals(tag)) {
            return new FragmentTwsDialogBgBindingImpl(view);
          }
          // The message includes the received tag, so the mismatched value appears in the
          // exception next to the expected layout name.
          throw new IllegalArgumentException("The tag for fragment_tws_dialog_bg is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTWSPERMISSIONLIST: {
          if ("layout/fragment_tws_permission_list_0".equals(tag)) {
            return new FragmentTwsPermissionListBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_tws_permission_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTWSWEB: {
          if ("layout/fragment_tws_web_0".equals(tag)) {
            return new FragmentTwsWebBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_tws_web is invalid. Received: " + tag);
        }
        case  LAYOUT_TWSDIALOGVOLUMEWARN: {
          if ("layout/tws_dialog_volume_warn_0".equals(tag)) {
            return new TwsDialogVolumeWarnBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for tws_dialog_volume_warn is invalid. Received: " + tag);
        }
        case  LAYOUT_TWSFRAGMENTAUDIOMANAGER: {
          if ("layout/tws_fragment_audio_manager_0".equals(tag)) {
            return new TwsFragmentAudioManagerBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for tws_fragment_audio_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_TWSFRAGMENTFINDDUALEARPHONES: {
          if ("layout/tws_fragment_find_dual_earphones_0".equals(tag)) {
            return new TwsFragmentFindDualEarphonesBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for tws_fragment_find_dual_earphones is invalid. Received: " + tag);
        }
        case  LAYOUT_TWSFRAGMENTFINDSINGLEEARPHONES: {
          if ("layout/tws_fragment_find_single_earphones_0".equals(tag)) {
            return new TwsFragmentFindSingleEarphonesBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for tws_fragment_find_single_earphones is invalid. Received: " + tag);
        }
        case  LAYOUT_TWSFRAGMENTFITDETECTION: {
          if ("layout/tws_fragment_fit_detection_0".equals(tag)) {
            return new TwsFragmentFitDetectionBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for tws_fragment_fit_detection is invalid. Received: " + tag);
        }
        case  LAYOUT_TWSFRAGMENTFITINTRO: {
          if ("layout/tws_fragment_fit_intro_0".equals(tag)) {
            return new TwsFragmentFitIntroBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for tws_fragment_fit_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_TWSFRAGMENTGAMEMODE: {
          if ("layout/tws_fragment_game_mode_0".equals(tag)) {
            return new TwsFragmentGameModeBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for tws_fragment_game_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_TWSFRAGMENTGESTURESETNEW: {
          if ("layout/tws_fragment_gesture_set_new_0".equals(tag)) {
            return new TwsFragmentGestureSetNewBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for tws_fragment_gesture_set_new is invalid. Received: " + tag);
        }
        case  LAYOUT_TWSFRAGMENTLIGHTING: {
          if ("layout/tws_fragment_lighting_0".equals(tag)) {
            return new TwsFragmentLightingBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for tws_fragment_lighting is invalid. Received: " + tag);
        }
        case  LAYOUT_TWSFRAGMENTLONGPRESS: {
          if ("layout/tws_fragment_long_press_0".equals(tag)) {
            return new TwsFragmentLongPressBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for tws_fragment_long_press is invalid. Received: " + tag);
        }
        case  LAYOUT_TWSFRAGMENTMAINPAGE: {
          if ("layout/tws_fragment_main_page_0".equals(tag)) {
            return new TwsFragmentMainPageBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for tws_fragment_main_page is invalid. Received: " + tag);
        }
        // This case follows the same pattern as the others. Only the exact tag string for this
        // layout builds its binding, and anything else throws with the received tag in the
        // message.
        case  LAYOUT_TWSFRAGMENTUNSUPPORTSPPMAINPAGE: {
          if ("layout/tws_fragment_unsupport_spp_main_page_0".equals(tag)) {
            return new TwsFragmentUnsupportSppMainPageBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for tws_fragment_unsupport_spp_main_page is invalid. Received: " + tag);
        }
        case  LAYOUT_TWSLAYOUTBATTERYSAVER: {
          if ("layout/tws_layout_battery_saver_0".equals(tag)) {
            return new TwsLayoutBatterySaverBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for tws_layout_battery_saver is invalid. Received: " + tag);
        }
        case  LAYOUT_TWSLAYOUTDESCRIBECONTROL: {
          if ("layout/tws_layout_describe_control_0".equals(tag)) {
            return new TwsLayoutDescribeControlBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for tws_layout_describe_control is invalid. Received: " + tag);
        }
        case  LAYOUT_TWSLAYOUTELECTRICITY: {
          if ("layout/tws_layout_electricity_0".equals(tag)) {
            return new TwsLayoutElectricityBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for tws_layout_electricity is invalid. Received: " + tag);
        }
        case  LAYOUT_TWSLAYOUTINTELLIGENTCONTROL: {
          if ("layout/tws_layout_intelligent_control_0".equals(tag)) {
            return new TwsLayoutIntelligentControlBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for tws_layout_intelligent_control is invalid. Received: " + tag);
        }
        case  LAYOUT_TWSLAYOUTNOISECONTROL: {
          if ("layout/tws_layout_noise_control_0".equals(tag)) {
            return new TwsLayoutNoiseControlBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for tws_layout_noise_control is invalid. Received: " + tag);
        }
        case  LAYOUT_TWSLAYOUTSETCONTROL: {
          if ("layout/tws_layout_set_control_0".equals(tag)) {
            return new TwsLayoutSetControlBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for tws_layout_set_control is invalid. Received: " + tag);
        }
        case  LAYOUT_TWSLAYOUTSETDIALOG: {
          if ("layout/tws_layout_set_dialog_0".equals(tag)) {
            return new TwsLayoutSetDialogBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for tws_layout_set_dialog is invalid. Received: " + tag);
        }
        // This is the highest local number, 23. A layout added later would take 24 in the
        // constant, the table and a new case.
        case  LAYOUT_TWSLAYOUTSPATIALCONTROL: {
          if ("layout/tws_layout_spatial_control_0".equals(tag)) {
            return new TwsLayoutSpatialControlBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for tws_layout_spatial_control is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the id was not in the table. Null tells the caller that this mapper has no
    // binding for the layout.
    return null;
  }

  /**
   * The multi-root variant never builds a binding. It returns null for an empty array, for an
   * unknown id, and for a known id whose first view carries a tag.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty array returns null before views[0] is indexed, which would otherwise throw
    // ArrayIndexOutOfBoundsException.
    if(views.length == 0) {
      return null;
    }
    // No layout in this module binds to multiple root views; only the tag is validated
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
      // Only views[0] is inspected, and later entries are not read. The message matches the one
      // thrown by the single-view method for a missing tag.
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  /**
   * Builds the list of other mappers, creating a new instance of each on every call. The list
   * order follows the add order below.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The capacity of 7 matches the seven adds that follow, so the list holds exactly these
    // entries.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    // The first entry is androidx.databinding's own base-adapters mapper. The remaining six come
    // from the other packages named below.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.syretro.nebula.main.devicesmanager.DataBinderMapperImpl());
    result.add(new com.transsion.iot.commons.DataBinderMapperImpl());
    result.add(new com.transsion.iot.widget.adapter.DataBinderMapperImpl());
    result.add(new com.transsion.iot.widget.battery.DataBinderMapperImpl());
    result.add(new com.transsion.iot.widget.head.DataBinderMapperImpl());
    result.add(new com.sybenex.widgetlib.DataBinderMapperImpl());
    // The caller owns the returned ArrayList, because a fresh one is built on each call and
    // nothing else in this class holds a reference to it.
    return result;
  }

  /**
   * Returns null for every localId and performs no lookup, so this mapper never resolves a BR id
   * to a name.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * Returns 0 for every tag, including the "layout/<name>_0" strings checked in getDataBinder.
   * Zero is also the value INTERNAL_LAYOUT_ID_LOOKUP gives for an absent key.
   */
  @Override
  public int getLayoutId(String tag) {
    return 0;
  }
}
