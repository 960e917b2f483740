/*
 * Fills a grouped calendar list in which each groupList entry is a CalendarGroup. The group's
 * title goes into a footer row, and its CalendarBean list supplies one day cell per child. Groups
 * have no header. getGroupCount reads groupList without a null check, so the list must be assigned
 * before counts are requested.
 */
package com.sybenex.widgetlib.timeSelect.day;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.nebula.R;
import com.sybenex.widgetlib.timeSelect.base.BaseViewHolder;
import com.sybenex.widgetlib.timeSelect.base.GroupedRecyclerViewAdapter;
import com.sybenex.widgetlib.timeSelect.bean.CalendarBean;
import com.sybenex.widgetlib.timeSelect.bean.CalendarGroup;

import java.util.Arrays;
import java.util.List;

public final class DayListAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Every element is cast to CalendarGroup wherever it is read.
     */
    public List groupList;

    public DayListAdapter(Context mContext) {
        super(mContext);
    }

    public final int getGroupCount() {
        return this.groupList.size();
    }

    public final boolean hasHeader() {
        return false;
    }

    public final boolean hasFooter() {
        return true;
    }

    public final int getHeaderLayout() {
        return 0;
    }

    public final int getFooterLayout() {
        // The footer row reuses the calendar head layout, whose tv_title shows the group title.
        return R.layout.widgetlib_layout_calendar_head;
    }

    public final int getChildrenCount(int groupPosition) {
        CalendarGroup group = (CalendarGroup) this.groupList.get(groupPosition);
        List list = group.getCalendarBeanList();
        // A group with no bean list counts as zero children instead of failing.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    public final void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {}

    public final void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        TextView tvTitle = (TextView) holder.get(R.id.tv_title); // 月份
        if (tvTitle != null) {
            tvTitle.setText(((CalendarGroup) this.groupList.get(groupPosition)).getTitle());
        }
    }

    public final int getChildLayout() {
        return R.layout.widgetlib_layout_calendar_item_day; // 设置项目
    }

    public final void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        CalendarBean calendarBean = null;
        CalendarGroup group = (CalendarGroup) this.groupList.get(groupPosition);
        List list = group.getCalendarBeanList();
        if (list != null) {
            calendarBean = (CalendarBean) list.get(childPosition);
        }

        // A null bean returns early and leaves the recycled cell exactly as it was.
        if (calendarBean == null) {
            return;
        }

        View itemLayout = holder.get(R.id.fl_item_layout);
        TextView tvPosition = (TextView) holder.get(R.id.tv_position);
        ImageView ivBg = (ImageView) holder.get(R.id.iv_bg);
        if (itemLayout != null) {
            // The background is reset on every bind, so a reused view does not keep colour from an
            // earlier cell.
            itemLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        // day == -1, the bean's default, marks a cell with no date. It gets empty text and a
        // hidden circle.
        if (calendarBean.day != -1) {
            if (tvPosition != null) {
                // Prints the day as a plain integer; for example, 7 gives "7".
                String format = String.format("%d", Arrays.copyOf(new Object[]{calendarBean.day}, 1));
                tvPosition.setText(format);
            }

            // Selected is tested before today, so a selected cell for today gets the blue circle
            // and not the gray one.
            if (calendarBean.isSelected) { // 选中
                if (ivBg != null) {
                    ivBg.setVisibility(View.VISIBLE);
                }
                if (ivBg != null) {
                    ivBg.setImageResource(R.drawable.widgetlib_circle_blue);
                }
            } else if (calendarBean.isToday) { // 今天
                if (ivBg != null) {
                    ivBg.setVisibility(View.VISIBLE);
                }

                if (ivBg != null) {
                    ivBg.setImageResource(R.drawable.widgetlib_circle_gray);
                }

            } else {

                // INVISIBLE keeps the image's space in the layout, unlike GONE.
                if (ivBg != null) {
                    ivBg.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (tvPosition != null) {
                tvPosition.setText("");
            }
            if (ivBg != null) {
                ivBg.setVisibility(View.INVISIBLE);
            }
        }

        // Text colour is chosen apart from the circle. Future dates take the future colour even
        // when selected, other selected dates are white, and the rest are black. Empty cells also
        // pass through here.
        if (calendarBean.isFuture) {//未来日期
            if (tvPosition != null) {
                tvPosition.setTextColor(mContext.getColor(R.color.text_future_C999));
            }

        } else {//非未来日期
            if (calendarBean.isSelected) {// 选中日期
                if (tvPosition != null) {
                    tvPosition.setTextColor(Color.WHITE);
                }
            } else { // 非选中日期
                if (tvPosition != null) {
                    tvPosition.setTextColor(mContext.getColor(R.color.text_black));
                }
            }
        }
    }

}
