/*
 * Builds the Compose screens of a remote-control feature: a main list, a brand list, a match flow,
 * a device detail page and a "more" page. Each screen gets its view model through viewModel(),
 * sends intents to that model's mChannel from a LaunchedEffect or a scope on
 * GlobalValue.mDispatcher, and draws from mState inside a Scaffold whose bars and body come from
 * helper builders. Dialogs appear and close through boolean flags held in remembered state. Flags
 * kept with rememberSaveable survive configuration changes, while the ones in plain remember
 * reset. AniDialog places a Compose tree inside a PromptDialog whose lifetime follows its place in
 * the composition.
 */
package com.transsion.irSdk.view.page

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.syretro.nebula.R
import com.transsion.irSdk.global.GlobalValue
import com.transsion.irSdk.global.ResProvide
import com.transsion.irSdk.utils.addToLifecycle
import com.transsion.irSdk.utils.LogUtil
import com.transsion.irSdk.view.config.BaseColor
import com.transsion.irSdk.view.config.CommonDialog
import com.transsion.irSdk.view.config.InputDialog
import com.transsion.irSdk.view.config.LoadingDialog
import com.transsion.irSdk.viewmodel.BrandIntent
import com.transsion.irSdk.viewmodel.BrandListViewModel
import com.transsion.irSdk.viewmodel.DetailIntent
import com.transsion.irSdk.viewmodel.DetailViewModel
import com.transsion.irSdk.viewmodel.DeviceListViewModel
import com.transsion.irSdk.viewmodel.MainViewModel
import com.transsion.irSdk.viewmodel.MatchViewModel
import com.transsion.widgetslib.dialog.PromptDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

@Composable
fun AniDialog(
    type: Int,
    visible: Boolean,
    onClick: () -> Unit
) {
    // All of this, the dialog included, exists only while visible is true. Once it turns false the
    // block leaves composition, the DisposableEffect below is disposed and the dialog is
    // dismissed.
    if (visible) {
        val view = LocalView.current
        val density = LocalDensity.current
        val context = LocalContext.current
        val viewModelStoreOwner = LocalViewModelStoreOwner.current
        // This view model comes from the current LocalViewModelStoreOwner with the default key.
        // When called from MatchPage, it is the same MatchViewModel instance that page uses, so
        // the dialog content sees the same state.
        val matchViewModel = viewModel<MatchViewModel>()
        val composeView = ComposeView(context)
        composeView.setContent {
            AniDialogComposeView(
                deviceType = type,
                context = context,
                viewModel = matchViewModel,
                onClick = onClick,
                view = composeView
            ).Content()
        }
        // The ComposeView is hosted in a dialog window outside the screen's view tree, so it is
        // given the owner here. A null owner fails at the !! with a NullPointerException.
        composeView.addToLifecycle(viewModelStoreOwner!!)
        // The dialog is rebuilt only when the host view or density changes
        val dialog = remember(view, density) {
            // The dialog cannot be closed by back or by tapping outside, and its cancel listener
            // does nothing. It closes only when the caller's onClick makes visible false, which
            // leaves composition and triggers onDispose.
            PromptDialog.Builder(context, 0).apply {
                setView(composeView)
                P.mCancelable = false
                P.mCancelOutSide = false
                P.mOnCancelListener = DialogInterface.OnCancelListener { }
            }.show()
        }
        // The effect is keyed on the dialog, so when a change of view or density builds a new
        // dialog, the old one is dismissed first.
        DisposableEffect(dialog) {
            onDispose {
                dialog.dismiss()
            }
        }
    }
}

