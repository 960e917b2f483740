/*
 * Holds the figures for a step-sharing screen (date, day flag, step count, distance, calories) as
 * LiveData, and renders a FrameLayout into a bitmap image.
 */
package com.syretro.nebula.devices.modulewatch.viewmodel;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.FrameLayout;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.text.SimpleDateFormat;
import java.util.Locale;

import oneid.Intrinsics;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("WeakerAccess")
public final class StepShareViewModel extends AndroidViewModel {
	/**
	 * The layout must already be laid out, because a width or height of 0 makes
	 * Bitmap.createBitmap throw IllegalArgumentException. White is painted before the view draws,
	 * so transparent parts of the view come out white in the bitmap.
	 */
	public static Bitmap viewToBitmap(FrameLayout layout) {
		Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
		Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		layout.draw(canvas);
		layout.destroyDrawingCache();
		return bitmap;
	}

	public final SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMddHHmmsss", Locale.getDefault());
	public final MutableLiveData mDate = new MutableLiveData();
	public final MutableLiveData mIsDay = new MutableLiveData();
	public final MutableLiveData mStepNum = new MutableLiveData();
	public final MutableLiveData mDistance = new MutableLiveData();
	public final MutableLiveData mCalories = new MutableLiveData();

	public StepShareViewModel(@NotNull Application application) {
		super(application);
		Intrinsics.checkNotNullParameter(application, "application");
	}
}
