/*
 * Binds month cells to a grouped RecyclerView: one header per CalendarGroup showing its title, and
 * one child per CalendarBean. Each child shows the label that monthList holds at the bean's month
 * index, coloured by its future and selected flags, over a circle chosen from its selected and
 * today flags. Neither groupList nor monthList is set in this class, so both must be assigned
 * before the base adapter counts or binds rows. The footer bind only logs.
 */
package com.syretro.nebula.devices.modulewatch.view.timeSelect.month;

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

import java.util.ArrayList;
import java.util.List;

import oneid.Intrinsics;

public final class MonthListAdapter extends GroupedRecyclerViewAdapter {
    public List groupList;
    /**
     * Month labels, indexed by CalendarBean.month. The list needs an entry at every month value
     * the beans hold, or binding that cell throws IndexOutOfBoundsException.
     */
    public List monthList;

    @Override
    public final int getChildLayout() {
        return R.layout.watch_layout_calendar_item_month;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // A null cell list gives the group zero children.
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
            // With a null list or null cell no view is changed, so the recycled row keeps its old
            // content.
            Object calendarBean = calendarBeans.get(childPosition);
            if (calendarBean != null) {
                TextView textView = (TextView) holder.get(R.id.tv_position);
                var iv_bg = (ImageView) holder.get(R.id.iv_bg);
                if (textView != null) {
                    // The bean's month is used unchanged as a zero-based index: month 2 shows
                    // monthList.get(2), the third label.
                    textView.setText((CharSequence) this.monthList.get(((CalendarBean) calendarBean).month));
                }

                var isFuture = ((CalendarBean) calendarBean).isFuture;
                var mContext = this.mContext;
                // Future wins over selected, so a selected future month keeps the future colour
                // instead of white.
                if (isFuture) {
                    if (textView != null) {
                        textView.setTextColor(mContext.getColor(R.color.module_watch_text_future_C999));
                    }
                } else if (((CalendarBean) calendarBean).isSelected) {
                    if (textView != null) {
                        // Shown over the blue selected circle.
                        textView.setTextColor(Color.WHITE);
                    }
                } else {
                    if (textView != null) {
                        textView.setTextColor(mContext.getColor(R.color.text_main_222));
                    }
                }

                // Selected is checked before today, so a month that is both gets the blue circle.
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
                        // INVISIBLE clears the circle left on a recycled cell while
                        // keeping the text position.
                        iv_bg.setVisibility(View.INVISIBLE);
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
        TextView textView = (TextView) baseViewHolder.get(R.id.tv_title);
        if (textView != null) {
            // Title of the group at this position; a layout without tv_title means no change.
            var title = ((CalendarGroup) this.groupList.get(groupPosition)).getTitle();
            textView.setText(title);
        }

    }

    public MonthListAdapter(Context context) {
        super(context);
    }
}
