/*
 * Builds and animates the views of a footer option bar and of a toolbar title block that
 * collapses. Footer items from createActionItem and createOptItem wrap the icon-and-text row made
 * by fobLayout. animSelected keeps an animator delegate in that text view's tag, and resetAnimTag
 * removes it. subtitleCollapsingLayout moves a Toolbar's title and subtitle into a
 * ConstraintLayout built by createSubtitleCollapsingLayout, then subtitleCollapsingSettings ties
 * text size and start padding to the AppBarLayout offset. The arrow animations, the Toolbar
 * getters and the setup code all find each other's views only through the shared R.id values set
 * here.
 */
package com.transsion.widgetslib.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AnimationUtils
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.syretro.nebula.R

import kotlin.math.abs
import kotlin.math.min

import mifi.logging.CoroutineScopeFactory

/**
 * Shared by arrowCollapseAnim and arrowExpandAnim, so both rotations take 300 ms.
 */
private const val ARROW_ANIM_DURATION = 300L

/**
 * Flips isSelected with a text-color fade. The first call builds one animator and stores it under
 * the text-id tag; later calls reuse it. isSelected changes only when the fade ends, so during a
 * run it still reports the old state. For example, an unselected view fades from the unselected to
 * the selected color and becomes selected at the end; a second call mid-run reverses the fade
 * instead.
 */
fun TextView.animSelected() {
    // The empty state set matches the default entry of the text's color list; gray is used only
    // when no entry matches.
    val colorUnselect: Int = this.textColors
        .getColorForState(intArrayOf(), Color.GRAY)
    val colorSelected: Int = this.textColors
        .getColorForState(intArrayOf(android.R.attr.state_selected), Color.BLUE)
    // The end listener below closes over colorSelected and colorUnselect from this creating call,
    // so later changes to the text colors do not reach the rebuilt list until resetAnimTag clears
    // the tag.
    if (null == this.getTag(R.id.os_foot_opt_bar_item_text)) {
        val oa =
            ObjectAnimator.ofArgb(this, "textColor", 0, 0)
        oa.interpolator = PathInterpolator(0.2f, 0.0f, 0.1f, 1.0f)
        val maskFobDelegate = FobAnimDelegate(oa)
        oa.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // After a reverse the color returns to where it began, so selection is kept;
                    // otherwise it flips. The flag is cleared so the next run starts unreversed.
                    val reversed = maskFobDelegate.isReversed
                    this@animSelected.isSelected = if (reversed) {
                        this@animSelected.isSelected
                    } else {
                        !this@animSelected.isSelected
                    }
                    maskFobDelegate.isReversed = false
                    // Animating textColor replaced the color list with one plain color, so a
                    // two-state list is rebuilt. The empty state set matches every state, so it
                    // must come last or it would hide the selected entry.
                    val csl = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
                    val csl2 = ColorStateList(
                        csl,
                        intArrayOf(colorSelected, colorUnselect)
                    )
                    this@animSelected.setTextColor(csl2)
                }
            }
        )
        this.setTag(R.id.os_foot_opt_bar_item_text, maskFobDelegate)
    }
    val tag = this.getTag(R.id.os_foot_opt_bar_item_text)
    // This is false only when some other object already holds this tag; then selection flips at
    // once with no fade.
    if (tag is FobAnimDelegate) {
        if (tag.isRunning()) {
            tag.reverse()
        } else {
            tag.animator.run {
                // The animation runs from the current state's color to the opposite one.
                if (this@animSelected.isSelected) {
                    setIntValues(colorSelected, colorUnselect)
                } else {
                    setIntValues(colorUnselect, colorSelected)
                }
                start()
            }
        }
    } else {
        this.isSelected = !this.isSelected
    }
}

/**
 * Rotates the title arrow back to rotationX 0. Tag 1 records the target, not completion, so calls
 * while it is collapsing or collapsed return early and aniListener is not attached. A null
 * listener replaces any listener left by a previous arrow call.
 */
