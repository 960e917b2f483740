/*
 * Home-screen card that shows a device's data usage, driven by the integer network state passed to
 * setNetworkState. State 1 posts an order-info query whose answer OrderCallback hands to
 * showOrders. State 3 asks the local connection for usage and the data usage setting, while
 * updateUsedData and showValidityPeriod put those figures and the validity period on screen. The
 * remaining states only set fixed texts. The fields mode, trafficReminderShown and blueBackground,
 * together with the arrow's checked state, decide the card height and background in
 * updateBackground. All of this state is saved to and restored from a Bundle.
 */
package com.transsion.dorrezo.home.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syretro.nebula.R;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.bean.DataUsageSettingInfoBean;
import com.transsion.dorrezo.bean.OrderBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mifi.callback.Callback2;
import mifi.callback.ProxyHolder;
import mifi.callback.TrafficDataLoader;
import mifi.callback.TrafficTarget;
import mifi.localconnect.LocalConnectClient;
import mifi.logging.ApiClient;
import mifi.logging.AppContext;
import mifi.logging.DisplayUtils;
import mifi.logging.FileSizeUtils;
import oneid.PreferenceStore;

public class TrafficView extends FrameLayout implements View.OnClickListener, TrafficTarget, Callback2 {
    public final View trafficContainer;
    public final LinearLayout usageLayout;
    public final LinearLayout loadingLayout;
    public final TextView stateText;
    public final ImageView iconView;
    public final TextView queryDateText;
    public final TextView usedText;
    public final View rechargeContainer;
    public final TextView rechargeButton;
    public final RelativeLayout reminderLayout;
    public final TextView reminderText;
    public final ImageView reminderCloseButton;
    public final CheckedTextView arrowToggle;
    public final View contentGroup;
    /**
     * Set by setTrafficCardViewBackground and restored from the saved Bundle. updateBackground
     * reads it to choose between the blue and red drawables.
     */
    public boolean blueBackground = true;
    /**
     * Last state applied by setNetworkState. A call with the same state is ignored unless
     * orderChanged is true.
     */
    public int networkState;
    public String pid;
    public long totalData;
    public long usedData;
    /**
     * Layout variant for the unfolded card. Values 1 and 2 pick fixed heights and backgrounds, and
     * 3 depends on whether the reminder is shown.
     */
    public int mode;
    /**
     * True while the recharge reminder banner is visible. In mode 3 it selects the taller height
     * and background.
     */
    public boolean trafficReminderShown;
    /**
     * Once true, later loads no longer bring up the loading layout, so a refresh keeps the
     * previous figures on screen.
     */
    public boolean firstLoadFinished;

    /**
     * Loader for the data usage setting. Its pending flag stops setNetworkState from sending a
     * second request while one is open.
     */
    public final TrafficDataLoader dataPresenter;
    /**
     * Holder for the usage request. Its paused flag guards the "1.3.1" request in the same way.
     */
    public final ProxyHolder usagePresenter;

    /**
     * Today's date formatted as MM.dd, used as the end of the displayed validity period.
     */
    private String getEndDate() {
        Date nowDate = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd");
        return dateFormat.format(nowDate);
    }

