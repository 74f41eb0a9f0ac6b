/*
 * Runs the home screen, which holds three bottom tabs and several secondary pages that take turns
 * in one fragment container. When a tab is checked, onTabCheckedChanged calls switchToFragment.
 * That method first runs showFragment, which hides every fragment and then adds or shows the
 * target, and then runs pushFragmentToStack, which records the visit so that onBackPressed can
 * step back or exit. Until the stored privacy flag is true, a non-cancelable policy dialog exists,
 * and its presence keeps the connection screen from opening. Confirming the dialog stores the
 * flag, initializes analytics and the SDK, and launches ConnectionActivity, whose RESULT_OK reply
 * can select a tab by code. The presenter's update observer is attached in onStart and removed in
 * onStop.
 */
package com.pelveren.lercenker.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.application.LercenkerApplication;
import com.pelveren.lercenker.base.BaseMVPActivity;
import com.pelveren.lercenker.base.BaseMVPFragment;
import com.pelveren.lercenker.common.dialog.ConfirmDialog;
import com.pelveren.lercenker.common.dialog.PolicyDialog;
import com.pelveren.lercenker.common.view.TipRadioButton;
import com.pelveren.lercenker.main.presenter.HomePresenter;
import com.pelveren.lercenker.model.FileListViewModel;
import com.pelveren.lercenker.model.GlobalViewModel;
import com.pelveren.open.android.core.ADSECore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppInfo;
import unnamed.DensityUtil;
import unnamed.FileUtils;
import unnamed.HttpClientHelper;
import unnamed.HomeContract;
import unnamed.NavigationHost;
import unnamed.PreferenceStore;
import unnamed.SessionManager;
import unnamed.TaskHelper;
import unnamed.Analytics;

/**
 * Serves as the view for HomePresenter and as the NavigationHost that pages call through
 * navigateToPage, and it listens for edit-mode changes from the playback file page.
 */
public class HomeActivity extends BaseMVPActivity<HomeContract.View, HomePresenter> implements HomeContract.View, NavigationHost, FileManagerContainerFragment.EditModeListener {
    /**
     * 退出程序的时间差
     */
    private static final int TIME_DIFFER = 1000;

    /**
     * Holds the entry just below currentFragment in fragmentStack, or null when the current page
     * is the first entry; only pushFragmentToStack sets it, and onBackPressed reads it.
     */
    private Fragment previousFragment;
    /**
     * Lists the visited pages in order with no duplicates; a size of 1 means the user is on the
     * root page, where back starts the exit logic.
     */
    private List<Fragment> fragmentStack;
    private FrameLayout fragmentContainer;
    private RelativeLayout navigationLayout;
    private RadioGroup tabsContainer;
    /**
     * Stays non-null only while the privacy agreement has not been accepted; several methods treat
     * null as "agreed".
     */
    private PolicyDialog policyDialog;
    private ConfirmDialog updateDialog;
    private RadioGroup mainTabBar;
    /**
     * Registered in onCreate; until then openConnectionActivity does nothing.
     */
    private ActivityResultLauncher<Intent> connectionLauncher;

    private GlobalViewModel globalViewModel;
    private FileManagerContainerFragment playbackFragment;
    private RadioButton playbackTab;
    private RadioButton cameraTab;
    private RadioButton settingTab;
    private TaskHelper helper;

    private long lastBackPressTime = 0;
    private FileManagerContainerFragment processedFragment;
    private Fragment settingFragment;
    private Fragment languageFragment;
    private Fragment faqFragment;
    private Fragment policyFragment;
    private Fragment userFragment;
    private Fragment connectionFragment;
    private Fragment currentFragment;
    /**
     * One listener is shared by all three tab buttons; it forwards to onTabCheckedChanged.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = (compoundButton, b) -> onTabCheckedChanged(compoundButton, b);


    /**
     * Example: with [A, B, C], pushing B drops C and gives [A, B] with previous A; pushing a new D
     * onto [A, B] gives [A, B, D] with previous B.
     */
    private void pushFragmentToStack(Fragment targetFragment) {
        int indexOfNewFragment = fragmentStack.indexOf(targetFragment);
        if (indexOfNewFragment == -1) {
            fragmentStack.add(targetFragment);
        } else {
            // The iterator starts just after the target, so the target stays and becomes the last
            // entry.
            Iterator<Fragment> iterator = fragmentStack.listIterator(indexOfNewFragment + 1);
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }
        // In both branches the target is now last, so the entry before it is the page that back
        // returns to.
        int indexOfTarget = fragmentStack.indexOf(targetFragment) - 1;
        previousFragment = indexOfTarget >= 0 ? fragmentStack.get(indexOfTarget) : null;
        currentFragment = targetFragment;
    }

