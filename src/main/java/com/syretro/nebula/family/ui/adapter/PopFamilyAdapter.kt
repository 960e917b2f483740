/*
 * One data-binding RecyclerView adapter serves three lists, picked by the constructor called:
 * family rows, message rows with a swipe menu, and country-code rows. Each constructor fixes the
 * row layout, the diff callback and the mode value. It also stores a second argument in the
 * loosely typed lifecycleOwner field, whose real type depends on the mode. onBindItem branches on
 * the mode and casts the binding, the item and that field to the matching types, so the
 * constructor used must match the list's items.
 */
package com.syretro.nebula.family.ui.adapter

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.syretro.nebula.R
import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.family.bean.MessageBean
import com.syretro.nebula.family.databinding.AdapterItemMessageBinding
import com.syretro.nebula.family.databinding.AdapterItemPopFamilyBinding
import com.syretro.nebula.family.databinding.AdapterItemSelectCountryCodeBinding
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener
import com.transsion.iot.commons.adapter.SampleDataBindingAdapter
import com.transsion.widgetslib.view.swipmenu.OSSwipeMenuLayout
import router.ListDiffCallback

class PopFamilyAdapter : SampleDataBindingAdapter {
    // Selects the item layout: 0 = family, 1 = message, 2 = country code
    private val type: Int
    val context: Context
    /**
     * Holds a LifecycleOwner in mode 0, an OSSwipeMenuLayout.OnMenuItemClickListener in mode 1,
     * and the selected country code String in mode 2; onBindItem casts it to that type, so any
     * other kind throws ClassCastException.
     */
    val lifecycleOwner: Any
    /**
     * Family-list constructor: binds adapter_item_pop_family rows and diffs them with
     * ListDiffCallback.
     */
    constructor(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        onItemClickListener: OnItemClickListener
    ) :
            super(
                context,
                R.layout.adapter_item_pop_family,
                ListDiffCallback()
            ) {
        this.type = 0
        this.context = context
        this.lifecycleOwner = lifecycleOwner
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Family list whose rows hand the tapped family to [itemClickConsumer].
     */
    constructor(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        itemClickConsumer: (FamilyBean) -> Unit
    ) : this(context, lifecycleOwner, OnItemClickListener { _, item ->
        (item as? FamilyBean)?.let(itemClickConsumer)
    })

    /**
     * Assigned by every constructor and passed to each row binding as its clickListener.
     */
    val onItemClickListener: OnItemClickListener?
    override fun onBindItem(binding: ViewDataBinding?, data: Any?, holder: RecyclerView.ViewHolder) {
        // Any mode other than 0 or 1 falls through to the country-code branch.
        when (type) {
            0 -> {
                // The nullable casts let a null binding or item skip the assignments through the
                // safe calls.
                val item = binding as AdapterItemPopFamilyBinding?
                val family = data as FamilyBean?
                item?.lifecycleOwner = lifecycleOwner as LifecycleOwner
                item?.family = family
                item?.clickListener = onItemClickListener
            }
            1 -> {
                val item = binding as AdapterItemMessageBinding?
                val message = data as MessageBean?
                item?.message=message
                item?.clickListener=onItemClickListener
                // The message layout's root must be an OSSwipeMenuLayout, because this cast is not
                // nullable and fails for a null binding.
                val mMenuView = item?.root as OSSwipeMenuLayout
                // An LTR layout sets isRtlSwipe to true and any other direction sets it to false;
                // both branches then call resetCurrentSwipeController after changing the flag.
                if(context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR){
                    mMenuView.isRtlSwipe=true
                    mMenuView.resetCurrentSwipeController()
                }else{
                    mMenuView.isRtlSwipe=false
                    mMenuView.resetCurrentSwipeController()
                }
                // Recycled rows may keep state from an earlier item. These lines reset that state:
                // the row is visible, its scroll offset is back at 0,0, swiping is enabled, all
                // alphas are 255 and the ratio is 1.
                mMenuView.visibility = View.VISIBLE
                holder.setIsRecyclable(true)

                holder.itemView.scrollTo(0, 0)
                mMenuView.isSwipeEnable = true
                mMenuView.mMenuImageDelPaint.alpha = 255
                mMenuView.mMenuImagePaint.alpha = 255
                mMenuView.mAnimateDelAlpha = 255
                mMenuView.mAnimateAlpha = 255
                mMenuView.mAnimateRatio=1f
                // The creator builds the menu on each bind as a LinearLayout holding one TextView
                // with the edit string, 18sp text and the accent color.
                val menuCreator = object: SwipeMenuCreator
                    (Gravity.CENTER,mMenuView,holder) {
                    override fun create(menuView: View?) {
                        val deleteLayout = LinearLayout(context)
                        val direction = if (context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                            Gravity.RIGHT
                        } else {
                            Gravity.LEFT
                        }
                        val titleAlign = if (context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                            TextView.TEXT_ALIGNMENT_VIEW_END
                        } else {
                            TextView.TEXT_ALIGNMENT_VIEW_START
                        }
                        deleteLayout!!.gravity = Gravity.CENTER or direction

                        deleteLayout!!.background =context!!.resources.getDrawable(R.drawable.bg_setting_select_item, null)
                        val mTextViewDelete = TextView(context)


                        mTextViewDelete.background = context!!.resources.getDrawable(R.drawable.selectoble_bg, null)
                        mTextViewDelete.textAlignment = titleAlign
                        mTextViewDelete.setTextColor(context.resources.getColor(R.color.colorAccent_palette_6,null))
                        mTextViewDelete.text = context.resources.getString(R.string.edit)

                        mTextViewDelete!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

                        val typedValue = TypedValue()
                        // Passing true resolves references, so resourceId names the theme's
                        // selectableItemBackground drawable.
                        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
                        deleteLayout.addView(mTextViewDelete,
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        )
                        deleteLayout.setBackgroundResource(typedValue.resourceId)
                        val params = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        // The unqualified width, setLayoutParams and addView act on the creator
                        // object, not on deleteLayout; the menu width is 84 dp converted to
                        // pixels.
                        width=UIUtils.dip2px(context,84f)
                        setLayoutParams(params)
                        addView(deleteLayout)
                    }
                }

                mMenuView.setMenuCreator(menuCreator)
                // In mode 1 the field holds the menu-click listener passed to the message
                // constructor.
                mMenuView.setOnMenuItemClickListener(lifecycleOwner as OSSwipeMenuLayout.OnMenuItemClickListener)
            }
            else -> {
                val item = binding as AdapterItemSelectCountryCodeBinding?
                val selectCountryCode = data as String?
                item?.isChecked = selectCountryCode?.split("+")?.get(1)?.equals(lifecycleOwner as String)
                item?.text = selectCountryCode
                item?.clickListener = onItemClickListener
            }
        }

    }




    /**
     * Message-list constructor: uses adapter_item_message with DiffStringCallback; its third
     * parameter is the swipe-menu listener, stored in lifecycleOwner.
     */
    constructor(
        context: Context,
        onItemClickListener: OnItemClickListener,
        lifecycleOwner: OSSwipeMenuLayout.OnMenuItemClickListener
    ) :
            super(context, R.layout.adapter_item_message, DiffStringCallback()) {
        this.type = 1
        this.context = context
        this.onItemClickListener = onItemClickListener
        this.lifecycleOwner=lifecycleOwner
    }

    /**
     * Only delegates to the superclass binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
    }

    /**
     * Country-code constructor: lifecycleOwner here is the selected code that each row is compared
     * against.
     */
    constructor(
            context: Context,
            lifecycleOwner: String,
            onItemClickListener: OnItemClickListener
        ) :
            super(
                context,
                R.layout.adapter_item_select_country_code,
                DiffConfigStringCallback()
            ) {
        this.type = 2
        this.context = context
        this.onItemClickListener = onItemClickListener
        this.lifecycleOwner = lifecycleOwner
    }
}
