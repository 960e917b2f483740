/*
 * Binds weeks to a grouped RecyclerView. Each CalendarGroup gives a titled header, and each of its
 * CalendarBean cells gives a row with an ordinal week label and a date range. The constructor
 * loads five week labels from string resources and starts with an empty group list, so the adapter
 * shows nothing until groupList is filled. A row's label comes from its child position, its text
 * colour from the future and selected flags, and its background from the selected and today flags.
 * The footer bind only logs.
 */
package com.syretro.nebula.devices.modulewatch.view.timeSelect.week;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.modulewatch.utils.LogUtil;
import com.syretro.nebula.devices.modulewatch.view.timeSelect.base.BaseViewHolder;
import com.syretro.nebula.devices.modulewatch.view.timeSelect.base.GroupedRecyclerViewAdapter;
import com.syretro.nebula.devices.modulewatch.view.timeSelect.bean.CalendarBean;
import com.syretro.nebula.devices.modulewatch.view.timeSelect.bean.CalendarGroup;

import java.util.ArrayList;
import java.util.List;


import oneid.Intrinsics;

public final class WeekListAdapter extends GroupedRecyclerViewAdapter {
    public List groupList;
    /**
     * Five localized labels, first week to fifth week, picked by child position rather than by any
     * field of the bean.
     */
    public final ArrayList weekIndexList;

    public WeekListAdapter(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        var array = new String[]{
              context.getString(R.string.module_device_watch_first_week),
              context.getString(R.string.module_device_watch_second_week),
              context.getString(R.string.module_device_watch_third_week),
              context.getString(R.string.module_device_watch_fourth_week),
              context.getString(R.string.module_device_watch_fifth_week)
        };
        weekIndexList = new ArrayList(java.util.Arrays.asList(array));
        // Starting empty makes getGroupCount return 0 before data arrives, instead of failing on a
        // null list.
        this.groupList = new ArrayList();

    }

    @Override
    public final int getChildLayout() {
        return R.layout.watch_layout_calendar_item_week;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // A null cell list counts as no children.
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
            // Nothing changes for a null list or null cell, so the recycled row keeps its previous
            // content.
            Object calendarBean = calendarBeans.get(childPosition);
            if (calendarBean != null) {
                TextView textView = (TextView) holder.get(R.id.tv_position);
                TextView tv_rage = (TextView) holder.get(R.id.tv_rage);
                View ll_item = (LinearLayout) holder.get(R.id.ll_item);
                if (textView != null) {
                    // The index is childPosition, so a group can hold at most five cells; a sixth
                    // would throw IndexOutOfBoundsException.
                    textView.setText((CharSequence) this.weekIndexList.get(childPosition));
                }

                if (tv_rage != null) {
                    // String concatenation joins the two dates with a hyphen, so startDate 3 and
                    // endDate 9 show as 3-9.
                    tv_rage.setText(((CalendarBean) calendarBean).startDate + "-" + ((CalendarBean) calendarBean).endDate);
                }

                var isFuture = ((CalendarBean) calendarBean).isFuture;
                var mContext = this.mContext;
                // Future is checked first, so a selected future week keeps the future colour on
                // both lines instead of white.
                if (isFuture) {
                    if (textView != null) {
                        textView.setTextColor(mContext.getColor(R.color.module_watch_text_future_C999));
                    }
                    if (tv_rage != null) {
                        tv_rage.setTextColor(mContext.getColor(R.color.module_watch_text_future_C999));
                    }

                } else if (((CalendarBean) calendarBean).isSelected) {
                    if (textView != null) {
                        textView.setTextColor(Color.WHITE);
                    }
                    if (tv_rage != null) {
                        tv_rage.setTextColor(Color.WHITE);
                    }
                } else {
                    if (textView != null) {
                        textView.setTextColor(mContext.getColor(R.color.text_main_222));
                    }
                    if (tv_rage != null) {
                        tv_rage.setTextColor(mContext.getColor(R.color.text_main_222));
                    }
                }

                // Selected beats today when both are set; the blue background is what the white
                // text from the branch above sits on.
                if (((CalendarBean) calendarBean).isSelected) {
                    if (ll_item != null) {
                        ll_item.setBackgroundResource(R.drawable.watch_bg_week_blue);
                    }

                } else if (((CalendarBean) calendarBean).isToday) {
                    if (ll_item != null) {
                        ll_item.setBackgroundResource(R.drawable.watch_bg_week_gray);
                    }
                } else {
                    if (ll_item != null) {
                        // Clearing the background removes a highlight left over from a recycled
                        // row.
                        ll_item.setBackground(null);
                    }

                }

            }
        }
    }

    @Override
    public final void onBindFooterViewHolder(BaseViewHolder baseViewHolder) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        // Only logs; footers carry nothing to bind.
        LogUtil.INSTANCE.i("onBindFooterViewHolder");
    }

    @Override
    public final void onBindHeaderViewHolder(BaseViewHolder baseViewHolder, int groupPosition) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        TextView textView = (TextView) baseViewHolder.get(R.id.tv_title);
        if (textView != null) {
            // The header text is the group's title.
            var title = ((CalendarGroup) this.groupList.get(groupPosition)).getTitle();
            textView.setText(title);
        }

    }
}