    public TrafficView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.tsl_traffic_view_layout, this);
        trafficContainer = findViewById(R.id.tsl_home_traffic_container);
        usageLayout = findViewById(R.id.tsl_ll_home_traffic_usage);
        loadingLayout = findViewById(R.id.tsl_ll_home_traffic_loading);
        stateText = findViewById(R.id.tsl_tv_home_traffic_state);
        iconView = findViewById(R.id.tsl_iv_home_traffic_icon);
        queryDateText = findViewById(R.id.tsl_tv_home_query_date);
        usedText = findViewById(R.id.tsl_tv_home_traffic_used);
        rechargeContainer = findViewById(R.id.tsl_ll_home_traffic_recharge_container);
        rechargeButton = findViewById(R.id.tsl_ll_home_traffic_recharge);
        reminderLayout = findViewById(R.id.tsl_rl_home_recharge_reminder);
        reminderText = findViewById(R.id.tsl_tv_home_recharge_reminder);
        reminderCloseButton = findViewById(R.id.tsl_iv_home_recharge_reminder_close);
        arrowToggle = findViewById(R.id.tsl_ctv_traffic_arrow);
        contentGroup = findViewById(R.id.tsl_traffic_content_group);
        rechargeContainer.setOnClickListener(this);
        reminderCloseButton.setOnClickListener(this);
        arrowToggle.setOnClickListener(this);
        // Applying the blue look also sets the initial height and background through
        // updateBackground.
        setTrafficCardViewBackground(true);
        // The content group is hidden whenever the arrow is checked, so checked means folded.
        contentGroup.setVisibility(arrowToggle.isChecked() ? GONE : VISIBLE);
        // Both loaders report back into this view; for example, dataPresenter calls
        // showValidityPeriod on its target.
        dataPresenter = new TrafficDataLoader(0);
        dataPresenter.target = this;
        usagePresenter = new ProxyHolder(0);
        usagePresenter.pending = this;
    }

    /**
     * Stores the text in the arrow's tag so it survives folding and unfolding. The arrow shows the
     * text only while folded (checked); when unfolded, the content group shows the figures
     * instead.
     */
    private void setCheckedText(String text) {
        arrowToggle.setTag(text);
        if (arrowToggle.isChecked()) {
            arrowToggle.setText(text);
        } else {
            arrowToggle.setText("");
        }
    }

    /**
     * Changing the colour re-runs updateBackground. Callers must therefore set mode and
     * trafficReminderShown first, or the height and background will not match.
     */
    private void setTrafficCardViewBackground(boolean isBlue) {
        this.blueBackground = isBlue;
        iconView.setImageResource(isBlue ? R.drawable.tsl_home_traffic_icon_blue : R.drawable.tsl_home_traffic_icon_red);
        rechargeButton.setBackgroundResource(isBlue ? R.drawable.tsl_home_recharge_btn_bg_blue : R.drawable.tsl_home_recharge_btn_bg_red);
        updateBackground();
    }

    /**
     * Folded uses one fixed height. Unfolded takes the height from mode, and mode 3 uses the
     * unfold_3 size only while the reminder is shown. Any other mode keeps the current height.
     */
    private void setViewHeight(boolean folded) {
        FrameLayout.LayoutParams layoutParams = (LayoutParams) trafficContainer.getLayoutParams();
        if (folded) {
            layoutParams.height = getContext().getResources().getDimensionPixelSize(R.dimen.tsl_traffic_view_height_fold);
        } else {
            int h;
            if (mode == 1) {
                h = getContext().getResources().getDimensionPixelSize(R.dimen.tsl_traffic_view_height_unfold);
            } else if (mode == 2) {
                h = getContext().getResources().getDimensionPixelSize(R.dimen.tsl_traffic_view_height_unfold_2);
            } else if (mode == 3) {
                h = trafficReminderShown ? getContext().getResources().getDimensionPixelSize(R.dimen.tsl_traffic_view_height_unfold_3) : getContext().getResources().getDimensionPixelSize(R.dimen.tsl_traffic_view_height_unfold_2);
            } else {
                h = layoutParams.height;
            }
            layoutParams.height = h;
        }
        trafficContainer.setLayoutParams(layoutParams);
    }

    /**
     * Redraws the card for a network state. pid is stored even when the call returns early.
     * networkState is written only after the branch for the new state has run.
     */
    public final void setNetworkState(int state, String pid, boolean orderChanged) {
        int formerState = networkState;
        this.pid = pid;
        if (state == formerState && !orderChanged) {
            return;
        }
        // State 1: query the order info from the server when the phone has a network. Without one,
        // mark loading finished and show the error text.
        if (state == 1) {
            stateText.setVisibility(GONE);
            rechargeButton.setText(R.string.tsl_traffic_recharge);
            rechargeContainer.setEnabled(true);
            rechargeButton.setAlpha(1f);
            hideReminder();
            queryDateText.setVisibility(GONE);
            mode = 1;
            setTrafficCardViewBackground(true);
            if (DisplayUtils.isNetworkAvailable(getContext())) {
                // Without a connected device, the device_no parameter is sent empty.
                String deviceSn = MbbDeviceInfo.isHasConnected() ? MbbDeviceInfo.getMBB_DEVICE_SN() : "";
                Context context = getContext();
                OrderCallback callback = new OrderCallback(this);
                StringBuilder query = new StringBuilder("device_no=").append(deviceSn).append("&");
                // A locale with language en and country US gives lang=en-US; a locale without a
                // country gives lang=en. The query then reads device_no=…&lang=en-US&using=1.
                Locale locale = context.getResources().getConfiguration().locale;
                if (locale.getCountry().length() > 0) {
                    query.append("lang=");
                    query.append(locale.getLanguage() + "-" + locale.getCountry());
                    query.append("&");
                } else {
                    query.append("lang=");
                    query.append(locale.getLanguage());
                    query.append("&");
                }
                query.append("using=1");
                new ApiClient(callback).post2("/api-publicappmodule/tgtapp/georderinfobycode", query.toString());
            } else {
                firstLoadFinished = true;
                loadingLayout.setVisibility(GONE);
                stateText.setVisibility(VISIBLE);
                stateText.setText(R.string.tsl_home_traffic_error);
            }
            mode = 1;
        } else if (state == 2) {
            usageLayout.setVisibility(GONE);
            loadingLayout.setVisibility(GONE);
            stateText.setVisibility(VISIBLE);
            stateText.setText(R.string.tsl_home_traffic_used_up);
            queryDateText.setVisibility(GONE);
            rechargeButton.setText(R.string.tsl_traffic_recharge);
            setCheckedText(getContext().getString(R.string.tsl_traffic_used_up));
            rechargeContainer.setEnabled(false);
            rechargeButton.setAlpha(0.4f);
            hideReminder();
            mode = 1;
            setTrafficCardViewBackground(false);
            firstLoadFinished = true;
        } else if (state == 3) {
            rechargeButton.setText("0x050800030011000000".equals(pid) ? R.string.tsl_cloud_traffic_recharge : R.string.tsl_traffic_more_data_detail);
            rechargeContainer.setEnabled(true);
            rechargeButton.setAlpha(1f);
            if (!firstLoadFinished) {
                loadingLayout.setVisibility(VISIBLE);
            }
            // Setting paused before the request means repeated state 3 calls send it only once
            // until the flag is cleared.
            if (!usagePresenter.paused) {
                usagePresenter.paused = true;
                ((LocalConnectClient) usagePresenter.target).getProperty("1.3.1");
            }
            // pending is cleared in onDetachedFromWindow (and when the answer or a cancel arrives),
            // so the setting is fetched again after the view is reattached.
            if (!dataPresenter.pending) {
                dataPresenter.pending = true;
                // The setting is requested only when the device reports support for key "1.3.12".
                if (MbbDeviceInfo.getIsSupportFunByKey("1.3.12", 0)) {
                    ((LocalConnectClient) dataPresenter.client).getProperty("1.3.12");
                } else {
                    // Device cannot report its data usage setting: fall back to a monthly period
                    dataPresenter.loadPeriod(1, "M");
                    ((TrafficView) dataPresenter.target).showValidityPeriod(null);
                }
            }
            // Only device type 1 can show the recharge reminder.
            if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == 1) {
                Context context = getContext();
                long lastCloseTime = 0;
                if (TextUtils.isEmpty("recharge_reminder_close_time")) {
                    lastCloseTime = 0;
                } else {
                    if (PreferenceStore.sharedPreferences == null) {
                        PreferenceStore.sharedPreferences = context.getSharedPreferences("sp_dorrezo", Context.MODE_PRIVATE);
                    }
                    lastCloseTime = PreferenceStore.sharedPreferences.getLong("recharge_reminder_close_time", lastCloseTime);
                }
                // A time that was never stored reads as 0. That lies in 1970, never matches today,
                // and so lets the reminder show. A phone without network hides the reminder either
                // way.
                long currentTime = System.currentTimeMillis();
                Calendar curDateTime = Calendar.getInstance();
                curDateTime.setTimeInMillis(currentTime);
                Calendar oldDateTime = Calendar.getInstance();
                oldDateTime.setTimeInMillis(lastCloseTime);
                // The reminder stays hidden for the rest of the day once it has been closed
                if (curDateTime.get(Calendar.YEAR) == oldDateTime.get(Calendar.YEAR)
                        && curDateTime.get(Calendar.MONTH) == oldDateTime.get(Calendar.MONTH)
                        && curDateTime.get(Calendar.DATE) == oldDateTime.get(Calendar.DATE)
                        || !DisplayUtils.isNetworkAvailable(getContext())) {
                    hideReminder();
                } else {
                    trafficReminderShown = true;
                    reminderLayout.setVisibility(VISIBLE);
                    reminderText.setSelected(true);
                }
            } else {
                hideReminder();
            }
            // mode is set before the colour change so that updateBackground sizes the card for
            // mode 3 and the reminder state just decided.
            mode = 3;
            setTrafficCardViewBackground(true);
            queryDateText.setVisibility(VISIBLE);
        } else if (state == 4) {
            loadingLayout.setVisibility(GONE);
            rechargeButton.setText("0x050800030011000000".equals(this.pid) ? R.string.tsl_cloud_traffic_recharge : R.string.tsl_traffic_more_data_detail);
            rechargeContainer.setEnabled(false);
            rechargeButton.setAlpha(0.4f);
            usageLayout.setVisibility(GONE);
            stateText.setVisibility(VISIBLE);
            stateText.setText(R.string.tsl_home_traffic_error);
            setCheckedText(getContext().getString(R.string.tsl_home_traffic_error));
            hideReminder();
            mode = 2;
            setTrafficCardViewBackground(true);
            queryDateText.setVisibility(VISIBLE);
            queryDateText.setText(getResources().getString(R.string.tsl_home_validity_period, formatPeriodStart(0, null) + "-" + getEndDate()));
            firstLoadFinished = true;
        } else {
            usageLayout.setVisibility(GONE);
            loadingLayout.setVisibility(GONE);
            stateText.setVisibility(VISIBLE);
            stateText.setText(R.string.tsl_home_traffic_connect);
            queryDateText.setVisibility(GONE);
            rechargeButton.setText("0x050800030011000000".equals(this.pid) ? R.string.tsl_traffic_recharge : R.string.tsl_traffic_more_data_detail);
            setCheckedText("");
            rechargeContainer.setEnabled(true);
            rechargeButton.setAlpha(1f);
            hideReminder();
            mode = 1;
            setTrafficCardViewBackground(true);
            firstLoadFinished = true;
        }
        networkState = state;
    }

    /**
     * Shows usedData, followed by "/" and totalData when the total is positive. The same text goes
     * to the arrow tag and, with its units shrunk, to usedText.
     */
    public final void showLocalUsage() {
        usageLayout.setVisibility(VISIBLE);
        stateText.setVisibility(GONE);
        String usedSize;
        String totalSize;
        if (totalData <= 0) {
            usedSize = FileSizeUtils.formatBytes(usedData);
            totalSize = "";
        } else {
            usedSize = FileSizeUtils.formatBytes(usedData);
            totalSize = FileSizeUtils.formatBytes(totalData);
        }
        String textContent = usedSize + (TextUtils.isEmpty(totalSize) ? "" : "/" + totalSize);
        setCheckedText(textContent);
        usedText.setText(styleUnits(textContent));
    }

    /**
     * Adds every entry of data to trafficBytes and shows the sum as the used amount. Nothing
     * happens unless DisplayUtils counts networkState as a local mode state.
     */
    public final void updateUsedData(ArrayList<Long> data, long trafficBytes) {
        if (!DisplayUtils.isLocalModeState(networkState)) {
            return;
        }
        long totalUsedData = 0;
        for (Long data1 : data) {
            totalUsedData += data1;
        }
        totalUsedData += trafficBytes;
        usedData = totalUsedData;
        loadingLayout.setVisibility(GONE);
        queryDateText.setVisibility(VISIBLE);
        showLocalUsage();
        firstLoadFinished = true;
    }

    /**
     * A null info, as passed when the device cannot report its setting, yields an empty period.
     * formatPeriodStart treats that as day 1 of the current month.
     */
    public final void showValidityPeriod(DataUsageSettingInfoBean info) {
        String period = "";
        int startValue = 0;
        if (info != null) {
            period = info.getPeriod();
            startValue = info.getStartTimeVaule();
        }
        queryDateText.setText(getResources().getString(R.string.tsl_home_validity_period, formatPeriodStart(startValue, period) + "-" + getEndDate()));
    }

    /**
     * "W" and "M" pass startValue to AppContext to get the period start. Any other period,
     * including null, gives midnight on day 1 of the current month. The result is formatted as
     * MM.dd.
     */
    public static String formatPeriodStart(int startValue, String period) {
        Calendar calendar;
        if ("W".equals(period)) {
            calendar = AppContext.getWeekStart(startValue);
        } else if ("M".equals(period)) {
            calendar = AppContext.getMonthStart(startValue);
        } else {
            calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        Date startDate = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd");
        return dateFormat.format(startDate);
    }

    /**
     * Sets the height first, then the background. Folded uses the fold drawables. Unfolded blue
     * chooses by mode, with the 204 variant for mode 3 with the reminder shown. Unfolded red
     * always uses one drawable. A mode outside 1 to 3 leaves backgroundId at 0, which clears the
     * container background.
     */
    public final void updateBackground() {
        setViewHeight(arrowToggle.isChecked());
        int backgroundId = 0;
        if (arrowToggle.isChecked()) {
            backgroundId = blueBackground ? R.drawable.tsl_traffic_view_bg_blue_fold : R.drawable.tsl_traffic_view_bg_red_fold;
        } else if (blueBackground) {
            switch (mode) {
                case 1:
                    backgroundId = R.drawable.tsl_traffic_view_bg_blue_160;
                    break;
                case 2:
                    backgroundId = R.drawable.tsl_traffic_view_bg_blue_176;
                    break;
                case 3:
                    backgroundId =
                            trafficReminderShown ? R.drawable.tsl_traffic_view_bg_blue_204 : R.drawable.tsl_traffic_view_bg_blue_176;
                    break;
                default:
                    break;
            }
        } else {
            backgroundId = R.drawable.tsl_traffic_view_bg_red;
        }
        trafficContainer.setBackgroundResource(backgroundId);
        setBackgroundResource(blueBackground ? R.drawable.tsl_traffic_view_blue_bg : R.drawable.tsl_traffic_view_red_bg);
    }

    /**
     * Clears the flag even when the layout is already gone, so the height and background
     * calculations treat the reminder as absent.
     */
    public final void hideReminder() {
        trafficReminderShown = false;
        if (reminderLayout.getVisibility() != GONE) {
            reminderLayout.setVisibility(GONE);
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tsl_ll_home_traffic_recharge_container) {
            // Open the app if installed, otherwise fall back to the store pages
            try {
                PackageManager packageManager = getContext().getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage("com.transsion.dorrezo");
                getContext().startActivity(intent);
            } catch (Exception e) {
                try {
                    String url = "palmplay://thirdlauncher.com/?entryType=AppDetail&detailType=SOFT&utm_source=pushsdk&_source=os&packageName=com.transsion.dorrezo";
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    try {
                        String url = "market://details?id=com.transsion.dorrezo";
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setPackage("com.android.vending");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.getContext().startActivity(intent);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        try {
                            Uri uri = Uri.parse("http://m.palmplaystore.com/app/soft_detail?itemID=YOUR_ITEM_ID");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.getContext().startActivity(intent);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                }
            }
        } else if (id == R.id.tsl_iv_home_recharge_reminder_close) {
            // Stores the close time, which setNetworkState compares by calendar day. The
            // background is then recomputed without the reminder.
            Context context = getContext();
            long lastCloseTime = System.currentTimeMillis();
            if (!TextUtils.isEmpty("recharge_reminder_close_time")) {
                if (PreferenceStore.sharedPreferences == null) {
                    PreferenceStore.sharedPreferences = context.getSharedPreferences("sp_dorrezo", Context.MODE_PRIVATE);
                }
                PreferenceStore.sharedPreferences.edit().putLong("recharge_reminder_close_time", lastCloseTime).apply();
            }
            hideReminder();
            updateBackground();
        } else if (id == R.id.tsl_ctv_traffic_arrow) {
            // Toggling flips the checked state, and checked means folded.
            arrowToggle.toggle();
            setFolded(arrowToggle.isChecked());
        }
    }


    /**
     * Cancels the outstanding local requests of both loaders so that no answer reaches a detached
     * view.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((LocalConnectClient) dataPresenter.client).cancelPendingRequests();
        dataPresenter.pending = false;
        ((LocalConnectClient) usagePresenter.target).cancelPendingRequests();
    }

    /**
     * Reads back every field written by onSaveInstanceState and restores the superclass state from
     * the nested "TrafficView" parcelable. It then reapplies the fold state, the arrow text and
     * the saved texts. The units are restyled because only plain strings were saved.
     */
    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof Bundle)) {
            super.onRestoreInstanceState(state);
            return;
        }
        Bundle bundle = (Bundle) state;
        blueBackground = bundle.getBoolean("isBgBlue");
        boolean checked = bundle.getBoolean("checked");
        String checkedText = bundle.getString("checkedText");
        networkState = bundle.getInt("mNetworkState");
        pid = bundle.getString("mPid");
        totalData = bundle.getLong("mTotalData");
        usedData = bundle.getLong("mUsedData");
        mode = bundle.getInt("mode");
        trafficReminderShown = bundle.getBoolean("isTrafficReminderShown");
        firstLoadFinished = bundle.getBoolean("isFirstTimeLoadingTrafficDataFinished");
        String trafficText = bundle.getString("traffic");
        String dateText = bundle.getString("date");
        super.onRestoreInstanceState(bundle.getParcelable("TrafficView"));
        arrowToggle.setChecked(checked);
        setFolded(checked);
        setCheckedText(checkedText);
        if (!TextUtils.isEmpty(trafficText)) {
            usedText.setText(styleUnits(trafficText));
            usageLayout.setVisibility(VISIBLE);
        }
        queryDateText.setText(dateText);
        // Restoring during the first load shows the loading layout again.
        if (!firstLoadFinished) {
            loadingLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * The superclass state is nested under "TrafficView" so the Bundle can carry the extra fields.
     * The keys must match those read in onRestoreInstanceState.
     */
    @Override
    public final Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("TrafficView", super.onSaveInstanceState());
        bundle.putBoolean("checked", arrowToggle.isChecked());
        // Saves the tag rather than the arrow's visible text, because that text is blank while
        // unfolded.
        bundle.putString("checkedText", arrowToggle.getTag() != null ? arrowToggle.getTag().toString() : "");
        bundle.putBoolean("isBgBlue", blueBackground);
        bundle.putInt("mNetworkState", networkState);
        bundle.putString("mPid", this.pid);
        bundle.putLong("mTotalData", totalData);
        bundle.putLong("mUsedData", usedData);
        bundle.putInt("mode", mode);
        bundle.putBoolean("isTrafficReminderShown", trafficReminderShown);
        bundle.putBoolean("isFirstTimeLoadingTrafficDataFinished", firstLoadFinished);
        bundle.putString("traffic", usedText.getText().toString());
        bundle.putString("date", queryDateText.getText().toString());
        return bundle;
    }

    /**
     * Shrinks to 15dp the two characters at the end and the two before the first "/", treating
     * them as units. For example, "1.5GB/10GB" has length 10, so it gets spans over 8–10 and 3–5,
     * both "GB".
     */
    public static SpannableString styleUnits(String content) {
        if (TextUtils.isEmpty(content)) {
            return new SpannableString("");
        }
        SpannableString spannedContent = new SpannableString(content);
        spannedContent.setSpan(new AbsoluteSizeSpan(15, true), content.length() - 2, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int i = content.indexOf("/");
        if (i >= 0) {
            spannedContent.setSpan(new AbsoluteSizeSpan(15, true), i - 2, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannedContent;
    }

    /**
     * The checked argument drives only the content group. The arrow text and the background read
     * the toggle directly, so the toggle must already hold the same state.
     */
    public final void setFolded(boolean checked) {
        setCheckedText(arrowToggle.getTag() != null ? arrowToggle.getTag().toString() : "");
        updateBackground();
        contentGroup.setVisibility(checked ? GONE : VISIBLE);
    }

    /**
     * A null or empty list shows the used-up text. Otherwise only the first order that is in use
     * is shown, and for unlimited products only the used amount appears.
     */
    public final void showOrders(List<OrderBean> orderList) {
        if (orderList == null || orderList.size() == 0) {
            setTrafficCardViewBackground(true);
            stateText.setVisibility(VISIBLE);
            stateText.setText(R.string.tsl_home_traffic_used_up);
            return;
        }
        usageLayout.setVisibility(VISIBLE);
        stateText.setVisibility(GONE);
        for (OrderBean orderBean : orderList) {
            if (orderBean.isInUse()) {
                String used;
                String total;
                if (orderBean.isUnlimitedProduct()) {
                    used = FileSizeUtils.formatSize(orderBean.getUseflow());
                    total = "";
                } else {
                    used = FileSizeUtils.formatSize(orderBean.getUseflow());
                    total = FileSizeUtils.formatSize(orderBean.getTotalflow());
                }
                String textContent = used + (TextUtils.isEmpty(total) ? "" : "/" + total);
                setCheckedText(textContent);
                usedText.setText(styleUnits(textContent));
                // With a single limited order, the card turns red when the getLaveflow value is
                // under 20% of the total, or under 200 while the total exceeds 1024, both as
                // parsed by parseMegabytes. For example, a total of 2048 with 150 turns red, while
                // a total of 500 with 150 is 30% and stays blue.
                if (orderList.size() == 1
                        && !orderBean.isUnlimitedProduct()) {
                    float totalData = FileSizeUtils.parseMegabytes(orderBean.getTotalflow()).floatValue();
                    float usedData = FileSizeUtils.parseMegabytes(orderBean.getLaveflow()).floatValue();
                    if (totalData > 0
                            && (totalData > 1024 && (usedData < 200)
                            || (usedData / totalData) < 0.2f)) {
                        setTrafficCardViewBackground(false);
                        break;
                    }
                }
                break;
            }
        }
    }

}