@Composable
fun BrandListPage(
    navController: NavController,
    type: Int,
    fromHome: Boolean
) {
    LogUtil.i("BrandListPage# start")
    val viewModel = viewModel<BrandListViewModel>()
    // The scope runs on GlobalValue.mDispatcher and is cancelled when this page leaves
    // composition.
    val coroutineScope = rememberCoroutineScope { GlobalValue.mDispatcher }
    // The search text and search mode are saveable, so an open search survives rotation.
    val mContent = rememberSaveable {
        mutableStateOf("")
    }
    val mInSearch = rememberSaveable {
        mutableStateOf(false)
    }
    val focusRequester = remember { FocusRequester() }
    // -1 means no item. These three values reset on recreation because they use plain remember.
    val mCurrentIndex = remember { mutableStateOf(-1) }
    val mSelectedIndex = remember { mutableStateOf(-1) }
    val mIsScrolling = remember { mutableStateOf(false) }
    // The first visible position is saved so the list can return to the same scroll spot after a
    // configuration change.
    val mFirstVisibleItem = rememberSaveable {
        mutableStateOf(0)
    }
    val configuration = LocalConfiguration.current
    BackHandler(enabled = true, BrandListBackAction(coroutineScope, mInSearch, mContent, viewModel, navController))
    // The effect is keyed on configuration, so the brand list is requested on first entry and
    // again after each configuration change. While a search is active it is skipped, so the search
    // results are not replaced by the full list.
    LaunchedEffect(configuration) {
        if (!mInSearch.value) {
            viewModel.mChannel.send(BrandIntent.GetBrandList(type))
        }
    }
    Scaffold(
        topBar = {
            BrandListTopBar(mInSearch, focusRequester, coroutineScope, mContent, viewModel, navController)
        }
    ) {
        // The factory builds the view once. update runs on every recomposition with the current
        // brand list (empty when it is null) and the scroll state.
        AndroidView(
            factory = BrandRecyclerFactory(fromHome, navController, type, viewModel, mFirstVisibleItem, mSelectedIndex),
            modifier = Modifier.padding(it).fillMaxSize(),
            update = BrandRecyclerUpdater(viewModel.mState.brandList ?: emptyList(), mFirstVisibleItem, mCurrentIndex)
        )
    }
    // The loading dialog follows the view model's loading flag.
    LoadingDialog(viewModel.mState.loading)
}

@Composable
fun DetailPage(
    navController: NavController,
    remoteId: Long
) {
    val coroutineScope = rememberCoroutineScope { GlobalValue.mDispatcher }
    val viewModel = viewModel<DetailViewModel>()
    val mShowRenameDialog = remember { mutableStateOf(false) }
    val mShowDeleteDialog = remember { mutableStateOf(false) }
    // Key highlighting starts gray.
    val mKeyColor = remember { mutableStateOf(BaseColor.grayNo) }
    // The detail data for remoteId is requested once, when the page first enters composition.
    LaunchedEffect(Unit) {
        viewModel.mChannel.send(DetailIntent.InitData(remoteId))
    }
    Scaffold(
        topBar = {
            DetailTopBar(navController)()
        }
    ) {
        DetailBody(mKeyColor, mShowDeleteDialog, viewModel, mShowRenameDialog)(it)
    }
    // The hint shows the current name from state. Confirming sends the new name on the page scope,
    // and only onCancel clears the flag.
    InputDialog(
        show = mShowRenameDialog.value,
        title = stringResource(id = R.string.ir_device_name),
        hint = viewModel.mState.deviceName,
        positiveText = stringResource(id = R.string.ir_save),
        onConfirm = { name ->
            coroutineScope.launch {
                viewModel.mChannel.send(DetailIntent.UpdateDeviceName(remoteId, name))
            }
        },
        onCancel = {
            mShowRenameDialog.value = false
        }
    )
    // In order: the remote is deleted, the dialog is closed, then the page pops back to the
    // previous screen.
    CommonDialog(
        show = mShowDeleteDialog.value,
        message = stringResource(id = R.string.ir_delete_single),
        positiveText = stringResource(id = R.string.ir_delete),
        buttonColor = BaseColor.redText,
        onPositive = {
            viewModel.deleteDevice(remoteId)
            mShowDeleteDialog.value = false
            navController.popBackStack()
        },
        onNegative = {
            mShowDeleteDialog.value = false
        }
    )
}

