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
import com.transsion.irSdk.viewmodel.BrandListViewModel
import com.transsion.irSdk.viewmodel.DetailIntent
import com.transsion.irSdk.viewmodel.DetailViewModel
import com.transsion.irSdk.viewmodel.DeviceListViewModel
import com.transsion.irSdk.viewmodel.MainViewModel
import com.transsion.irSdk.viewmodel.MatchViewModel
import com.transsion.widgetslib.dialog.PromptDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun AniDialog(
    type: Int,
    visible: Boolean,
    onClick: () -> Unit
) {
    // The dialog lives only while visible is true. When it turns false this branch leaves
    // composition, and the DisposableEffect below dismisses the dialog.
    if (visible) {
        val view = LocalView.current
        val density = LocalDensity.current
        val context = LocalContext.current
        val viewModelStoreOwner = LocalViewModelStoreOwner.current
        // The MatchViewModel is resolved here, in the page's composition, and passed into the
        // dialog content. The dialog therefore shares the page's instance instead of resolving its
        // own inside the separate ComposeView.
        val matchViewModel = viewModel<MatchViewModel>()
        val composeView = ComposeView(context)
        composeView.setContent {
            AniDialogContent(
                type = type,
                context = context,
                viewModel = matchViewModel,
                onClick = onClick,
                composeView = composeView
            )
        }
        // The separate ComposeView is given the same ViewModelStoreOwner as the page that hosts
        // it.
        composeView.addToLifecycle(viewModelStoreOwner)
        // The dialog is rebuilt only when the host view or density changes
        val dialog = remember(view, density) {
            PromptDialog.Builder(context, 0).apply {
                setView(composeView)
                // The dialog can't be cancelled by back or by an outside touch. It closes only
                // when visible turns false, which is driven by onClick.
                P.mCancelable = false
                P.mCancelOutSide = false
                P.mOnCancelListener = DialogInterface.OnCancelListener { }
            }.show()
        }
        // Keyed on the remembered dialog, so a rebuilt dialog also dismisses the previous one.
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
    val coroutineScope = rememberCoroutineScope { GlobalValue.mDispatcher }
    // The search text and search mode are saveable, so they survive a configuration change. The
    // list indexes below are plain remember and reset to 0, -1 and false.
    var mContent by rememberSaveable {
        mutableStateOf("")
    }
    var mInSearch by rememberSaveable {
        mutableStateOf(false)
    }
    val focusRequester = remember { FocusRequester() }
    val mCurrentIndex = remember { mutableStateOf(0) }
    val mSelectedIndex = remember { mutableStateOf(-1) }
    val mIsScrolling = remember { mutableStateOf(false) }
    val mFirstVisibleItem = rememberSaveable {
        mutableStateOf(0)
    }
    val configuration = LocalConfiguration.current
    BackHandler(enabled = true) {
        // Leave the search mode first, otherwise go back
        if (mInSearch) {
            mInSearch = false
            mContent = ""
            // Searching with an empty query restores the unfiltered list after the query text is
            // cleared.
            coroutineScope.launch {
                viewModel.search("")
            }
            return@BackHandler
        }
        navController.popBackStack()
    }
    // Reloads the brand list whenever the configuration changes. This is skipped while searching,
    // so the search results are not replaced.
    LaunchedEffect(configuration) {
        if (!mInSearch) {
            viewModel.getBrandList(type, configuration)
        }
    }
    Scaffold(
        topBar = {
            BrandListTopBar(
                inSearch = mInSearch,
                onSearchChange = { mInSearch = it },
                focusRequester = focusRequester,
                coroutineScope = coroutineScope,
                content = mContent,
                onContentChange = { mContent = it },
                viewModel = viewModel,
                navController = navController
            )
        }
    ) {
        BrandListContent(
            viewModel = viewModel,
            coroutineScope = coroutineScope,
            type = type,
            fromHome = fromHome,
            navController = navController,
            firstVisibleItem = mFirstVisibleItem,
            currentIndex = mCurrentIndex,
            selectedIndex = mSelectedIndex,
            isScrolling = mIsScrolling,
            paddingValues = it
        )
    }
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
    val mKeyColor = remember { mutableStateOf(BaseColor.grayNo) }
    // Fetched once each time the page enters composition, not on every recomposition.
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
    // LocalContext must be the Activity itself; any other context makes this cast throw.
    val activity = LocalContext.current as Activity
    val viewModel = viewModel<MainViewModel>()
    val coroutineScope = rememberCoroutineScope { GlobalValue.mDispatcher }
    // Edit mode starts from the global flag and is written back to it on exit, so the two stay in
    // step.
    var mInEdit by rememberSaveable {
        mutableStateOf(GlobalValue.mInEdit)
    }
    var mNotRemind by rememberSaveable {
        mutableStateOf(false)
    }
    var mShowShortcutDialog by rememberSaveable {
        mutableStateOf(false)
    }
    var mShowDeleteDialog by rememberSaveable {
        mutableStateOf(false)
    }
    BackHandler(enabled = true) {
        // 当前正处于编辑状态，再点击退出编辑状态
        if (mInEdit) {
            // Checks are cleared before edit mode ends, so no item stays selected when editing is
            // entered again.
            viewModel.controllerData.forEach {
                it.hasCheck = false
            }
            mInEdit = false
            GlobalValue.mInEdit = false
            return@BackHandler
        }
        activity.finish()
    }
    // Restarts whenever the global flag changes. Nothing happens unless at least one sorted
    // controller has a non-zero brandId.
    LaunchedEffect(GlobalValue.mShowShortcutDialog) {
        if (GlobalValue.mShowShortcutDialog) {
            if (!viewModel.mState.homeControllerSortList.any { it.brandId != 0 }) return@LaunchedEffect
            //创建过就不用再创建了
            viewModel.isShortcutCreate(activity){ isCreate ->
                val list = viewModel.mState.homeControllerSortList.filter {
                    it.hasCheck
                }
                // The prompt appears only when the stored flag was true, the shortcut now reports
                // not created, and exactly one controller is checked. The new result is then
                // stored for the next comparison.
                if(viewModel.isShortcutCreate && !isCreate && list.size == 1){
                    //对点亮按钮进行防抖处理
                    GlobalValue.doClickDebounce {
                        mShowShortcutDialog = true
                    }
                }
                viewModel.isShortcutCreate = isCreate
            }
        }
    }

    Scaffold (
        topBar = {
            MainPageTopBar(navController = navController,mInEdit = mInEdit, viewModel = viewModel,activity = activity) {
                mInEdit = false
            }
        }
    ) {
        MainPageContent(navController = navController,viewModel = viewModel,mInEdit = mInEdit, mShowDeleteDialog = mShowDeleteDialog, paddingValues = it){
            mInEdit = true
        }
    }
    CommonDialog(
        visible = mShowShortcutDialog,
        title = stringResource(id = R.string.ir_create_shortcut),
        content = stringResource(id = R.string.ir_shortcut_tip),
        extraComposable = {
            DTooltip(
                text = {
                    Text(
                        text = stringResource(id = R.string.ir_shortcut_not_show),
                        fontSize = 9.sp,
                        color = Color.Black
                    )
                    },
                tooltipMaxWidth = 120.dp,
                tooltipRadius = 4.dp,
                alignment = DToolTipAlignment.TopCenter,
                drawablePadding = 2.dp,
                margin = DToolTipMargin(
                    top = 0.dp,
                    start = (-10).dp,
                    end = 15.dp,
                    bottom = 5.dp
                ),
                selectAction = {
                    mNotRemind = it
                },
                padding = DToolTipPadding(
                    left = 12.dp,
                    right = 12.dp,
                    top = 10.dp,
                    bottom = 10.dp
                )
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_support_info),
                    contentDescription = "support info",
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(22.dp)
                        .debounceClick {
                            it.showToolTip()
                        }
                )
            }
        },
        confirmText = stringResource(id = R.string.ir_add),
        confirmAction = {
            activity.createShortcut()
            if (mNotRemind) {
                coroutineScope.launch {
                    GlobalValue.saveDataStore(
                        GlobalValue.IS_REMIND_CREATE_SHORTCUT_KEY,
                        false
                    )
                }
            }
            mShowShortcutDialog = false
        },
        dismissAction = {
            if (mNotRemind) {
                coroutineScope.launch {
                    GlobalValue.saveDataStore(
                        GlobalValue.IS_REMIND_CREATE_SHORTCUT_KEY,
                        false
                    )
                }
            }
            mShowShortcutDialog = false
        }
    )
    CommonDialog(
        visible = mShowDeleteDialog,
        content = stringResource(id = R.string.ir_delete_more),
        confirmText = stringResource(id = R.string.ir_delete),
        confirmColor = BaseColor.redText,

        confirmAction = {
            viewModel.controllerData.filter {
                    controllerItem -> controllerItem.hasCheck
            }.let {
                // Collects the remoteId of each checked controller. An empty selection gives an
                // empty list.
                val delList = it.map {remoteId ->
                    LogUtil.i("Remote id:${remoteId.data.remoteId}")
                    remoteId.data.remoteId
                }
                // The deletion runs on the IO dispatcher. The dialog and edit mode close without
                // waiting for it.
                coroutineScope.launch(Dispatchers.IO){
                    viewModel.dataDbHelper.deleteDevices(delList,activity)
                }
            }
            mShowDeleteDialog = false
            mInEdit = false
        },
        dismissAction = {
            mShowDeleteDialog = false
        }
    )
    // Runs once, on first composition. A launch from a shortcut clears the flag before finishing
    // the activity, so a later MainPage does not finish again.
    DisposableEffect(Unit){
        GlobalValue.apply {
            if(isFromShortcut){
                isFromShortcut = false
                activity.finish()
            }
        }
        onDispose {

        }
    }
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
    val mShowMore = remember { mutableStateOf(false) }
    var mShowLoading by remember { mutableStateOf(false) }
    var mKeyClicked by remember { mutableStateOf(false) }
    val mMatchIndex = remember { mutableStateOf(0) }
    // Filled with an empty format argument; MatchContent can replace it through onTitleChange.
    var title = stringResource(ResProvide.getTitleId(type), "")
    LaunchedEffect(Unit) {
        viewModel.initMatch(type, brandId)
    }
    BackHandler(enabled = true) {
        // The match is cancelled before leaving, so it does not keep running after the page is
        // popped.
        viewModel.cancelMatch()
        navController.popBackStack()
    }
    LaunchedEffect(viewModel.mState.loading) {
        // Loading is shown at once. Hiding goes through a launched coroutine on the page scope
        // rather than running inline.
        if (viewModel.mState.loading) {
            mShowLoading = true
        } else {
            coroutineScope.launch {
                mShowLoading = false
            }
        }
    }
    // A new key resets the click state
    LaunchedEffect(viewModel.mState.current, viewModel.mState.keyName, viewModel.mState.keyImage) {
        mKeyClicked = false
    }
    Scaffold(
        topBar = {
            MatchTopBar(navController = navController, viewModel = viewModel)
        },
        floatingActionButton = {
            MatchFloatingButton(
                showMore = mShowMore,
                keyClicked = mKeyClicked,
                onKeyClickedChange = { mKeyClicked = it },
                coroutineScope = coroutineScope,
                viewModel = viewModel
            )
        },
        floatingActionButtonPosition = FabPosition.End
    ) {
        MatchContent(
            viewModel = viewModel,
            brandName = brandName,
            matchIndex = mMatchIndex,
            type = type,
            brandId = brandId,
            coroutineScope = coroutineScope,
            showMore = mShowMore,
            title = title,
            onTitleChange = { title = it },
            navController = navController,
            context = context,
            keyClicked = mKeyClicked,
            onKeyClickedChange = { mKeyClicked = it },
            paddingValues = it
        )
    }
    LoadingDialog(mShowLoading)
    // Only an exact true shows the tip. Closing the tip makes this false, which removes the
    // dialog.
    AniDialog(type, viewModel.mState.showTip == true) {
        viewModel.closeTip()
    }
}

@Composable
fun MorePage(
    navController: NavController
) {
    val context = LocalContext.current
    // MoreContent gets a scope bound to the IO dispatcher.
    val coroutineScope = rememberCoroutineScope { Dispatchers.IO }
    val mVersion = remember { mutableStateOf("") }
    // The version starts as an empty string, so the first frame shows no version until it is read.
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
 * A null versionName becomes an empty string.
 */
private fun getVersionName(context: Context): String =
    context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
