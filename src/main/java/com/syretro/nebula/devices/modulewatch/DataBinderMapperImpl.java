/*
 * Resolves Android Data Binding requests for this watch module's layouts. A static table maps each
 * of 23 layout resource ids to a local index from 1 to 23. getDataBinder uses that index to pick
 * the binding class, after checking the root view's tag. getLayoutId goes the other way: it turns
 * a view tag back into a layout id by reflection on R.layout, and accepts only ids present in the
 * same table. convertBrIdToString names the two bindable property ids known here, and
 * collectDependencies lists seven mappers from other packages. The table is filled in a static
 * initializer, so it is complete before any method reads it.
 */
package com.syretro.nebula.devices.modulewatch;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.modulewatch.databinding.WatchActivityAppMesBindingImpl;
import com.syretro.nebula.devices.modulewatch.databinding.WatchActivityCallInBindingImpl;
import com.syretro.nebula.devices.modulewatch.databinding.WatchActivityControlBindingImpl;
import com.syretro.nebula.devices.modulewatch.databinding.WatchActivitySitLongBindingImpl;
import com.syretro.nebula.devices.modulewatch.databinding.WatchActivityStepShareBindingImpl;
import com.syretro.nebula.devices.modulewatch.databinding.WatchActivityUpgradeBindingImpl;
import com.syretro.nebula.devices.modulewatch.databinding.WatchActivityZenBindingImpl;
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentAlarmListBindingImpl;
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentEditAlarmBindingImpl;
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentFormBindingImpl;
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentRateDayBindingImpl;
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentRateMonthBindingImpl;
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentRateWeekBindingImpl;
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentSettingBindingImpl;
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentSleepDayBindingImpl;
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentSleepMonthBindingImpl;
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentSleepWeekBindingImpl;
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentStepDayBindingImpl;
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentStepMonthBindingImpl;
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentStepWeekBindingImpl;
import com.syretro.nebula.devices.modulewatch.databinding.WatchItemSleepDayBindingImpl;
import com.syretro.nebula.devices.modulewatch.databinding.WatchRecycleItemAlarmBindingImpl;
import com.syretro.nebula.devices.modulewatch.databinding.WatchRecycleItemAppListBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps layout resource ids to the local binding index used in getDataBinder.
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

  static {
    // Indexes run from 1 to 23 without gaps and must match the case labels in getDataBinder. 0 is
    // never used because SparseIntArray.get returns 0 for a missing key, and that is how an
    // unknown layout is detected.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watch_activity_app_mes, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watch_activity_call_in, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watch_activity_control, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watch_activity_sit_long, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watch_activity_step_share, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watch_activity_upgrade, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watch_activity_zen, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watch_fragment_alarm_list, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watch_fragment_edit_alarm, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watch_fragment_form, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watch_fragment_rate_day, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watch_fragment_rate_month, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watch_fragment_rate_week, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watch_fragment_setting, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watch_fragment_sleep_day, 15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watch_fragment_sleep_month, 16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watch_fragment_sleep_week, 17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watch_fragment_step_day, 18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watch_fragment_step_month, 19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watch_fragment_step_week, 20);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watch_item_sleep_day, 21);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watch_recycle_item_alarm, 22);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watch_recycle_item_app_list, 23);
  }

  /**
   * Builds the binding for a single root view. The layout id is translated to a local index, the
   * view tag is required, and the tag must equal the layout's expected string before the matching
   * binding class is constructed around the view. The component argument is not read here.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that is not in the table yields 0, so the switch is skipped and null is
    // returned. For example, R.layout.watch_fragment_form gives 10, which reaches the case
    // expecting the tag "layout/watch_fragment_form_0".
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag identifies which layout the view came from. A registered layout without a tag
      // cannot be matched, so this throws rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Each case compares the tag with the single accepted string for its layout. Any other
          // tag, such as one with a different suffix, throws instead of producing a binding.
          if("layout/watch_activity_app_mes_0".equals(tag)) {
            return new WatchActivityAppMesBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for watch_activity_app_mes is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/watch_activity_call_in_0".equals(tag)) {
            return new WatchActivityCallInBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for watch_activity_call_in is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/watch_activity_control_0".equals(tag)) {
            return new WatchActivityControlBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for watch_activity_control is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/watch_activity_sit_long_0".equals(tag)) {
            return new WatchActivitySitLongBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for watch_activity_sit_long is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/watch_activity_step_share_0".equals(tag)) {
            return new WatchActivityStepShareBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for watch_activity_step_share is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/watch_activity_upgrade_0".equals(tag)) {
            return new WatchActivityUpgradeBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for watch_activity_upgrade is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/watch_activity_zen_0".equals(tag)) {
            return new WatchActivityZenBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for watch_activity_zen is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/watch_fragment_alarm_list_0".equals(tag)) {
            return new WatchFragmentAlarmListBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for watch_fragment_alarm_list is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/watch_fragment_edit_alarm_0".equals(tag)) {
            return new WatchFragmentEditAlarmBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for watch_fragment_edit_alarm is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/watch_fragment_form_0".equals(tag)) {
            return new WatchFragmentFormBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for watch_fragment_form is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/watch_fragment_rate_day_0".equals(tag)) {
            return new WatchFragmentRateDayBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for watch_fragment_rate_day is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/watch_fragment_rate_month_0".equals(tag)) {
            return new WatchFragmentRateMonthBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for watch_fragment_rate_month is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/watch_fragment_rate_week_0".equals(tag)) {
            return new WatchFragmentRateWeekBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for watch_fragment_rate_week is invalid. Received: " + tag);
        }
        case  14: {
          if("layout/watch_fragment_setting_0".equals(tag)) {
            return new WatchFragmentSettingBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for watch_fragment_setting is invalid. Received: " + tag);
        }
        case  15: {
          if("layout/watch_fragment_sleep_day_0".equals(tag)) {
            return new WatchFragmentSleepDayBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for watch_fragment_sleep_day is invalid. Received: " + tag);
        }
        case  16: {
          if("layout/watch_fragment_sleep_month_0".equals(tag)) {
            return new WatchFragmentSleepMonthBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for watch_fragment_sleep_month is invalid. Received: " + tag);
        }
        case  17: {
          if("layout/watch_fragment_sleep_week_0".equals(tag)) {
            return new WatchFragmentSleepWeekBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for watch_fragment_sleep_week is invalid. Received: " + tag);
        }
        case  18: {
          if("layout/watch_fragment_step_day_0".equals(tag)) {
            return new WatchFragmentStepDayBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for watch_fragment_step_day is invalid. Received: " + tag);
        }
        case  19: {
          if("layout/watch_fragment_step_month_0".equals(tag)) {
            return new WatchFragmentStepMonthBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for watch_fragment_step_month is invalid. Received: " + tag);
        }
        case  20: {
          if("layout/watch_fragment_step_week_0".equals(tag)) {
            return new WatchFragmentStepWeekBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for watch_fragment_step_week is invalid. Received: " + tag);
        }
        case  21: {
          if("layout/watch_item_sleep_day_0".equals(tag)) {
            return new WatchItemSleepDayBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for watch_item_sleep_day is invalid. Received: " + tag);
        }
        case  22: {
          if("layout/watch_recycle_item_alarm_0".equals(tag)) {
            return new WatchRecycleItemAlarmBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for watch_recycle_item_alarm is invalid. Received: " + tag);
        }
        case  23: {
          if("layout/watch_recycle_item_app_list_0".equals(tag)) {
            return new WatchRecycleItemAppListBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for watch_recycle_item_app_list is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in this module's table. Every case either returns or
    // throws, so a registered layout never ends here.
    return null;
  }

  /**
   * Handles the multi-view form of the request. After the checks below it returns null for every
   * input, including registered layouts.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty array has no root to read a tag from, so null is returned before views[0] is
    // touched.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. A missing tag on a registered layout throws, just as
      // in the single-view method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Tags have the form "layout/<name>_0"; the name is looked up among this module's layouts.
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      // Any tag outside that form, including null, maps to 0, which means no layout.
      return 0;
    }
    try {
      // The prefix "layout/" is 7 characters and the suffix "_0" is 2, so the substring strips
      // both: "layout/watch_fragment_form_0" becomes "watch_fragment_form". The checks above
      // guarantee at least 9 characters, so the indices are always valid. getInt(null) reads the
      // static field's value.
      int id = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
      // A field that exists in R.layout but is not registered in the table still returns 0, so
      // only layouts this mapper can bind are reported.
      return INTERNAL_LAYOUT_ID_LOOKUP.get(id) > 0 ? id : 0;
    } catch (ReflectiveOperationException e) {
      // A name with no matching field raises NoSuchFieldException, which is caught here and
      // treated as an unknown tag.
      return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only the two property ids known to this module are given names. Any other id returns null.
    switch (localId) {
      case com.syretro.nebula.BR._all:
        return "_all";
      case com.syretro.nebula.BR.sleepDayUIBean:
        return "sleepDayUIBean";
    }
    return null;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The capacity of 7 matches the seven mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    // Each call creates a new instance of another package's mapper, and the list is rebuilt on
    // every call rather than cached.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.syretro.nebula.main.devicesmanager.DataBinderMapperImpl());
    result.add(new com.transsion.iot.commons.DataBinderMapperImpl());
    result.add(new com.transsion.iot.widget.adapter.DataBinderMapperImpl());
    result.add(new com.transsion.iot.widget.battery.DataBinderMapperImpl());
    result.add(new com.transsion.iot.widget.head.DataBinderMapperImpl());
    result.add(new com.sybenex.widgetlib.DataBinderMapperImpl());
    return result;
  }
}
