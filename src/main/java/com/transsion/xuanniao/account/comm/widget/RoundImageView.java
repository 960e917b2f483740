/*
 * Image view that clips its content to a circle centred in the view, with a radius of half the
 * height, and then strokes a 1-pixel anti-aliased outline in xn_circle_bg around it. The centre
 * uses integer halves: a 101x80 view gives centre (50, 40) and radius 40.
 */
package com.transsion.xuanniao.account.comm.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syretro.nebula.R;

@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {

  public RoundImageView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
  }

  @Override
  public final void onDraw(Canvas canvas) {
    Path path = new Path();
    int imageWidth = this.getMeasuredWidth();
    int imageHeight = this.getMeasuredHeight();
    float r = imageWidth / 2;
    float d = imageHeight / 2;
    path.addCircle(r, d, d, Path.Direction.CW);
    // The clip must be set before super.onDraw so the image itself is drawn inside the circle.
    canvas.clipPath(path);
    super.onDraw(canvas);

    Paint paint = new Paint();
    paint.setStyle(Paint.Style.STROKE);
    paint.setAntiAlias(true);
    paint.setStrokeWidth((float) 1);
    int color = getContext().getColor(R.color.xn_circle_bg);
    paint.setColor(color);
    canvas.drawPath(path, paint);
  }
}