@JvmOverloads
fun Toolbar.arrowCollapseAnim(aniListener: Animator.AnimatorListener? = null) {
    val arrowView = this.findViewById<View>(R.id.os_big_title_iv_arrow_down)
    arrowView?.let {
        val arrowState = it.getTag()
        // The tag is null before the first call, so the first collapse or expand always runs.
        if (arrowState != null && 1 == arrowState) {
            return
        }
        it.setTag(1)
        it.animate().setDuration(ARROW_ANIM_DURATION)
            .rotationX(0f)
            .apply {
                this.interpolator = AnimationUtils.loadInterpolator(
                    this@arrowCollapseAnim.context,
                    R.anim.os_interpolator_liv_item_collapse,
                )
            }
            .setListener(aniListener)
    }
}

/**
 * Mirror of arrowCollapseAnim: rotates to 180 degrees and uses tag 0. It shares the same
 * interpolator resource and duration.
 */
@JvmOverloads
fun Toolbar.arrowExpandAnim(aniListener: Animator.AnimatorListener? = null) {
    val arrowView = this.findViewById<View>(R.id.os_big_title_iv_arrow_down)
    arrowView?.let {
        val arrowState = it.getTag()
        if (arrowState != null && 0 == arrowState) {
            return
        }
        it.setTag(0)
        it.animate().setDuration(ARROW_ANIM_DURATION)
            .rotationX(180f)
            .apply {
                this.interpolator = AnimationUtils.loadInterpolator(
                    this@arrowExpandAnim.context,
                    R.anim.os_interpolator_liv_item_collapse,
                )
            }
            .setListener(aniListener)
    }
}

/**
 * Makes a full-height, equal-weight slot (width 0, weight 1). Its params are LinearLayout params,
 * so the slot is meant for a horizontal LinearLayout bar.
 */
fun createActionItem(context: Context): View {
    return LinearLayout(context).apply {
        layoutParams = LinearLayout.LayoutParams(0, -1, 1F)
        gravity = Gravity.CENTER
        orientation = LinearLayout.VERTICAL
        addView(
            context.fobLayout(),
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT),
        )
    }
}

/**
 * Builds an option slot from stacked layers. Children added later draw on top, so the press
 * overlay (alpha 0, inset by the safe inset on both sides) sits under the icon and text. The
 * red-point ViewStub is placed at the top end of an invisible, centered, icon-sized Space.
 */
fun createOptItem(context: Context): View {
    return RelativeLayout(context).apply {
        this.id = R.id.os_foot_opt_bar_item_root_layout
        layoutParams = LinearLayout.LayoutParams(0, -1, 1F)
        val resources = resources
        Space(context).also {
            it.id = R.id.os_foot_opt_space
            val iconSize = resources.getDimensionPixelOffset(R.dimen.os_foot_bar_item_icon_size)
            val space = RelativeLayout.LayoutParams(iconSize, iconSize).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            addView(it, space)
        }
        val metrics = resources.displayMetrics
        // Starts transparent; other code finds it by os_foot_opt_press to show a press state.
        View(context).also {
            it.id = R.id.os_foot_opt_press
            it.alpha = 0F
            val px = resources.getDimensionPixelSize(R.dimen.os_foot_bar_item_safe_inset)
            val pressParam = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                this.marginStart = px
                this.marginEnd = this.marginStart
            }
            addView(it, pressParam)
        }
        val fobLayout = context.fobLayout()
        val fobLayoutParam = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        this.addView(fobLayout, fobLayoutParam)
        val redPointStub = ViewStub(context).also {
            it.id = R.id.os_stub_fpb_red_point
            it.layoutResource = R.layout.os_foot_opt_bar_item_red_point
        }
        val redPointParam = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // Converts -2 dp to pixels. At density 3 that is -6 px, which pulls the dot 6 px over
            // the Space's top edge and end edge. toInt truncates toward zero.
            marginStart = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                -2F,
                metrics
            ).toInt()
            topMargin = marginStart
            addRule(RelativeLayout.ALIGN_TOP, R.id.os_foot_opt_space)
            addRule(RelativeLayout.END_OF, R.id.os_foot_opt_space)
        }
        this.addView(redPointStub, redPointParam)
    }
}

/**
 * Returns an empty ConstraintLayout when the title is empty. Otherwise it holds the title, plus an
 * arrow only when isAttachTitleArrow is set and a drawable is found, plus a subtitle only when one
 * is non-empty. Title constraints are chosen up front to match which of those siblings will exist.
 */
