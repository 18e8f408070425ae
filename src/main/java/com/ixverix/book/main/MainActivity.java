/*
 * Hosts the main tab screen. onCreate creates four tab fragments and shows the store tab first,
 * and a RadioGroup listener swaps the visible fragment through showFragment, which hides the other
 * tabs in the same transaction. checkedTabId remembers the last tab actually shown, so the sign
 * tab can fall back to it when the user is not logged in. The activity also refreshes the login
 * token at start and exits only on a second back press. When the system night mode changes, it
 * stores the mode, recomputes YMApplication.nightMode, posts an RxBus event and recreates itself.
 */
package com.ixverix.book.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixverix.book.BookStoreActivity;
import com.ixverix.book.R;
import com.ixverix.book.YMApplication;
import com.ixverix.book.login.LoginActivity;
import com.ixverix.book.login.LoginManager;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.model.RefreshCodeEntity;

import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;

import app.api.ApiClient;
import benefit.sign.view.BenefitFragment;
import app.ui.bookshelf.impl.BookshelfFragment;
import app.ui.bookstore.BookStoreFragment;
import app.ui.personal.PersonalCenterFragment;
import app.book.util.DeviceInfo;

import rx.Subscriber;

public class MainActivity extends BookStoreActivity {

    private FrameLayout adContainer;

    private RadioGroup tabGroup;
    private RadioButton storeTab;

    private BookshelfFragment bookshelfFragment;
    private BookStoreFragment storeFragment;
    private PersonalCenterFragment myFragment;
    private BenefitFragment benefitFragment;
    private View homeNavView;

    private final Handler mHandler = new Handler();
    //防止选择签到tab时第一个被选择
    private int checkedTabId = 0;

    /**
     * Time of the last back press that showed the exit toast. Because it starts at 0, the first
     * press always shows the toast.
     */
    private long lastBackPressTime = 0L;

