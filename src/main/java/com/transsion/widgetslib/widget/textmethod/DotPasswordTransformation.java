/*
 * Masks an EditText's password by putting ReplacementSpans into its Editable, so getTransformation
 * hands the text back unchanged and only binds the view and attaches a TextWatcher. When text is
 * added, the watcher draws every earlier character as a dot and shows the last new character as
 * plain text at least one dot slot wide. It then schedules a 1500 ms task that dots whatever is
 * still plain. When text is removed, or focus is lost, the whole text is rebuilt with one dot per
 * character. The shared mPasswordVisible flag is checked on every path, and setPasswordVisible
 * switches between plain and dotted text.
 */
package com.transsion.widgetslib.widget.textmethod;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class DotPasswordTransformation implements TransformationMethod {
    // 延迟时间（毫秒）
    private static final int DELAY_TIME = 1500;

    /**
     * Weak reference to the single bound EditText, replaced in getTransformation when a different
     * view arrives; every callback re-reads it and does nothing once it is cleared.
     */
    private WeakReference<EditText> mTextViewRef;
    /**
     * Created lazily; updateTransformation detaches it during its own edits and re-attaches it in
     * a finally block, so those edits never re-enter onTextChanged.
     */
    private TextWatcher mTextWatcher;
    // 圆点直径（sp）
    private float mDotDiameter = 4.0f;
    /**
     * Width in sp of each dotted character's slot, and also the minimum width of the revealed
     * plain character.
     */
    private float mDotSpacing = 10.0f;

    // 添加一个标志位来控制密码显示
    private boolean mPasswordVisible = false;

    private void createTextWatcher(EditText textView) {
        mTextWatcher = new TextWatcher() {
            // Bound to the main looper so the delayed masking task runs on the UI thread, where
            // the Editable may be edited.
            private final Handler handler = new Handler(Looper.getMainLooper());
            // At most one delayed task is pending, because each text change cancels the previous
            // one first.
            private Runnable pendingUpdate;
            // Passed from onTextChanged to afterTextChanged; -1 means there is no character to
            // reveal.
            private int lastCharPos = -1;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // A change with count > 0 and count >= before counts as input: typing "c" after "ab"
            // gives start 2 and count 1, so lastCharPos is 2, and pasting "xyz" into empty text
            // gives 0 + 3 - 1 = 2, so only the last pasted character is revealed. A change with
            // before > count is a deletion and re-dots everything at once, with the cursor moved
            // to the end.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                EditText textView = mTextViewRef != null ? mTextViewRef.get() : null;
                if (textView == null || s == null) {
                    return;
                }

                // 如果密码可见，则不进行任何变换
                if (mPasswordVisible) {
                    return;
                }

                // 取消待处理的转换
                if (pendingUpdate != null) {
                    // Cancelling restarts the 1500 ms timer on each keystroke, so a character
                    // typed quickly after another is not masked early by the older timer.
                    handler.removeCallbacks(pendingUpdate);
                    pendingUpdate = null;
                }

                // Same-length replacements (before == count) are handled as input, so the new
                // character is revealed too.
                if (count > 0 && count >= before) {
                    // 文本增加（输入字符）
                    lastCharPos = start + count - 1;

                    // 创建新的延迟任务
                    pendingUpdate = () -> {
                        // The task runs 1.5 s later, so it re-reads the view and the visibility
                        // flag instead of relying on state captured when it was posted.
                        EditText tv = mTextViewRef != null ? mTextViewRef.get() : null;
                        if (tv != null && !mPasswordVisible) {
                            String newText = tv.getText().toString();
                            if (!newText.isEmpty()) {
                                // 键入延迟后暂时显示明文的字符也显示为圆点
                                updateTransformation(newText, false, true);
                            }
                        }
                    };

                    // 延迟后发布任务
                    handler.postDelayed(pendingUpdate, DELAY_TIME);
                } else if (before > count) {
                    // 文本减少（删除字符）
                    lastCharPos = -1; // 重置最后字符位置

                    // 立即更新变换
                    updateTransformation(s.toString(), true);
                }
            }

            // Runs after the edit is complete, so the spans are placed on the final content at the
            // index recorded in onTextChanged.
            @Override
            public void afterTextChanged(Editable s) {
                EditText textView = mTextViewRef != null ? mTextViewRef.get() : null;
                // 只有当不显示密码时，才进行转换
                if (textView != null && !mPasswordVisible && lastCharPos >= 0) {
                    // Span changes do not call TextWatcher callbacks, so the watcher stays
                    // attached. The finally block clears lastCharPos even if a span edit throws.
                    try {
                        // 前面的字符显示为圆点，最后一个字符暂时显示明文
                        holdTextIncrease(textView,lastCharPos);
                    } finally {
                        // 无条件重置最后字符位置
                        lastCharPos = -1;
                    }
                }
            }
        };
    }

    /**
     * 更新文本转换
     * @param text 当前文本
     * @param showAll 是否将光标移到文本末尾
     */
    private void updateTransformation(String text, boolean showAll) {
        // Passes onlyUpdateLast as false, so the whole Editable is rebuilt with a DotSpan on every
        // character.
        updateTransformation(text, showAll, false);
    }

    /**
     * If onlyUpdateLast is set, a DotSpan is added only to characters without one. Otherwise the whole
     * Editable is replaced by a copy with a DotSpan on every character. The watcher is removed so
     * this replace does not re-enter onTextChanged.
     */
    private void updateTransformation(String text, boolean showAll, boolean onlyUpdateLast) {
        EditText textView = mTextViewRef != null ? mTextViewRef.get() : null;
        if (textView == null || text == null) {
            return;
        }

        // If release has cleared the watcher, a new one is created here and the finally block
        // attaches it to the view.
        if (mTextWatcher == null) {
            createTextWatcher(textView);
        }
        textView.removeTextChangedListener(mTextWatcher);
        try {
            // When visible, setText replaces the content and drops the dot spans, so the text
            // shows plainly.
            if (mPasswordVisible) {
                // 密码可见时直接显示明文
                textView.setText(text);
            } else {
                Editable editable = textView.getEditableText();

                // text can be longer than the Editable if the view's content changed after text was
                // read, so the index is checked against editable.length().
                if (onlyUpdateLast && !text.isEmpty()) {
                    // Only characters without a DotSpan (the one shown in plain text) are updated.
                    int len = Math.min(text.length(), editable.length());
                    // For "abc" with DotSpans on indexes 0 and 1 and the plain span on 2, only
                    // index 2 changes: its ReplacementSpan is removed and a DotSpan is set.
                    for (int i = 0; i < len; i++) {
                        DotSpan[] dots = editable.getSpans(i, i + 1, DotSpan.class);
                        if (dots == null || dots.length == 0) {
                            // The plain-text span is removed first so that two replacement spans
                            // are never left on one character.
                            for (ReplacementSpan span : editable.getSpans(i, i + 1, ReplacementSpan.class)) {
                                editable.removeSpan(span);
                            }
                            editable.setSpan(new DotSpan(textView), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                } else {
                    // 处理整个字符串重设
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                    // Each character gets its own span, so each is drawn as one dot in a
                    // fixed-width slot.
                    int len = spannableStringBuilder.length();

                    // 应用替换样式
                    for (int i = 0; i < len; i++) {
                        DotSpan newSpan = new DotSpan(textView);
                        spannableStringBuilder.setSpan(newSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // 应用到编辑区
                    editable.replace(0, editable.length(), spannableStringBuilder);
                }
            }

            // 如果需要，设置光标位置
            if (showAll && !text.isEmpty() ) {
                // Math.min keeps the selection inside the view's current length when it is shorter
                // than text.
                textView.setSelection(Math.min(text.length(), textView.length()));
            }
        } finally {
            // Re-attached even if a span edit throws, so input keeps being masked.
            textView.addTextChangedListener(mTextWatcher);
        }
    }

    /**
     * Dots each position before lastCharPos that has no DotSpan yet, then replaces any span on
     * lastCharPos with one that draws the original glyph. Characters after lastCharPos, as in an
     * insertion in the middle, are left as they are.
     */
    private void holdTextIncrease(EditText textView,int lastCharPos) {
        Editable text = textView.getEditableText();

        for(int i = 0; i < lastCharPos; i++) {
            ReplacementSpan[] spans = text.getSpans(i, i + 1, ReplacementSpan.class);
            boolean alreadyDotSpan = false;
            if (spans != null) {
                for (ReplacementSpan span : spans) {
                    if (span instanceof DotSpan) {
                        alreadyDotSpan = true;
                        break;
                    }
                }
            }

            if (!alreadyDotSpan) {
                // 33 is the value of Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, so the span does not grow
                // when text is inserted at its edges.
                text.setSpan(new DotSpan(textView), i, i + 1, 33);
            }
        }

        // Guards against the text having become shorter than the recorded position.
        if (lastCharPos >= 0 && lastCharPos < text.length()) {
            ReplacementSpan[] curSpans = text.getSpans(lastCharPos, lastCharPos + 1, ReplacementSpan.class);
            if (curSpans != null) {
                for (ReplacementSpan span : curSpans) {
                    text.removeSpan(span);
                }
            }

            // 最后一个字符按原文绘制，宽度不小于圆点间距
            text.setSpan(new ReplacementSpan() {
                @Override
                public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
                    // Draws the real character on the baseline y with the text's own paint.
                    canvas.drawText(text, start, end, x, (float)y, paint);
                }

                @Override
                public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
                    EditText tv = mTextViewRef != null ? mTextViewRef.get() : null;
                    if (tv == null) {
                        // A width of 0 is returned once the view has been collected.
                        return 0;
                    } else {
                        // The width is max(dot spacing, glyph
                        // width). With a scale of 3, 10 sp is 30 px: a 20 px glyph gets 30 px and
                        // a 35 px glyph keeps 35 px, so the plain character never takes less room
                        // than a dot.
                        float mDotSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DotPasswordTransformation.this.mDotSpacing, tv.getResources().getDisplayMetrics());
                        float widthF = paint.measureText(text, start, end);
                        return Math.max((int)mDotSpace, (int)widthF);
                    }
                }
            }, lastCharPos, lastCharPos + 1, 33);
        }

    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // Views that are not EditText get the source back and nothing is bound.
        if (!(view instanceof EditText)) {
            return source;
        } else {
            EditText et = (EditText)view;
            // When a different EditText arrives, release first detaches the watcher from the old
            // view.
            if (this.mTextViewRef == null || this.mTextViewRef.get() != et) {
                this.release();
                this.mTextViewRef = new WeakReference<>(et);
            }

            // 如果设置了密码可见，则直接返回原始源
            if (mPasswordVisible) {
                return source;
            }

            EditText textView = this.mTextViewRef.get();
            if (textView == null) {
                return source;
            } else {
                // The watcher is attached only on the first call after binding; the source is
                // always returned unchanged, because masking comes from the spans.
                if (mTextWatcher == null) {
                    createTextWatcher(textView);
                    textView.addTextChangedListener(mTextWatcher);
                }

                return source;
            }
        }
    }

    @Override
    public void onFocusChanged(View view, CharSequence charSequence, boolean b, int i, Rect rect) {
        // The flag b is true when focus is gained; when focus is lost, the text is rebuilt fully
        // dotted, which also hides a character that was still revealed.
        if (!b && view instanceof EditText) {
            updateTransformation(((EditText)view).getText().toString(), false);
        }
    }

    /**
     * After this call, nothing is bound until getTransformation runs again.
     */
    public void release() {
        if (mTextViewRef != null) {
            EditText editText = mTextViewRef.get();
            if (editText != null && mTextWatcher != null) {
                editText.removeTextChangedListener(mTextWatcher);
            }
            mTextViewRef.clear();
            mTextViewRef = null;
        }
        mTextWatcher = null;
    }

    /**
     *设置密码是否可见
     * @param visible true: 显示密码，false: 隐藏密码（默认）
     */
    public void setPasswordVisible(boolean visible) {
        // 安全检查：确保 TextViewRef 不为空
        if (mTextViewRef == null) {
            // Before any view is bound this returns without changing the flag.
            return;
        }

        EditText editText = mTextViewRef.get();
        if (editText == null) {
            return;
        }

        // The flag is set before the text is changed, so watcher callbacks triggered by setText
        // already see the new value and skip masking.
        mPasswordVisible = visible;

        // 获取文本内容
        String text = editText.getText().toString();
        // Read before setText, which can move the cursor.
        int cursorPos = editText.getSelectionStart();

        if (visible) {
            // 显示明文密码
            editText.setText(text);
        } else {
            // 还原为隐藏密码样式
            updateTransformation(text, false);
        }

        // 恢复光标位置
        if (cursorPos >= 0 && cursorPos <= text.length()) {
            // Restored only when the saved position still fits the text.
            editText.setSelection(cursorPos);
        }
    }

    /**
     * DotSpan - 替代字符的Span
     */
    public class DotSpan extends ReplacementSpan {
        /**
         * Separate from the outer field of the same name, so each span keeps its own reference to
         * the view it was created for.
         */
        private final WeakReference<EditText> mTextViewRef;

        public DotSpan(EditText textView) {
            mTextViewRef = new WeakReference<>(textView);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, @NonNull Paint paint) {
            EditText textView = mTextViewRef != null ? mTextViewRef.get() : null;
            if (textView == null) {
                return;
            }

            // With a display scale of 3, 4 sp becomes 12 px, so the radius is 6 px.
            float diameter = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mDotDiameter, textView.getResources().getDisplayMetrics());
            // 获取当前字符的宽度，确保圆点居中
            float charWidth = getSize(paint, text, start, end, null);
            // The dot is centred in its fixed slot: with a slot of 30 px and x of 60, cx is 75.
            float cx = x + charWidth / 2;
            // Centred vertically in the line box from top to bottom, not on the text baseline.
            float cy = (top + bottom) / 2f;

            Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Uses the text paint's color so the dots match the text and its state.
            circlePaint.setColor(paint.getColor());
            circlePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, diameter/2, circlePaint);
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            EditText textView = mTextViewRef != null ? mTextViewRef.get() : null;
            if (textView == null) {
                return 0;
            }

            // 获取每个字符宽度为固定值，确保间距一致
            int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mDotSpacing, textView.getResources().getDisplayMetrics());

            // 不测量文字宽度，只使用固定的间距
            return space;
        }
    }


}
