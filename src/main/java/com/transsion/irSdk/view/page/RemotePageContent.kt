/*
 * Draws the remote screen of one device and turns its key presses into intents for
 * RemoteViewModel. RemotePage owns the view model, a coroutine scope and the openDialog flag. It
 * lays out a Scaffold: the top bar is RemotePageSurface around the class RemotePageContent, and
 * the body is the function RemotePageContent, which picks a key page by device type. Most pages
 * delegate to RemoteKeys, whose presses send RemoteIntent.SendIr into viewModel.mChannel from a
 * launched coroutine. The same openDialog state is read and written by the system back handler,
 * the top bar back button, the 123 key actions and the digit pad dialog, so all of them agree on
 * whether the pad is open.
 */
package com.transsion.irSdk.view.page

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.syretro.nebula.R
import com.transsion.irSdk.global.ACKey
import com.transsion.irSdk.global.DigitalKey
import com.transsion.irSdk.global.ResProvide
import com.transsion.irSdk.view.config.BaseColor
import com.transsion.irSdk.view.config.CommonDialog
import com.transsion.irSdk.viewmodel.ACState
import com.transsion.irSdk.viewmodel.RemoteIntent
import com.transsion.irSdk.viewmodel.RemoteViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Top bar row: back button, device name and detail button. Calls with these six arguments build
 * this class rather than the five-argument composable of the same name, and the caller must invoke
 * the instance with () to draw it.
 */
internal class RemotePageContent(
    private val viewModel: RemoteViewModel,
    private val fromMatch: Boolean,
    private val activity: ComponentActivity,
    private val navController: NavController,
    private val openDialog: MutableState<Boolean>,
    private val deviceId: Long,
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 8.dp,
                    top = 10.dp,
                    end = 8.dp
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The 48dp box is the touch target around a 24dp icon. RemotePageBackClick ends in
            // remotePageBack, the same routine the system back handler uses, so both back paths
            // close the pad first.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clickable(
                        onClick = RemotePageBackClick(
                            fromMatch,
                            activity,
                            navController,
                            openDialog
                        )
                    ),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.logic_icon_back_dark),
                    contentDescription = stringResource(R.string.ir_back),
                    modifier = Modifier.size(24.dp)
                )
            }
            // weight(1f) gives the name all the width left between the two 48dp boxes; a long name
            // stays on one line and ends in an ellipsis.
            Text(
                text = viewModel.mState.deviceName,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 6.dp),
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clickable(onClick = DeviceDetailClick(navController, deviceId)),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.ir_ic_device_detail),
                    contentDescription = stringResource(R.string.ir_info),
                    modifier = Modifier.size(24.dp)
                )
            }
        }
    }
}

/**
 * Body of the page, chosen by mState.deviceType. Each branch gets the code map and a sender built
 * on the page scope, so presses never suspend the UI thread.
 */