    private void hideFragments(FragmentTransaction transaction) {
        if (bookshelfFragment != null) {
            transaction.hide(bookshelfFragment);
        }
        if (storeFragment != null) {
            transaction.hide(storeFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
        if (benefitFragment != null) {
            transaction.hide(benefitFragment);
        }
    }

    private void initView() {
        // Dark status bar icons in day mode, light ones in night mode.
        ImmersionBar.with(this).statusBarView(findViewById(R.id.status_bar_view)).statusBarDarkFont(!DeviceInfo.isNightMode()).init();

        tabGroup = findViewById(R.id.main_tab_rg);
        storeTab = findViewById(R.id.main_tab_store);
        adContainer = findViewById(R.id.fl_adcontainer);
        homeNavView = findViewById(R.id.homeNav);
        // Checked before the listener is attached, so this initial check fires no callback and the
        // store fragment shown in onCreate is not shown a second time.
        storeTab.setChecked(true);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.main_tab_bookshelves:
                        if (bookshelfFragment != null) {
                            RxBus.get().post("rxbus_on_bookshelf_page_show", new CollBookBean());
                            showFragment(bookshelfFragment);
                        }
                        checkedTabId = checkedId;
                        break;
                    case R.id.main_tab_store:
                        if (storeFragment != null) {
                            showFragment(storeFragment);
                        }
                        checkedTabId = checkedId;
                        break;
                    case R.id.main_tab_sign:
                        //没有登录的一律跳转登录页面
                        if (!LoginManager.getInstance().checkLoginInfo()) {
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(intent);
                            // Re-checking the previous tab fires this listener again with that id,
                            // which shows that tab's fragment again, and checkedTabId stays
                            // unchanged. For example, tapping sign from the store tab while logged
                            // out opens LoginActivity and moves the selection back to store.
                            group.check(checkedTabId);
                        } else {
                            if (benefitFragment != null) {
                                RxBus.get().post("rxbus_on_benefit_page_show", new CollBookBean());
                                showFragment(benefitFragment);
                            }
                            checkedTabId = checkedId;
                        }
                        break;
                    case R.id.main_tab_my:
                        if (myFragment != null) {
                            RxBus.get().post("rxbus_on_personalcenter_page_show", new CollBookBean());
                            showFragment(myFragment);
                        }
                        checkedTabId = checkedId;
                        break;
                }
            }
        });
    }

    /**
     * All four fragments go through hideFragments first. The target then takes the isAdded() branch, or
     * is first added to R.id.main_contain. Nothing is committed for a null fragment.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);

        if (fragment != null) {
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.main_contain, fragment).show(fragment);
            }
            transaction.commit();
        }
    }

    public void handleBackPress() {
        showHomeNav();
        // Exit needs two presses within 2000 ms. A press at t=0 shows the toast and records t; a
        // press at t=1500 finishes the activity; a press at t=2500 instead shows the toast again
        // and restarts the window. The home nav is shown on every press.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    public void hideHomeNav() {
        homeNavView.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the explicit night-no and night-yes values are handled. UI_MODE_NIGHT_UNDEFINED
        // leaves the screen as it is.
        switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO:
                ImmersionBar.with(this).reset().statusBarDarkFont(true).init();
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                getWindow().setWindowAnimations(R.style.WindowAnimationFadeInOut);
                // The explicit mode is stored first. initNightMode then recomputes nightMode and,
                // when the follow-system setting is on, overwrites the stored mode with
                // MODE_NIGHT_FOLLOW_SYSTEM.
                DeviceInfo.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                YMApplication.initNightMode();
                RxBus.get().post("rxbus_on_night_mode_change", new CollBookBean());
                // recreate rebuilds the activity, and its onCreate then creates fresh fragments
                // and opens on the store tab.
                recreate();
                break;

            case Configuration.UI_MODE_NIGHT_YES:
                ImmersionBar.with(this).reset().statusBarDarkFont(false).init();
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                getWindow().setWindowAnimations(R.style.WindowAnimationFadeInOut);
                DeviceInfo.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                YMApplication.initNightMode();
                RxBus.get().post("rxbus_on_night_mode_change", new CollBookBean());
                recreate();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tabs are made anew below, so a recreated screen doesn't restore the old ones under them.
        super.onCreate(null);
        setContentView(R.layout.activity_main);

        bookshelfFragment = new BookshelfFragment();
        storeFragment = new BookStoreFragment();
        myFragment = new PersonalCenterFragment();
        benefitFragment = new BenefitFragment();
        showFragment(storeFragment);
        // Matches the store fragment shown above, so a rejected tap on the sign tab falls back to
        // the store.
        checkedTabId = R.id.main_tab_store;

        initView();
        //检验是否登陆，登陆了把Token刷新掉
        if (LoginManager.getInstance().checkLoginInfo()) {
            // Runs only when a login is stored. The new token arrives asynchronously through the
            // subscriber.
            refreshLoginToken();
        }
        //注册当前的Activity
        RxBus.get().register(this);
    }

    @Override
    public void onDestroy() {
        // Undoes RxBus.get().register(this) from onCreate and must stay paired with it.
        RxBus.get().unregister(this);
        storeFragment = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bookshelfFragment != null) {
                // Bookshelf edit mode is left before the press is counted, so each back press both
                // ends editing and advances the exit check.
                bookshelfFragment.exitEditMode();
            }
            handleBackPress();
            // Returning true consumes the key, so the default back handling never runs for this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void checkStoreTab() {
        // The listener is attached by now, so when another tab is selected this fires it and shows
        // the store fragment. If store is already checked, nothing fires.
        storeTab.setChecked(true);
    }

    /**
     * 刷新token
     */
    public void refreshLoginToken() {
        Subscriber<RefreshCodeEntity> subscriber = new Subscriber<RefreshCodeEntity>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(RefreshCodeEntity refreshCodeEntity) {
                // Only a response code of 200 with a non-empty result replaces the stored token.
                // Errors and completion are ignored, so a failed refresh keeps the old token.
                if (refreshCodeEntity.getCode() == 200) {
                    if (!TextUtils.isEmpty(refreshCodeEntity.getResult())) {
                        //刷新Token
                        LoginManager.getInstance().refreshToken(refreshCodeEntity.getResult());
                    }
                }
            }
        };
        ApiClient.getInstance().refreshToken(subscriber);
    }

    public void showHomeNav() {
        homeNavView.setVisibility(View.VISIBLE);
    }

    @Override
    public void tintStatusBar() {

    }
}
