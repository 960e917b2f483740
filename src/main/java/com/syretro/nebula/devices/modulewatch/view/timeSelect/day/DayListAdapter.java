/*
 * Binds a calendar of day cells to a grouped RecyclerView. Each CalendarGroup in groupList becomes
 * a header showing its title, followed by one child cell per CalendarBean. The base adapter asks
 * for group and child counts, then calls the bind methods for headers, children and the footer;
 * the footer bind only logs. A child shows its day number over a circle chosen from the bean's
 * selected and today flags, and takes its text colour from the future and selected flags.
 * groupList is not set in this class, so it must be assigned before the base adapter asks for any
 * count or binds any row.
 */
package com.syretro.nebula.devices.modulewatch.view.timeSelect.day;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.modulewatch.utils.LogUtil;
import com.syretro.nebula.devices.modulewatch.view.timeSelect.base.BaseViewHolder;
import com.syretro.nebula.devices.modulewatch.view.timeSelect.base.GroupedRecyclerViewAdapter;
import com.syretro.nebula.devices.modulewatch.view.timeSelect.bean.CalendarBean;
import com.syretro.nebula.devices.modulewatch.view.timeSelect.bean.CalendarGroup;

import java.util.Arrays;
import java.util.List;

import oneid.Intrinsics;

public final class DayListAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Elements are CalendarGroup objects; group position N reads element N, both in the counts and
     * in every bind.
     */
    public List groupList;

    @Override
    public final int getChildLayout() {
        return R.layout.watch_layout_calendar_item_day;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // A group whose cell list is null counts as empty and gets no child rows.
        List calendarBeans = ((CalendarGroup) this.groupList.get(groupPosition)).getCalendarBeanList();
        if (calendarBeans != null) {
            return calendarBeans.size();
        }
        return 0;
    }

    @Override
    public final int getGroupCount() {
        return this.groupList.size();
    }

    @Override
    public final void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        List list = this.groupList;
        List calendarBeans = ((CalendarGroup) list.get(groupPosition)).getCalendarBeanList();
        if (calendarBeans != null) {
            // A null list or null cell returns before any view is touched, so that row keeps
            // whatever its recycled holder last showed.
            Object calendarBean = calendarBeans.get(childPosition);
            if (calendarBean != null) {
                View fl_item_layout = holder.get(R.id.fl_item_layout);
                TextView textView = (TextView) holder.get(R.id.tv_position);
                ImageView iv_bg = (ImageView) holder.get(R.id.iv_bg);
                if (fl_item_layout != null) {
                    // Colour 0 is fully transparent, which clears any background the recycled cell
                    // carried.
                    fl_item_layout.setBackgroundColor(0);
                }
                int day = ((CalendarBean) calendarBean).day;
                // -1 marks an empty cell
                if (day != -1) {
                    if (textView != null) {
                        // Formats with the default locale, so the digits follow the device
                        // language; day 7 shows as 7 under an English locale.
                        textView.setText(String.format("%d", Arrays.copyOf(new Object[]{day}, 1)));
                    }
                    // Selected is checked before today, so a bean with both flags set gets the
                    // blue circle, not the gray one.
                    if (((CalendarBean) calendarBean).isSelected) {
                        if (iv_bg != null) {
                            iv_bg.setVisibility(View.VISIBLE);
                        }
                        if (iv_bg != null) {
                            iv_bg.setImageResource(R.drawable.watch_circle_blue);
                        }
                    } else if (((CalendarBean) calendarBean).isToday) {
                        if (iv_bg != null) {
                            iv_bg.setVisibility(View.VISIBLE);
                        }
                        if (iv_bg != null) {
                            iv_bg.setImageResource(R.drawable.watch_circle_gray);
                        }
                    } else {
                        if (iv_bg != null) {
                            // The circle from a recycled cell is hidden but keeps
                            // its space, so the number does not shift.
                            iv_bg.setVisibility(View.INVISIBLE);
                        }
                    }

                } else {
                    if (textView != null) {
                        // Empty cells still go through the colour step below, which has no visible
                        // effect because their text is blank.
                        textView.setText("");
                    }
                    if (iv_bg != null) {
                        iv_bg.setVisibility(View.INVISIBLE);
                    }
                }
                // Future is tested before selected, so a future day that is also selected keeps
                // the future text colour on its blue circle rather than white. For example, a bean
                // with day 20 and both isSelected and isFuture true shows 20 in the future colour.
                var isFuture = ((CalendarBean) calendarBean).isFuture;
                var mContext = this.mContext;
                if (isFuture) {
                    if (textView != null) {
                        textView.setTextColor(mContext.getColor(R.color.module_watch_text_future_C999));
                    }
                } else if (((CalendarBean) calendarBean).isSelected) {
                    if (textView != null) {
                        // Used on the blue circle of a selected
                        // day.
                        textView.setTextColor(Color.WHITE);
                    }
                } else {
                    if (textView != null) {
                        textView.setTextColor(mContext.getColor(R.color.text_main_222));
                    }
                }
            }
        }
    }

    @Override
    public final void onBindFooterViewHolder(BaseViewHolder baseViewHolder) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        // Only logs; there is no footer data to bind.
        LogUtil.INSTANCE.i("onBindFooterViewHolder");
    }

    @Override
    public final void onBindHeaderViewHolder(BaseViewHolder baseViewHolder, int groupPosition) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        // The header shows its group's title; a layout without tv_title leaves the header
        // unchanged.
        TextView textView = (TextView) baseViewHolder.get(R.id.tv_title);
        if (textView != null) {
            var title = ((CalendarGroup) this.groupList.get(groupPosition)).getTitle();
            textView.setText(title);
        }

    }

    /** The cell at childPosition of the group. */
    public final CalendarBean getChildItem(int groupPosition, int childPosition) {
        // Reads the list with no null guard, so callers should pass positions that exist, in a
        // group whose cell list is set.
        return ((CalendarGroup) this.groupList.get(groupPosition)).getCalendarBeanList().get(childPosition);
    }

    public DayListAdapter(Context context) {
        // The mContext used in the binds to resolve colours is inherited from the base adapter.
        super(context);
    }
}