@Composable
internal fun RemotePageContent(
    viewModel: RemoteViewModel,
    paddingValues: PaddingValues,
    openDialog: MutableState<Boolean>,
    activity: ComponentActivity,
    scope: CoroutineScope,
) {
    // For types in mCenterArray the Scaffold padding is dropped and the keys are centred
    // vertically; other types keep the padding and start at the top. For example, deviceType 8
    // uses PaddingValues(0.dp) and CenterVertically, while deviceType 2 uses the Scaffold padding
    // and Top. The 15dp padding comes after verticalScroll, so it sits inside the scrolled
    // content.
    Column(
        modifier =
            Modifier
                .padding(if (mCenterArray.contains(viewModel.mState.deviceType)) PaddingValues(0.dp) else paddingValues)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(15.dp),
        verticalArrangement =
            Arrangement.spacedBy(
                22.dp,
                if (mCenterArray.contains(viewModel.mState.deviceType)) Alignment.CenterVertically else Alignment.Top,
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Maps function id to code string; the pages draw one key per non-digit id in this map.
        val codes = viewModel.mCodeMap
        // Handles types 1 to 15; any other value draws an empty column.
        when (viewModel.mState.deviceType) {
            1 -> {
                // remember keyed on openDialog keeps one action object across recompositions;
                // RemoteKeys uses it as the action of the 123 key.
                STBPage(
                    codes,
                    RemotePageSendIr1(scope, viewModel),
                    remember(openDialog) { OpenDialogAction(openDialog) },
                )
            }
            2 -> {
                TVPage(
                    codes,
                    RemotePageSendIr1(scope, viewModel),
                    remember(openDialog) { OpenDialogAction2(openDialog) },
                )
            }
            3 -> {
                BOXPage(
                    codes,
                    RemotePageSendIr1(scope, viewModel),
                )
            }
            4 -> {
                DVDPage(
                    codes,
                    RemotePageSendIr1(scope, viewModel),
                    remember(openDialog) { OpenDialogAction4(openDialog) },
                )
            }
            // An AC with deviceStatus 1 gets the plain key grid; status 2 gets the state page; any
            // other status draws nothing.
            5 -> {
                if (viewModel.mState.deviceStatus == 1.toShort()) {
                    ACPage(codes, AcCodeSender(scope, viewModel))
                } else if (viewModel.mState.deviceStatus == 2.toShort()) {
                    val acState = viewModel.mACState
                    val activityRef = activity
                    // The owner of this composition is handed down so the timer dialog content
                    // resolves view models from the same store as this page.
                    val curOwner = LocalViewModelStoreOwner.current
                    ACStatusPage(
                        activityRef,
                        curOwner,
                        acState,
                        RemoteIntentSender(scope, viewModel),
                    )
                }
            }
            6 -> {
                PROPage(
                    codes,
                    RemotePageSendIr1(scope, viewModel),
                )
            }
            7 -> {
                PAPage(
                    codes,
                    RemotePageSendIr1(scope, viewModel),
                    remember(openDialog) { OpenDialogAction7(openDialog) },
                )
            }
            8 -> {
                FANPage(
                    codes,
                    RemotePageSendIr1(scope, viewModel),
                )
            }
            9 -> {
                SLRPage(
                    codes,
                    RemotePageSendIr1(scope, viewModel),
                )
            }
            10 -> {
                // Light and air cleaner use their own sender classes, which send the same SendIr
                // intent as RemotePageSendIr1.
                LIGHTPage(
                    codes,
                    RemotePageSendIr10(scope, viewModel),
                )
            }
            11 -> {
                AirCleanerPage(
                    codes,
                    RemotePageSendIr11(scope, viewModel),
                )
            }
            12 -> {
                WHPage(
                    codes,
                    RemotePageSendIr1(scope, viewModel),
                )
            }
            13 -> {
                EHPage(
                    codes,
                    RemotePageSendIr1(scope, viewModel),
                )
            }
            14 -> {
                RVPage(
                    codes,
                    RemotePageSendIr1(scope, viewModel),
                )
            }
            15 -> {
                BLINDPage(
                    codes,
                    RemotePageSendIr1(scope, viewModel),
                )
            }
        }
    }
}

/**
 * 遥控器 总入口: the remote of one device. The top bar, the keys of its device type and the digit
 * pad, which the pages open through openDialog; back closes the pad first.
 */
@Composable
fun RemotePage(navController: NavController, deviceId: Long, fromMatch: Boolean) {
    // The cast throws ClassCastException if the composition's context is not a ComponentActivity.
    val activity = LocalContext.current as ComponentActivity
    val viewModel = viewModel<RemoteViewModel>()
    val scope = rememberCoroutineScope()
    // One flag shared by the back handler, the top bar, the pages and the dialog below; remember
    // keeps it across recompositions.
    val openDialog = remember { mutableStateOf(false) }
    BackHandler(enabled = true, onBack = RemotePageBackAction(fromMatch, activity, navController, openDialog))
    // Keyed on deviceId, so loading runs again if the page is recomposed with another device.
    LaunchedEffect(deviceId) {
        remotePageInit(viewModel, deviceId)
    }
    // Runs at first composition and again each time mState.nullData changes. It gets the same back
    // inputs as the back handler.
    LaunchedEffect(viewModel.mState.nullData) {
        remotePageNullDataBack(viewModel, fromMatch, activity, navController, openDialog)
    }
    // The lambda builds a new RemotePageSurface on each composition and draws it at once with ().
    Scaffold(
        topBar = { RemotePageSurface(viewModel, fromMatch, activity, navController, openDialog, deviceId)() }
    ) { padding ->
        RemotePageContent(viewModel, padding, openDialog, activity, scope)
    }
    // The pad is drawn outside the Scaffold as a Dialog window; a dismiss request clears the flag,
    // which removes the dialog on the next composition.
    if (openDialog.value) {
        Dialog(onDismissRequest = { openDialog.value = false }) {
            Column(modifier = Modifier.background(Color.White, RoundedCornerShape(16.dp)).padding(12.dp)) {
                // Each digit sends SendIr with its function id through the view model channel in
                // the page scope; hasChangeNum decides whether the -/-- key appears.
                DigitalKeyboard(viewModel.mState.hasChangeNum, viewModel.mCodeMap) {
                    scope.launch { viewModel.mChannel.send(RemoteIntent.SendIr(it)) }
                }
            }
        }
    }
}

/**
 * Digits 1 to 9, then the -/-- key when the remote has one, then 0, three to a row.
 */
@Composable
internal fun DigitalKeyboard(hasChangeNum: Boolean, codeMap: Map<Int, String>, sendIr: (hex: Int) -> Unit) {
    // Labels come from list position: with nine ids in DIG_LIST they read "1" to "9". With
    // hasChangeNum true the list has 11 entries, ending "-/--" then "0"; with false it has 10.
    val keys = DigitalKey.DIG_LIST.mapIndexed { i, fid -> (i + 1).toString() to fid } +
        (if (hasChangeNum) listOf("-/--" to DigitalKey.DIG_TO_ONE) else emptyList()) +
        listOf("0" to DigitalKey.DIG_ZERO)
    // The grid object is built and drawn at once with ().
    RemotePageDigitalKeyboardGrid(keys, codeMap, sendIr)()
}

/**
 * Back from a remote: an open digit pad closes first; a remote reached by matching goes back to
 * the list of remotes; otherwise the previous page, or the activity ends when there is none.
 */
fun remotePageBack(
    fromMatch: Boolean,
    activity: ComponentActivity,
    navController: NavController,
    openDialog: MutableState<Boolean>
) {
    // The order matters: the pad check comes first, so back never leaves the page while the pad is
    // open.
    if (openDialog.value) {
        openDialog.value = false
    } else if (fromMatch) {
        // inclusive = false pops every entry above route_main and leaves route_main itself on top.
        navController.popBackStack("route_main", false)
    } else if (!navController.popBackStack()) {
        activity.finish()
    }
}

/**
 * A () -> Unit object holding the inputs of remotePageBack, so it can be passed straight to
 * clickable.
 */
internal class RemotePageBackClick(
    private val fromMatch: Boolean,
    private val activity: ComponentActivity,
    private val navController: NavController,
    private val openDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        remotePageBack(fromMatch, activity, navController, openDialog)
    }
}