    /**
     * Every managed fragment is hidden first. A fragment shown for the first time is then added
     * under its class name and gets ADD. One already added is shown and gets SHOW. Every other
     * BaseMVPFragment is then sent HIDE.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        getFragmentManager().executePendingTransactions();
        BaseMVPFragment.PageAction pageAction = BaseMVPFragment.PageAction.ADD;
        for (Fragment fragment1 : getSupportFragmentManager().getFragments()) {
            transaction.hide(fragment1);
        }
        if (!fragment.isAdded()) {
            // The class name serves as both the fragment tag and the back-stack entry name.
            transaction.add(R.id.home_fragment_container, fragment, fragment.getClass().getName());
            transaction.addToBackStack(fragment.getClass().getName());
        } else {
            transaction.show(fragment);
            pageAction = BaseMVPFragment.PageAction.SHOW;
        }
        // commit() is scheduled rather than run at once, so the page actions below are dispatched
        // before the fragments are actually swapped.
        transaction.commit();
        if (fragment instanceof BaseMVPFragment) {
            ((BaseMVPFragment) fragment).dispatchPageAction(pageAction);
        }
        // HIDE goes to every other BaseMVPFragment, including ones that were already hidden.
        for (Fragment fragment1 : getSupportFragmentManager().getFragments()) {
            if (fragment != fragment1 && fragment1 instanceof BaseMVPFragment) {
                ((BaseMVPFragment) fragment1).dispatchPageAction(BaseMVPFragment.PageAction.HIDE);
            }
        }
    }

    private void registerNavigationViews() {
        fragmentContainer = findViewById(R.id.home_fragment_container);
        mainTabBar = findViewById(R.id.rg_main_tab_bar);
        navigationLayout = findViewById(R.id.home_navigation_layout);
        tabsContainer = findViewById(R.id.home_tabs_container);
        //首页底部的回放、设置页面
        FileListViewModel model = new ViewModelProvider(this).get(FileListViewModel.class);
        // Both file pages share one FileListViewModel scoped to this activity and differ only by
        // the index 0 or 1; only the playback page gets the edit-mode listener.
        playbackFragment = FileManagerContainerFragment.newInstance(0, this, model);
        processedFragment = FileManagerContainerFragment.newInstance(1, this, model);
        playbackFragment.setEditModeListener(this);
        settingFragment = new SettingFragment();
        languageFragment = new MuitLanguageFragment();
        faqFragment = new FaqFragment();
        policyFragment = new PolicyFragment();
        userFragment = new UserFragment();
        connectionFragment = new ConnectionFragment();
        // The stack and the policy dialog have to exist before a tab is checked below, because
        // setChecked calls checkedChangeListener at once, which goes on to switchToFragment and
        // pushFragmentToStack.
        fragmentStack = new ArrayList<>();
        // 弹出个人信息使用和隐私保护协议的弹窗
        if (!PreferenceStore.getInstance().getBoolean("privacy_policy_status", false)) {
            policyDialog = new PolicyDialog(this);
            policyDialog.setCancelable(false);
            policyDialog.setOnLinkClickListener(policyListener);
            policyDialog.setConfirmListener(confirmListener);
            policyDialog.setOnDismissCallback(() -> onPolicyDialogDismissed());
            policyDialog.setContent(this, mPresenter.getMessageContents(this));
        }

        playbackTab = findViewById(R.id.home_tab_playback);
        cameraTab = findViewById(R.id.home_tab_camera);
        settingTab = findViewById(R.id.home_tab_setting);
        // Listeners are attached before the child at index 1 is checked, so that initial check
        // already switches the page.
        playbackTab.setOnCheckedChangeListener(checkedChangeListener);
        cameraTab.setOnCheckedChangeListener(checkedChangeListener);
        settingTab.setOnCheckedChangeListener(checkedChangeListener);
        ((RadioButton) tabsContainer.getChildAt(1)).setChecked(true);

        // Turns on the settings tab's tip marker when a new version has been recorded.
        if (PreferenceStore.getInstance().getBoolean("has_new_version")) {
            ((TipRadioButton) findViewById(R.id.home_tab_setting)).setTipOn(true);
        }
    }

    private void onPolicyDialogDismissed() {
        openConnectionActivity(false);
    }

    private void onTabCheckedChanged(CompoundButton compoundButton, boolean b) {
        // A RadioGroup change reports both the button that was unchecked and the one that was
        // checked; only the checked one is acted on.
        if (!b) {
            return;
        }
        switch (compoundButton.getId()) {
            case R.id.home_tab_camera:
                // Each case mirrors the selection into mainTabBar and then switches the page.
                mainTabBar.check(R.id.tpb_main_tab_bar_camera);
                switchToFragment(this.connectionFragment);
                // The connection screen opens only after the agreement; before that,
                // switchToFragment shows the policy dialog instead.
                if (policyDialog == null) {
                    openConnectionActivity(false);
                }
                break;
            case R.id.home_tab_playback:
                mainTabBar.check(R.id.tpb_main_tab_bar_palyback);
                switchToFragment(playbackFragment);
                break;
            case R.id.home_tab_setting:
                mainTabBar.check(R.id.tpb_main_tab_bar_settings);
                switchToFragment(settingFragment);
                break;
            default:
        }
    }

    private void selectTabForCode(int tabClick) {
        // Code 103 selects playback and 104 selects settings; any other code, including the
        // default 0, leaves the tab as it is.
        if (tabClick == 103) {
            playbackTab.setChecked(true);
        } else if (tabClick == 104) {
            settingTab.setChecked(true);
        }
    }

    private void handleActivityResult(ActivityResult result) {
        // The tab code in the result is applied after a 10 ms post on the decor view, not inline
        // in the callback.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            int tabClick = data.getIntExtra("tab_click", 0);
            getWindow().getDecorView().postDelayed(() -> selectTabForCode(tabClick), 10);
        }
    }

    private void handleTabIntent(Intent data) {
        // Uses the same 103/104 codes as selectTabForCode but checks the button through the
        // RadioGroup.
        int tabClick = data.getIntExtra("tab_click", 0);
        if (tabClick == 103) {
            tabsContainer.check(R.id.home_tab_playback);
        } else if (tabClick == 104) {
            tabsContainer.check(R.id.home_tab_setting);
        }
    }

    private void switchToFragment(Fragment targetFragment) {
        // Returns early on null, which can happen when onBackPressed passes a previousFragment of
        // null.
        if (targetFragment == null) {
            return;
        }
        // The page is shown before it is pushed, and the checks below read the currentFragment
        // that the push sets.
        showFragment(targetFragment);
        pushFragmentToStack(targetFragment);
        if (currentFragment == connectionFragment) {
            if (policyDialog != null) {
                policyDialog.show();
            }
        }
        // Only the FAQ, policy and user pages hide the bottom bar; every other page shows it.
        if (currentFragment == faqFragment || currentFragment == policyFragment || currentFragment == userFragment) {
            hideNavigation();
        } else {
            showNavigation();
        }
    }

    public void navigateToPage(String page) {
        // Keys are the page names that callers pass in; "recreate" rebuilds the activity, and
        // unknown keys are ignored.
        switch (page) {
            case "UserFragment":
                switchToFragment(userFragment);
                break;
            case "PolicyFragment":
                switchToFragment(policyFragment);
                break;
            case "FaqFragment":
                switchToFragment(faqFragment);
                break;
            case "MuitLanguageFragment":
                switchToFragment(languageFragment);
                break;
            case "ProcessedFragment":
                switchToFragment(processedFragment);
                break;
            case "recreate":
                recreate();
                break;
            default:
                break;
        }
    }

    public void setNavigationVisibility(int visibility, int marginBottom) {
        navigationLayout.setVisibility(visibility);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragmentContainer.getLayoutParams();
        // The bottom margin keeps the container content clear of the bar; hideNavigation sets it
        // to 0.
        layoutParams.bottomMargin = marginBottom;
        fragmentContainer.setLayoutParams(layoutParams);
    }

    @Override
    @NonNull
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void openConnectionActivity(boolean isInternalNet) {
        Intent intent = new Intent(getApplicationContext(), ConnectionActivity.class);
        intent.addFlags(65536);
        // CONNECT_KEY carries the internal-network flag. The reply arrives in handleActivityResult
        // through connectionLauncher.
        intent.putExtra("CONNECT_KEY", isInternalNet);
        if (connectionLauncher != null) {
            connectionLauncher.launch(intent);
        }
    }

    @Override
    protected boolean shouldRecreateOnModeChange() {
        return true;
    }

    @Override
    public void showError(String errorMessage) {

    }


    private ConfirmDialog.OnConfirmListener confirmListener = new ConfirmDialog.OnConfirmListener() {
        @Override
        public void onConfirm(Object target) {
            // The order matters: the flag is stored, and the dialog is released and set to null so
            // that later camera-tab checks launch directly. Analytics and the SDK are initialized
            // only after agreement, and then the connection screen opens.
            PreferenceStore.getInstance().putBoolean("privacy_policy_status", true);
            policyDialog.release();
            policyDialog = null;
            policyListener = null;
            confirmListener = null;
            //延期初始化app埋点，用户同意用户协议后才进行初始化
            Analytics.init(getApplicationContext());
            // 延期初始化SDK
            ADSECore.initializeOnUserProtocolAgreed();
            openConnectionActivity(false);
        }
    };

    private PolicyDialog.OnLinkClickListener policyListener = new PolicyDialog.OnLinkClickListener() {
        @Override
        public void onLinkClick(String target) {
            // Empty link targets are ignored; a target is matched against two string resources,
            // and a match opens the policy or user page and dismisses the dialog.
            if (TextUtils.isEmpty(target)) {
                return;
            }
            if (target.equals(getString(R.string.home_confirm_dialog_message_two))) {
                switchToFragment(policyFragment);
                policyDialog.dismiss();
            } else if (target.equals(getString(R.string.home_confirm_dialog_message_three))) {
                switchToFragment(userFragment);
                policyDialog.dismiss();
            }
        }
    };

    /**
     * 显示更新信息
     */
    @Override
    public void showUpdateDialog(boolean forceUpdate) {
        // The dialog is built only for a forced update; its message is the stored new version
        // number, a newline, and the version info. The settings tip turns on in both cases.
        if (forceUpdate) {
            updateDialog = new ConfirmDialog(this);
            updateDialog.setTitle(getString(R.string.set_confirm_dialog_title_update));
            String newVersionNumber = PreferenceStore.getInstance().getString("new_version_number");
            String versionInfo = AppInfo.getVersionInfo();
            String versionContent = newVersionNumber + "\n" + versionInfo;
            updateDialog.setMessage(versionContent);
            updateDialog.show();
        }
        ((TipRadioButton) findViewById(R.id.home_tab_setting)).setTipOn(true);
    }