fun createSubtitleCollapsingLayout(
    context: Context,
    title: CharSequence,
    subtitle: CharSequence? = "",
    isAttachTitleArrow: Boolean = false,
    arrow: Drawable? = null,
): ViewGroup {

    val subtitleLayout = ConstraintLayout(context).apply {
        this.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    (if (title.isNotEmpty()) subtitleLayout else null)?.apply {
        // Runs only for a non-empty title.
        val isSubTitleNullOrEmpty = subtitle.isNullOrEmpty()

        TextView(context).apply {
            id = R.id.os_big_title_tv_title
            this.maxLines = 1
            this.ellipsize = TextUtils.TruncateAt.END
            this.setTextAppearance(R.style.OSExpandedTitleTextAppearanceHios)
            this.text = title
        }.also { titleView ->
            ConstraintLayout.LayoutParams(
                if (isAttachTitleArrow) ConstraintLayout.LayoutParams.WRAP_CONTENT else ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                this.startToStart = ConstraintSet.PARENT_ID
                // With an arrow, title and arrow form a packed chain with bias 0, so the pair hugs
                // the start edge. constrainedWidth makes a long title ellipsize instead of pushing
                // the arrow out of bounds.
                if (isAttachTitleArrow) {
                    this.horizontalChainStyle = ConstraintSet.CHAIN_PACKED
                    this.constrainedWidth = true
                    this.horizontalBias = 0F
                    this.endToStart = R.id.os_big_title_iv_arrow_down
                } else {
                    this.endToEnd = ConstraintSet.PARENT_ID
                }

                topToTop = ConstraintSet.PARENT_ID

                // A lone title is centered vertically by top and bottom parent constraints. With a
                // subtitle, the two form a packed vertical chain.
                if (isSubTitleNullOrEmpty) {
                    bottomToBottom = ConstraintSet.PARENT_ID
                } else {
                    this.verticalChainStyle = ConstraintSet.CHAIN_PACKED
                    bottomToTop = R.id.os_big_title_tv_subtitle
                }

                titleView.layoutParams = this
            }
            this@apply.addView(titleView)
        }

        // A caller-supplied arrow wins; otherwise the default arrow is used when one is requested
        val arrowDrawable = if (isAttachTitleArrow) {
            arrow ?: ContextCompat.getDrawable(context, R.drawable.os_big_title_arrow_down)
        } else null

        // No ImageView is added if the default drawable lookup returns null.
        arrowDrawable?.let {
            ImageView(context).also { arrowDownView ->
                arrowDownView.id = R.id.os_big_title_iv_arrow_down
                arrowDownView.setImageDrawable(arrowDrawable)

                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    startToEnd = R.id.os_big_title_tv_title
                    endToEnd = ConstraintSet.PARENT_ID
                    topToTop = R.id.os_big_title_tv_title
                    bottomToBottom = R.id.os_big_title_tv_title

                    arrowDownView.layoutParams = this
                }
                this@apply.addView(arrowDownView)
            }
        }
        // Uses the same emptiness test as the title constraints, so the chain target
        // os_big_title_tv_subtitle exists exactly when the title refers to it.
        val subtitleLayoutV = if (isSubTitleNullOrEmpty) null else subtitleLayout
        subtitleLayoutV?.apply {
            TextView(context).also { subtitleView ->
                subtitleView.id = R.id.os_big_title_tv_subtitle
                subtitleView.maxLines = 2
                subtitleView.ellipsize = TextUtils.TruncateAt.END
                subtitleView.apply {
                    this.setTextAppearance(R.style.OsToolBarSecondaryTitleCompat)
                }
                subtitleView.text = subtitle
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Starts at the title's start and stretches to the parent end, so a subtitle
                    // of up to two lines can run wider than a short title.
                    startToStart = R.id.os_big_title_tv_title
                    endToEnd = ConstraintSet.PARENT_ID
                    topToBottom = R.id.os_big_title_tv_title
                    bottomToBottom = ConstraintSet.PARENT_ID

                    subtitleView.layoutParams = this
                }
                this@apply.addView(subtitleView)
            }
        }
    }
    return subtitleLayout
}

/**
 * Builds a horizontal row (the LinearLayout default) of the mask icon followed by one text line.
 * Other functions use its ids, and the text id doubles as the tag key for animSelected.
 */