/** Opens the detail page of the remote. */
internal class DeviceDetailClick(
    private val navController: NavController,
    private val deviceId: Long
) : () -> Unit {
    /**
     * The device id is put into the route path.
     */
    override fun invoke() {
        navController.navigate("route_detail/$deviceId")
    }
}

/** Device types whose few keys sit centred on the page: fan, light, air cleaner, heaters, blinds. */
private val mCenterArray = listOf(8, 10, 11, 12, 13, 15)

/**
 * The keys of a remote, three to a row, each labelled by its function (icon or name); a key that
 * the remote's codes lack is shown grey and sends nothing. With openDigital, a 123 key opens the
 * digit pad.
 */
@Composable
internal fun RemoteKeys(codeMap: Map<Int, String>, sendIr: (Int) -> Unit, openDigital: (() -> Unit)? = null) {
    // Digit ids are left out because the digit pad shows them. Sorting puts the keys in ascending
    // function id order, whatever the order of the map.
    val fids = codeMap.keys.filter { it !in DigitalKey.DIG_LIST && it != DigitalKey.DIG_ZERO }.sorted()
    // Rows of three; for example, 7 ids give rows of 3, 3 and 1.
    val rows = fids.chunked(3)
    rows.forEach { row ->
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.fillMaxWidth()) {
            row.forEach { fid ->
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(56.dp)
                        .background(BaseColor.grayPress, RoundedCornerShape(12.dp))
                        .clickable { sendIr(fid) },
                    contentAlignment = Alignment.Center
                ) {
                    // An Int result is used as a drawable resource; any other result falls back to
                    // the text label of getKeyString.
                    val image = ResProvide.getKeyImage(fid)
                    if (image is Int) {
                        Image(painter = painterResource(image), contentDescription = stringResource(ResProvide.getKeyString(fid)), modifier = Modifier.size(24.dp))
                    } else {
                        Text(text = stringResource(ResProvide.getKeyString(fid)), color = BaseColor.blackText, fontSize = 14.sp, maxLines = 1)
                    }
                }
            }
            // Spacers fill the short last row, so a lone key keeps one third of the width instead
            // of stretching. For example, a row of 1 gets 2 spacers.
            repeat(3 - row.size) { Spacer(modifier = Modifier.weight(1f)) }
        }
    }
    // The full-width 123 key is drawn only for pages that pass an openDigital action, after all
    // the key rows.
    if (openDigital != null) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .background(BaseColor.grayPress, RoundedCornerShape(12.dp))
                .clickable { openDigital() },
            contentAlignment = Alignment.Center
        ) {
            Text(text = "123", color = BaseColor.blackText, fontSize = 16.sp)
        }
    }
}