@Composable
fun MainPage(
    navController: NavController
) {
    LogUtil.i("MainPage# start")
    // The cast throws ClassCastException if the composition is not hosted directly by an Activity.
    val activity = LocalContext.current as Activity
    val viewModel = viewModel<MainViewModel>()
    val coroutineScope = rememberCoroutineScope { GlobalValue.mDispatcher }
    // Edit mode and every dialog flag are saveable, so rotation keeps an open dialog or edit
    // session.
    val mInEdit = rememberSaveable { mutableStateOf(false) }
    val mNotRemind = rememberSaveable { mutableStateOf(false) }
    val mShowShortcutDialog = rememberSaveable { mutableStateOf(false) }
    val mShowDeleteDialog = rememberSaveable { mutableStateOf(false) }
    // Back leaves edit mode first (clearing the checks), otherwise finishes the activity.
    BackHandler(enabled = true, MainPageBackAction(viewModel, activity, mInEdit))
    // Loads the remotes, then offers the launcher shortcut once.
    LaunchedEffect(Unit) {
        MainPageInitEffect(viewModel, activity, mShowShortcutDialog)()
    }
    Scaffold(
        topBar = {
            MainPageSurfaceContent(viewModel, mInEdit, activity, navController)()
        }
    ) {
        MainPageContent(viewModel, mInEdit, navController, mShowDeleteDialog)(it)
    }
    // The "not remind" checkbox writes mNotRemind. Both the confirm and cancel actions receive it,
    // so either choice can record it along with closing the dialog.
    CommonDialog(
        show = mShowShortcutDialog.value,
        title = stringResource(id = R.string.ir_create_shortcut),
        message = stringResource(id = R.string.ir_shortcut_tip),
        composeContent = { NotRemindCheckbox(mNotRemind)() },
        positiveText = stringResource(id = R.string.ir_add),
        onPositive = ShortcutConfirmAction(activity, coroutineScope, mShowShortcutDialog, mNotRemind),
        onNegative = ShortcutCancelAction(coroutineScope, mShowShortcutDialog, mNotRemind)
    )
    // The bulk delete confirm action also gets the edit flag and the view model, so it can act on
    // the checked remotes and leave edit mode.
    CommonDialog(
        show = mShowDeleteDialog.value,
        message = stringResource(id = R.string.ir_delete_more),
        positiveText = stringResource(id = R.string.ir_delete),
        buttonColor = BaseColor.redText,
        onPositive = DeleteConfirmAction(activity, coroutineScope, mShowDeleteDialog, mInEdit, viewModel),
        onNegative = DismissDeleteDialogAction(mShowDeleteDialog)
    )
    // Hands the application context to the AppSearch index.
    DisposableEffect(Unit, AppSearchContextEffect(activity))
}

@Composable
fun MatchPage(
    navController: NavController,
    type: Int,
    brandId: Int,
    brandName: String
) {
    LogUtil.i("MatchPage# start")
    val context = LocalContext.current
    val viewModel = viewModel<MatchViewModel>()
    val coroutineScope = rememberCoroutineScope { GlobalValue.mDispatcher }
    val mShowAskResponse = remember { mutableStateOf(false) }
    val mShowLoading = remember { mutableStateOf(false) }
    val mIsBusy = remember { mutableStateOf(false) }
    // Counts taps on the match page and starts at 0 each time the page is recreated.
    val mClickTime = remember { mutableStateOf(0) }
    // The device type's name, kept with the saved remote's search entry.
    val irTypeName = Ref.ObjectRef<String>().apply { element = stringResource(ResProvide.getTitleId(type), "") }
    // Matching for this type and brand starts once, on first entry.
    LaunchedEffect(Unit) {
        matchPageInit(viewModel, type, brandId)
    }
    // Leaving the page cancels the pending loading job.
    BackHandler(enabled = true, MatchPageBackAction(navController, viewModel))
    // The effect reruns on each change of the loading flag. mShowLoading, not the state flag
    // itself, drives the dialog below, so this effect decides when it shows.
    LaunchedEffect(viewModel.mState.loading) {
        matchLoadingEffect(viewModel, coroutineScope, mShowLoading)
    }
    // The answer card takes taps again each time it shows or hides.
    LaunchedEffect(mShowAskResponse.value) { matchBusyReset(mIsBusy) }
    Scaffold(
        topBar = {
            MatchTopBar(navController, viewModel)()
        },
        bottomBar = {
            MatchAskResponseBar(mShowAskResponse, mIsBusy, coroutineScope, viewModel)()
        }
    ) {
        // The body shares the busy, answer-card and tap-count states with the bottom bar and the
        // effects above.
        MatchPageContent(viewModel, brandName, mClickTime, type, brandId, coroutineScope, mShowAskResponse, irTypeName, navController, context, mIsBusy)(it)
    }
    LoadingDialog(mShowLoading.value)
    // A null showTip counts as hidden. Tapping replaces mState with a copy whose showTip is false,
    // so AniDialog leaves composition and its dialog is dismissed.
    AniDialog(type, viewModel.mState.showTip == true) {
        viewModel.mState = viewModel.mState.copy(showTip = false)
    }
}

@Composable
fun MorePage(
    navController: NavController
) {
    val context = LocalContext.current
    // The scope runs on Dispatchers.IO and is handed to the content for its background work.
    val coroutineScope = rememberCoroutineScope { Dispatchers.IO }
    val mVersion = remember { mutableStateOf("") }
    // The version is read once, inside the effect's coroutine.
    LaunchedEffect(Unit) {
        mVersion.value = getVersionName(context)
    }
    Scaffold(
        topBar = {
            MorePageTopBar(navController)()
        }
    ) {
        MorePageContent(coroutineScope, context, mVersion)(it)
    }
}

/**
 * Looks up this app's own package with flags 0 and returns an empty string when versionName is
 * null.
 */
private fun getVersionName(context: Context): String =
    context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