private fun Context.fobLayout(): View {
    val layout = LinearLayout(this).also { linearLayout ->
        linearLayout.setId(R.id.os_fob_layout)
        linearLayout.gravity = Gravity.CENTER

        // 文本x轴左右padding
        val padding =
            linearLayout.resources.getDimensionPixelOffset(R.dimen.os_foot_bar_item_text_start_end_padding)
        linearLayout.setPadding(padding, 0, padding, 0)

        // icon
        val icon = OSMaskImageView(this).also {
            it.setId(R.id.os_foot_opt_bar_item_icon)
            val iconSize = it.resources.getDimensionPixelOffset(R.dimen.os_foot_bar_item_icon_size)
            it.layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
        }
        linearLayout.addView(icon)

        val text = TextView(this).also {
            it.setId(R.id.os_foot_opt_bar_item_text)
            it.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                val textPadding = it.resources.getDimensionPixelOffset(R.dimen.os_foot_bar_item_text_paddingTop)
                setMargins(textPadding, textPadding, textPadding, textPadding)
            }
            it.ellipsize = TextUtils.TruncateAt.END
            it.typeface = Typeface.create("sans-serif", Typeface.NORMAL)

            it.maxLines = 1
            it.minHeight = it.resources.getDimensionPixelOffset(R.dimen.os_foot_bar_item_text_height)

            it.setTextColor(ContextCompat.getColor(this, R.color.os_foot_action_bar_text_color))
            val textSize = it.resources.getDimension(R.dimen.os_foot_bar_item_text_size)
            // getDimension already returns pixels, so the size is set in PX to avoid scaling it
            // twice.
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
        linearLayout.addView(text)
    }
    return layout
}

/**
 * Returns null unless the toolbar holds a layout built with an arrow.
 */
fun Toolbar.getArrowView(): View? {
    return this.findViewById<View>(R.id.os_big_title_iv_arrow_down)
}

fun Toolbar.getSubtitleView(): TextView? {
    return this.findViewById(R.id.os_big_title_tv_subtitle)
}

fun Toolbar.getTitleView(): TextView? {
    return this.findViewById(R.id.os_big_title_tv_title)
}

/**
 * Detaches the fade delegate so the next animSelected builds a new one with fresh colors.
 * Listeners are removed before cancel because cancelling an Animator also sends onAnimationEnd,
 * which would flip selection. The tag is cleared even when nothing is running.
 */
fun TextView.resetAnimTag() {
    val tag = this.getTag(R.id.os_foot_opt_bar_item_text)
    if (tag is FobAnimDelegate) {
        if (tag.isRunning()) {
            tag.animator.removeAllListeners()
            tag.cancel()
        }
        this.setTag(R.id.os_foot_opt_bar_item_text, null)
    }
}

/**
 * Reads the sizes once, then on every offset change sets title size, subtitle size and start
 * padding from the collapse ratio abs(offset) / totalScrollRange.
 */