/**
 * Each device page is RemoteKeys over its code map. STB, TV, DVD and PA also pass the action that
 * opens the digit pad.
 */
@Composable
internal fun STBPage(codeMap: Map<Int, String>, sendIr: (Int) -> Unit, openDigital: () -> Unit) = RemoteKeys(codeMap, sendIr, openDigital)

@Composable
internal fun TVPage(codeMap: Map<Int, String>, sendIr: (Int) -> Unit, openDigital: () -> Unit) = RemoteKeys(codeMap, sendIr, openDigital)

@Composable
internal fun BOXPage(codeMap: Map<Int, String>, sendIr: (Int) -> Unit) = RemoteKeys(codeMap, sendIr)

@Composable
internal fun DVDPage(codeMap: Map<Int, String>, sendIr: (Int) -> Unit, openDigital: () -> Unit) = RemoteKeys(codeMap, sendIr, openDigital)

@Composable
internal fun ACPage(codeMap: Map<Int, String>, sendIr: (Int) -> Unit) = RemoteKeys(codeMap, sendIr)

/** The AC state keys that send their intent as they are; 3 and 4 change the temperature, 23 sets the timer. */
private val mACStatusIntents = mapOf(
    ACKey.AC_POWER to RemoteIntent.ACPower,
    ACKey.AC_MODE to RemoteIntent.ACMode,
    ACKey.AC_WIND_SPEED to RemoteIntent.ACSpeed,
    ACKey.AC_WIND_SWING to RemoteIntent.ACSwing,
    ACKey.AC_WIND_FIX to RemoteIntent.ACFix,
    ACKey.AC_SLEEP to RemoteIntent.ACSleep,
)

/**
 * The AC state page: the state the remote last sent (power, temperature, mode, wind speed, swing,
 * timer), its keys, and the timer dialog, whose time row reads the view models of the given owner.
 */
