/*
 * Image span that centres its drawable vertically on the midpoint between the line's ascent and
 * descent, instead of resting it on the baseline.
 */
package tech.belraria.lib.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public final class CenterImageSpan extends ImageSpan {

   @Override
   public final void draw(
         Canvas canvas,
         CharSequence text,
         int start,
         int end,
         float x,
         int top,
         int y,
         int bottom,
         Paint paint) {
      Drawable b = getDrawable();
      Paint.FontMetricsInt fm = paint.getFontMetricsInt();
      // With y = 100, ascent = -40, descent = 10 and a drawable bottom of 20, this gives (200 -
      // 30) / 2 - 10 = 75, so the image spans 75 to 95 around the midpoint 85.
      int transY = (y + y + fm.descent + fm.ascent) / 2 - b.getBounds().bottom / 2;
      // Save and restore keep the translation from affecting later drawing on the same canvas.
      canvas.save();
      canvas.translate(x, transY);
      b.draw(canvas);
      canvas.restore();
   }

   public CenterImageSpan(Drawable b) {
      super(b);
   }
}