fun subtitleCollapsingSettings(
    appBarLayout: AppBarLayout,
    collapsingToolbarLayout: CollapsingToolbarLayout,
    subtitleCollapsingLayout: ViewGroup,
) {
    val titleView = subtitleCollapsingLayout.findViewById<TextView>(R.id.os_big_title_tv_title)
    val subTitleView = subtitleCollapsingLayout.findViewById<TextView>(R.id.os_big_title_tv_subtitle)
    val ctx = subtitleCollapsingLayout.resources
    val smalTextSize = ctx.getDimensionPixelOffset(R.dimen.os_actionbar_title)
    val bigTextSize = ctx.getDimensionPixelOffset(R.dimen.os_expanded_title)
    // The subtitle keeps this fixed ratio to the current title size, so the two shrink together.
    val subTitleTextRatio = ctx.getDimensionPixelOffset(R.dimen.os_actionbar_title) * 1F / bigTextSize

    val collapsedMarginEnd = collapsingToolbarLayout.expandedTitleMarginStart
    val large = bigTextSize - smalTextSize
    // Shrinks the title text and start padding as the app bar collapses
    appBarLayout.addOnOffsetChangedListener(
        AppBarLayout.OnOffsetChangedListener { aBarLayout, verticalOffset ->
            val totalScrollRange = aBarLayout.totalScrollRange
            // This guard avoids dividing by zero when the app bar cannot scroll.
            if (totalScrollRange > 0) {
                val ratio =
                    (abs(verticalOffset.toDouble()) * 1F / totalScrollRange).toFloat()
                // For example, with a big size of 60 px and a small size of 40 px, the large value
                // is 20. At ratio 0.5 the title becomes 50 px, and the subtitle becomes 40/60 × 50
                // ≈ 33.3 px.
                val textSize =
                    min(bigTextSize.toFloat() - large * ratio, bigTextSize.toFloat())
                val subTextSize = subTitleTextRatio * textSize
                // The start padding falls linearly from the expanded title margin to 0; a 48 px
                // margin gives 24 px at ratio 0.5. This start value is set outright, so it
                // replaces any start padding added before the first callback.
                val paddingStart =
                    min(collapsedMarginEnd - collapsedMarginEnd * ratio, collapsedMarginEnd.toFloat()).toInt()
                CoroutineScopeFactory.d(
                    "SubtitleCollapsingLayout",
                    "verticalOffset:$verticalOffset, totalScrollRange: $totalScrollRange, ratio: $ratio" +
                        ", textSize: $textSize, subtextSize: $subTextSize, paddingStart: $paddingStart",
                )
                subtitleCollapsingLayout.setPadding(
                    paddingStart,
                    subtitleCollapsingLayout.paddingTop,
                    subtitleCollapsingLayout.paddingEnd,
                    subtitleCollapsingLayout.paddingBottom,
                )
                titleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                subTitleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTextSize)
            }
        },
    )
}

/**
 * Acts only when the toolbar has a subtitle or an arrow is wanted; otherwise it returns the
 * toolbar itself. The toolbar's own title and subtitle are cleared so the text is not drawn twice.
 * Padding and the collapse listener are installed only when the toolbar's params are
 * CollapsingToolbarLayout params and its parent is a CollapsingToolbarLayout.
 */
@JvmOverloads
fun Toolbar.subtitleCollapsingLayout(
    appBarLayout: AppBarLayout,
    isAttachTitleArrow: Boolean = false,
    arrow: Drawable? = null,
    index: Int = -1,
): ViewGroup {
    return if (!this.subtitle.isNullOrEmpty() || isAttachTitleArrow) {
        val subtitleLayout: ViewGroup = createSubtitleCollapsingLayout(
            this.context,
            this@subtitleCollapsingLayout.title, this@subtitleCollapsingLayout.subtitle,
            isAttachTitleArrow, arrow)
        this.addView(subtitleLayout, index)
        this.title = ""
        this.subtitle = ""
        val lp =
            (this.layoutParams as? CollapsingToolbarLayout.LayoutParams)?.apply {
                val collapsingToolbarLayout = (this@subtitleCollapsingLayout.parent as? CollapsingToolbarLayout)
                collapsingToolbarLayout?.apply {
                    // Shifts the block by the collapsing layout's expanded title margin, so it
                    // lines up with where an expanded title would start.
                    subtitleLayout.setPadding(
                        subtitleLayout.paddingStart + expandedTitleMarginStart,
                        subtitleLayout.paddingTop,
                        subtitleLayout.paddingEnd,
                        subtitleLayout.paddingBottom,
                    )
                    subtitleCollapsingSettings(
                        appBarLayout, this,
                        subtitleLayout
                    )
                }
                gravity = Gravity.START or Gravity.BOTTOM
            }
        lp?.let {
            // The params are assigned back so the new gravity triggers a layout.
            this.layoutParams = it
        }
        val title = this.findViewById<View>(R.id.os_big_title_tv_title)
        val subTitle = this.findViewById<View>(R.id.os_big_title_tv_subtitle)
        title?.let {
            subTitle?.let {
                // Heights are read in a posted task, after a layout pass has measured the new
                // views. The toolbar is then set to exactly the title height plus the subtitle
                // height. This is skipped when either view is absent, for example when the title
                // was empty.
                this.post {
                    val toolbarLp: ViewGroup.LayoutParams? = this.layoutParams
                    toolbarLp?.let { lpToUpdate ->
                        lpToUpdate.height = title.height + subTitle.height
                        this.layoutParams = lpToUpdate
                    }
                }
            }
        }
        subtitleLayout
    } else this
}
