/*
 * Lists the weekday names as checkable rows and keeps the view model's currentWeekPeroid byte in
 * step with them, using bit n for the row at position n. onBindViewHolder reads the bit to set the
 * check box and installs the click listener that sets or clears it, so the byte is the only state
 * the adapter shares with AlarmViewModel.
 */
package com.syretro.nebula.devices.modulewatch.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.viewmodel.AlarmViewModel
import java.text.DateFormatSymbols

class AlarmClockAdapter(val context: Context, val viewModel: AlarmViewModel) :
    RecyclerView.Adapter<AlarmClockAdapter.MyVh>() {
    /**
     * DateFormatSymbols().weekdays follows Calendar's numbering with index 0 empty. After the
     * removal, seven default-locale names remain, starting with Sunday, so Sunday is position 0
     * and uses bit 0.
     */
    private val weekList by lazy {
        ArrayList<String>().apply {
            addAll(DateFormatSymbols().weekdays)
            // drop the first empty entry of the weekday names
            for (index in 0 until size) {
                if (get(index).isNullOrEmpty()) {
                    remove(get(index))
                    break
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return weekList.size
    }

    override fun onBindViewHolder(holder: MyVh, position: Int) {
        holder.itemView.run {
            val cbSelect = findViewById<CheckBox>(R.id.cb_select)
            // The first and last rows get rounded top or bottom corners, and the rows between them
            // get plain rectangles.
            when (position) {
                0 -> {
                    background = this@AlarmClockAdapter.context.getDrawable(R.drawable.selector_item_top_corner_bg)
                }
                weekList.size - 1 -> {
                    background = this@AlarmClockAdapter.context.getDrawable(R.drawable.selector_item_bottom_corner_bg)
                }
                else -> {
                    background = this@AlarmClockAdapter.context.getDrawable(R.drawable.selector_item_rect_bg)
                }
            }
            findViewById<TextView>(R.id.tv_item_room_name).text = weekList[position]
            // For example, currentWeekPeroid 5 (binary 101) checks positions 0 and 2.
            cbSelect.isChecked = (viewModel.currentWeekPeroid.toInt() shr position and 1) == 1
            // The listener is replaced on every bind and uses this bind's position. With value 5,
            // checking position 1 gives 5 or 2 = 7, and then unchecking position 0 gives 7 and not
            // 1 = 6. With seven rows the largest possible value is 127, so it fits in the byte.
            cbSelect.setOnClickListener {
                //判断当前是选中还是未选中
                val isSelected = cbSelect.isChecked
                //若选中则position对应的值变为1,未选中则为0
                viewModel.currentWeekPeroid = if (isSelected) {
                    (viewModel.currentWeekPeroid.toInt() or (1 shl position)).toByte()
                } else {
                    (viewModel.currentWeekPeroid.toInt() and (1 shl position).inv()).toByte()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyVh {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return MyVh(
            LayoutInflater.from(parent.context).inflate(
                R.layout.watch_alarm_item_day,
                parent, false
            )
        )
    }

    /**
     * The holder stores no view references, so each bind looks up its views by id.
     */
    class MyVh(view: View) : RecyclerView.ViewHolder(view)

}
