/*
 * Builds a shareable card of step, distance and calorie figures that arrive as intent extras, and
 * lets the user send it as an image. Each figure becomes a SpannableString whose leading number is
 * drawn at twice the size. The strings are posted to the LiveData fields of StepShareViewModel,
 * which the data-bound layout displays. Tapping the top button renders the content frame to a
 * bitmap, writes it as a PNG under the app's external files directory, wraps it in a FileProvider
 * URI and opens the system share chooser. The button is disabled on tap and enabled again in
 * onResume, so sharing works again after returning from the chooser.
 */
package com.syretro.nebula.devices.modulewatch.view.activity

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.syretro.nebula.R
import com.syretro.nebula.device.BaseControlActivity
import com.syretro.nebula.devices.modulewatch.databinding.WatchActivityStepShareBinding
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.viewmodel.StepShareViewModel
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.widget.TwoButtonView
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class WatchStepShareActivity : BaseControlActivity() {
    private var tbv_step_share: TwoButtonView? = null
    private var fl_share_content: FrameLayout? = null
    private lateinit var mStepShareViewModel: StepShareViewModel

    /**
     * Analytics events are sent from two places: "wl_share_preview_show" on every resume and
     * "wl_share_pre_cl" on every share tap, each carrying GlobalBean.modId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = getColor(com.syretro.nebula.R.color.background_FFF)
        window.setBackgroundDrawable(ContextCompat.getDrawable(applicationContext, com.syretro.nebula.R.color.background_FFF))
        val mBinding =
            DataBindingUtil.setContentView<WatchActivityStepShareBinding>(this, R.layout.watch_activity_step_share)
        mBinding.lifecycleOwner = this@WatchStepShareActivity
        tbv_step_share = mBinding.tbvStepShare
        fl_share_content = mBinding.flShareContent
        // AndroidViewModelFactory is used because the view model is read through getApplication to
        // load string resources.
        mStepShareViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(this.application)).get(StepShareViewModel::class.java)
        mBinding.mStepShareViewModel = mStepShareViewModel
        mBinding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        mBinding.toolbar.setOnMenuItemClickListener {
            false
        }

        // Missing extras fall back to an empty date, day mode, and "0" for each figure.
        val date = intent.getStringExtra("date") ?: ""
        val isDay = intent.getBooleanExtra("is_day", true)
        var stepNum = intent.getStringExtra("step_num") ?: "0"
        val distance = intent.getStringExtra("distance") ?: "0"
        val calories = intent.getStringExtra("calories") ?: "0"
        // postValue hands the value to the main thread later instead of setting it at once.
        mStepShareViewModel.mDate.postValue(date)
        mStepShareViewModel.mIsDay.postValue(isDay)
        // In day mode the step text is shown as received and only the part before the first "/" is
        // enlarged. For "8000/10000" end is 4, so "8000" is doubled; text with no "/" is enlarged
        // in full.
        if(isDay){//天
            val string = SpannableString("$stepNum")
            val start = 0
            val end = "$stepNum".indexOf("/").let { if (it < 0) "$stepNum".length else it }
            string.setSpan(RelativeSizeSpan(2f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mStepShareViewModel.mStepNum.postValue(string)
        }else{
            // Outside day mode the text is parsed to an int for the format resource, and a
            // non-numeric value is logged and shown as 0.
            val step_num = try {Integer.parseInt(stepNum)}catch (e:NumberFormatException){LogUtil.e("error:${e.message}");0}
            val string = SpannableString(mStepShareViewModel.getApplication<Application>().getString(R.string.module_device_watch_step_num, step_num))
            val start = 0
            // The span covers as many leading characters as the raw extra has; for "12345" that is
            // the first 5 characters of the formatted text.
            val end = "$stepNum".length
            string.setSpan(RelativeSizeSpan(2f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mStepShareViewModel.mStepNum.postValue(string)
        }

        // Distance is inserted into the km resource and its first distance.length characters are
        // doubled; for "3.25" that is 4 characters.
        var string = SpannableString(mStepShareViewModel.getApplication<Application>().getString(R.string.module_device_watch_km, distance))
        var start = 0
        var end = distance.length
        string.setSpan(RelativeSizeSpan(2f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mStepShareViewModel.mDistance.postValue(string)

        // Calories follow the same steps, reusing the string, start and end variables.
        string = SpannableString(mStepShareViewModel.getApplication<Application>().getString(R.string.module_device_watch_kcal, calories))
        start = 0
        end = calories.length
        string.setSpan(RelativeSizeSpan(2f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mStepShareViewModel.mCalories.postValue(string)
        tbv_step_share?.setOnTopBtnClick(object :TwoButtonView.OnTopBtnClickListener{
            override fun onClick(v: View?) {
                // Disabling stops repeated taps while the image is written and the chooser opens;
                // onResume enables the button again.
                tbv_step_share?.setTopBtnEnable(false)
                val view = fl_share_content
                view?.let {
                    // 将视图转换为 Bitmap
                    val bitmap = StepShareViewModel.viewToBitmap(view)
                    val context: Context = view.context
                    val authority = view.context.packageName
                    val folder = view.context.getExternalFilesDir("Picture/")
                    // The fixed name means each share overwrites the previous image.
                    val imagePath = folder?.absolutePath + "/share.png"
                    val imageFile = File(imagePath)
                    val outputStream = BufferedOutputStream(FileOutputStream(imageFile))
                    try {
                        // 压缩质量，0-100
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                    }catch (e:IOException){
                        LogUtil.e(e.message ?: "")
                    } finally {
                        // flush and close run in finally, so the stream is closed whether or not
                        // compress succeeds.
                        outputStream.flush()
                        outputStream.close()
                    }

                    // The package name is passed as the authority, so FileProvider needs a
                    // provider with that authority and a path that covers this directory;
                    // otherwise getUriForFile throws.
                    val contentUri =
                        FileProvider.getUriForFile(context, authority, imageFile)

                    if (contentUri != null) {
                        val context = view.context
                        val shareIntent = Intent().apply {
                            action = Intent.ACTION_SEND
                            type = "image/*"
                            putExtra(Intent.EXTRA_STREAM, contentUri)
                        }
                        // The chooser is shown without a title.
                        context.startActivity(Intent.createChooser(shareIntent, null))
                    }

                    // 回收 Bitmap
                    bitmap.recycle()
                }
                // The click event is sent even when the content frame is null.
                val extend = Bundle()
                extend.putString("mod_id", GlobalBean.modId)
                AthenaUtil.sendAthenaData(extend,"wl_share_pre_cl")
            }
        })


    }

    override fun onResume() {
        super.onResume()
        LogUtil.i("StepShareActivity onResume")
        val extend = Bundle()
        extend.putString("mod_id", GlobalBean.modId)
        AthenaUtil.sendAthenaData(extend,"wl_share_preview_show")
        // Re-enabling here also restores the button after the share chooser closes and this
        // activity resumes.
        tbv_step_share?.setTopBtnEnable(true)
    }
}