@Composable
internal fun ACStatusPage(context: Context, viewModelOwner: ViewModelStoreOwner?, acState: ACState, operate: (RemoteIntent) -> Unit) {
    // Scope for the AC key actions; it lives as long as this page stays in the composition.
    val scope = rememberCoroutineScope()
    // Its value drives whether CommonDialog below is shown.
    val showTimeDialog = remember { ACStatusShowTimeDialogState() }
    // With the power on, the line lists temperature, mode, wind speed and swing; swing reads as
    // enabled when udDirect is 0. With the power off, it shows only the disabled text.
    val state = if (acState.powerOn) {
        "${stringResource(R.string.ir_enable)} ${acState.temp}°C  ${stringResource(R.string.ir_model)} ${acState.model}  " +
            "${stringResource(R.string.ir_speed)} ${acState.windSpeed}  ${stringResource(R.string.ir_swing)} ${if (acState.udDirect.toInt() == 0) stringResource(R.string.ir_enable) else stringResource(R.string.ir_disable)}"
    } else {
        stringResource(R.string.ir_disable)
    }
    Text(text = state, color = BaseColor.blackText, fontSize = 18.sp)
    if (acState.isTiming) {
        // The shown timer is the off time while powered and the on time while off, split into
        // hours and minutes. For example, 90 is shown as "01:30".
        val time = if (acState.powerOn) acState.timingOff else acState.timingOn
        Text(text = "${stringResource(R.string.ir_timing)} " + String.format("%02d:%02d", time / 60, time % 60), color = BaseColor.grayText, fontSize = 14.sp)
    }
    // Only the keys of this map are read by RemoteKeys; the values are never used. RemoteKeys
    // sorts the ids, so the key order is set by the ACKey values and 23.
    val keys = (mACStatusIntents.keys + listOf(ACKey.AC_TEM_UP, ACKey.AC_TEM_DOWN, 23)).associateWith { "" }
    // Every id other than the temperature keys and 23 comes from mACStatusIntents, so getValue
    // always finds its intent.
    RemoteKeys(keys, { fid ->
        when (fid) {
            // Temperature changes run directly in the click; the argument is true for the up key.
            ACKey.AC_TEM_UP, ACKey.AC_TEM_DOWN -> ACStatusPageTempChange(operate)(fid == ACKey.AC_TEM_UP)
            23 -> scope.launch { ACStatusPageTimingClick(acState, operate, showTimeDialog)() }
            else -> scope.launch { ACStatusItemAction(operate, mACStatusIntents.getValue(fid))() }
        }
    })
    CommonDialog(
        show = showTimeDialog.value,
        title = stringResource(R.string.ir_timing),
        composeContent = {
            if (viewModelOwner == null) {
                ACStatusPageContent(operate)
            } else {
                // Makes view model lookups inside the dialog content resolve from the page's
                // owner; when the owner is null, the dialog's own default is used.
                CompositionLocalProvider(LocalViewModelStoreOwner provides viewModelOwner) {
                    ACStatusPageContent(operate)
                }
            }
        },
        onPositive = ACStatusPageTimingDialogConfirm(operate, showTimeDialog),
        onNegative = ACStatusPageTimingDialogDismiss(showTimeDialog),
    )
}

@Composable
internal fun PROPage(codeMap: Map<Int, String>, sendIr: (Int) -> Unit) = RemoteKeys(codeMap, sendIr)

@Composable
internal fun PAPage(codeMap: Map<Int, String>, sendIr: (Int) -> Unit, openDigital: () -> Unit) = RemoteKeys(codeMap, sendIr, openDigital)

@Composable
internal fun FANPage(codeMap: Map<Int, String>, sendIr: (Int) -> Unit) = RemoteKeys(codeMap, sendIr)

@Composable
internal fun SLRPage(codeMap: Map<Int, String>, sendIr: (Int) -> Unit) = RemoteKeys(codeMap, sendIr)

@Composable
internal fun LIGHTPage(codeMap: Map<Int, String>, sendIr: (Int) -> Unit) = RemoteKeys(codeMap, sendIr)

@Composable
internal fun AirCleanerPage(codeMap: Map<Int, String>, sendIr: (Int) -> Unit) = RemoteKeys(codeMap, sendIr)

@Composable
internal fun WHPage(codeMap: Map<Int, String>, sendIr: (Int) -> Unit) = RemoteKeys(codeMap, sendIr)

@Composable
internal fun EHPage(codeMap: Map<Int, String>, sendIr: (Int) -> Unit) = RemoteKeys(codeMap, sendIr)

@Composable
internal fun RVPage(codeMap: Map<Int, String>, sendIr: (Int) -> Unit) = RemoteKeys(codeMap, sendIr)

@Composable
internal fun BLINDPage(codeMap: Map<Int, String>, sendIr: (Int) -> Unit) = RemoteKeys(codeMap, sendIr)