    /**
     * 显示导航栏视图
     */
    @Override
    public void showNavigation() {
        // The bottom margin is 48 dp converted to pixels for this device.
        setNavigationVisibility(View.VISIBLE, DensityUtil.dpToPx(getApplicationContext(), 48.0F));
    }

    /**
     * 隐藏导航栏视图
     */
    @Override
    public void hideNavigation() {
        setNavigationVisibility(View.GONE, 0);
    }

    @Override
    public void onEditModeChanged(boolean isShow) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Logger.t("DX Ultra").d("onActivityResult requestCode: %s, resultCode: %s", requestCode, resultCode);
        // Request 110 ending in anything other than RESULT_OK asks for storage permission again.
        // All results are then passed only to the file manager page currently shown.
        if (requestCode == 110 && resultCode != Activity.RESULT_OK) {
            FileUtils.requestStoragePermission(this);
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach only the file page that is currently shown; on any other page they stop at
        // the superclass.
        if (playbackFragment.equals(currentFragment)) {
            playbackFragment.handleActivityResult(requestCode, resultCode, data);
        } else if (processedFragment.equals(currentFragment)) {
            processedFragment.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled by the first step that takes it: a file page leaving edit mode, then the
        // language page when applyLanguage returns true, then the stack logic below.
        if (!(currentFragment instanceof FileManagerContainerFragment) || !((FileManagerContainerFragment) currentFragment).onBackPressedInEditMode()) {
            if (!((currentFragment instanceof MuitLanguageFragment) && ((MuitLanguageFragment) currentFragment).applyLanguage())) {
                if (fragmentStack.size() == 1) {
                    // Example with a gap of 1000 ms: a first press at 5000 shows the toast, a
                    // second at 5800 (800 ms later) exits, and a second at 6200 (1200 ms later)
                    // shows the toast again and resets the timer.
                    if (System.currentTimeMillis() - lastBackPressTime > TIME_DIFFER) {
                        lastBackPressTime = System.currentTimeMillis();
                        HttpClientHelper.showToast(getString(R.string.home_exit_tip));
                    } else {
                        globalViewModel.exitApp();
                    }
                } else {
                    //非主页面 返回
                    if (tabsContainer.getCheckedRadioButtonId() != tabsContainer.getChildAt(0).getId() && playbackFragment.equals(previousFragment)) {
                        ((RadioButton) tabsContainer.getChildAt(0)).setChecked(true);
                    } else if (tabsContainer.getCheckedRadioButtonId() != tabsContainer.getChildAt(2).getId() && settingFragment.equals(previousFragment)) {
                        ((RadioButton) tabsContainer.getChildAt(2)).setChecked(true);
                    } else {
                        // Secondary pages go back to the recorded previous page; any other page
                        // falls back to the camera tab.
                        if (currentFragment == faqFragment || currentFragment == policyFragment || currentFragment == userFragment || currentFragment == processedFragment
                                || currentFragment == languageFragment) {
                            switchToFragment(previousFragment);
                        } else {
                            cameraTab.setChecked(true);
                        }
                    }
                }
            }
        }
    }

    public void onBtnClick(View view) {
        // Before agreement this reopens the policy dialog; after agreement it starts
        // ConnectionActivity directly, without the launcher, so no tab result is handled.
        if (policyDialog != null) {
            policyDialog.show();
        } else {
            startActivity(new Intent(this, ConnectionActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null means saved fragment state is not restored; registerNavigationViews builds
        // fresh fragment instances.
        super.onCreate(null);
        setContentView(R.layout.activity_home);
        globalViewModel = ((LercenkerApplication) getApplication()).getGlobalViewModel();
        // The result launcher has to be registered during creation, before the activity reaches
        // STARTED.
        connectionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            handleActivityResult(result);
        });
        registerNavigationViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fragment fields are handed to onDestroy and set to null one by one, followed by the tab
        // container, the stack and the session wake lock.
        if (playbackFragment != null) {
            getSupportFragmentManager().beginTransaction().detach(playbackFragment);
            playbackFragment.onDestroy();
            playbackFragment = null;
        }
        if (processedFragment != null) {
            getSupportFragmentManager().beginTransaction().detach(processedFragment);
            processedFragment.onDestroy();
            processedFragment = null;
        }
        if (settingFragment != null) {
            getSupportFragmentManager().beginTransaction().detach(settingFragment);
            settingFragment.onDestroy();
            settingFragment = null;
        }

        if (languageFragment != null) {
            getSupportFragmentManager().beginTransaction().detach(languageFragment);
            languageFragment.onDestroy();
            languageFragment = null;
        }
        if (faqFragment != null) {
            getSupportFragmentManager().beginTransaction().detach(faqFragment);
            faqFragment.onDestroy();
            faqFragment = null;
        }
        if (policyFragment != null) {
            getSupportFragmentManager().beginTransaction().detach(policyFragment);
            policyFragment.onDestroy();
            policyFragment = null;
        }
        if (userFragment != null) {
            getSupportFragmentManager().beginTransaction().detach(userFragment);
            userFragment.onDestroy();
            userFragment = null;
        }
        if (previousFragment != null) {
            getSupportFragmentManager().beginTransaction().detach(previousFragment);
            previousFragment.onDestroy();
            previousFragment = null;
        }
        if (currentFragment != null) {
            getSupportFragmentManager().beginTransaction().detach(currentFragment);
            currentFragment.onDestroy();
            currentFragment = null;
        }
        if (tabsContainer != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tabsContainer.releasePointerCapture();
            }
            tabsContainer = null;
        }

        if (fragmentStack != null) {
            fragmentStack.clear();
            fragmentStack = null;
        }
        SessionManager.getInstance().releaseWakeLock();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //路由分发 tab
        handleTabIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Update info is observed only while the activity is started; onStop removes the observer.
        mPresenter.observeUpdateInfo(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.removeUpdateObserver(this);
    }
}
