/*
 * A screen for choosing a reading preference, stored as 1 or 2 under "selected_gender". The
 * boolean extra "showBack" selects one of two modes. When it is true (the default), the stored
 * choice is marked, a tap updates the marks in place, and updateGender posts an RxBus update. When
 * it is false, the back button is hidden, nothing is preselected, the back key is refused with a
 * toast, and a choice opens MainActivity and finishes. initView reads showBack and gender, so
 * readIntentExtras must run before it.
 */
package com.ixverix.book.view.impl;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.ixverix.book.R;
import com.ixverix.book.basemvp.MBaseActivity;
import com.ixverix.book.main.MainActivity;
import com.ixverix.book.model.CollBookBean;

import com.hwangjr.rxbus.RxBus;
import app.base.MvpPresenter;
import app.book.util.SpUtils;
import app.book.util.DeviceInfo;

public class SelectGenderActivity extends MBaseActivity implements View.OnClickListener {
    private View backView;
    private View manView;
    private View womanView;
    private View selectedManView;
    private View selectedWomanView;
    private View titleLayout;

    /**
     * 0 marks neither option, 1 marks the man view and 2 marks the woman view.
     */
    private int gender = 0;
    private boolean showBack = true;


    /**
     * Hides unselected marks with INVISIBLE, while initView uses GONE. Every call, including one
     * for 0, ends by passing "rxbus_gender_update" with a new CollBookBean to RxBus.
     */
    private void updateGender(int gender) {
        this.gender = gender;
        switch (gender) {
            case 0:
                selectedManView.setVisibility(View.INVISIBLE);
                selectedWomanView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                selectedManView.setVisibility(View.VISIBLE);
                selectedWomanView.setVisibility(View.INVISIBLE);
                break;
            case 2:
                selectedManView.setVisibility(View.INVISIBLE);
                selectedWomanView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        RxBus.get().post("rxbus_gender_update", new CollBookBean());
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(!DeviceInfo.isNightMode())
                .init();
        backView = findViewById(R.id.iv_back);
        manView = findViewById(R.id.select_man);
        womanView = findViewById(R.id.select_woman);
        selectedManView = findViewById(R.id.tv_selected_man);
        selectedWomanView = findViewById(R.id.tv_selected_woman);
        titleLayout = findViewById(R.id.ll_title);
        //不显示返回时隐藏返回按钮
        if (!showBack)
            backView.setVisibility(View.GONE);
        switch (gender) {
            case 0:
                selectedManView.setVisibility(View.GONE);
                selectedWomanView.setVisibility(View.GONE);
                break;
            case 1:
                selectedManView.setVisibility(View.VISIBLE);
                selectedWomanView.setVisibility(View.GONE);
                break;
            case 2:
                selectedManView.setVisibility(View.GONE);
                selectedWomanView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void readIntentExtras() {
        showBack = getIntent().getBooleanExtra("showBack", true);
        if (showBack) {
            // A stored preference, defaulting to 1, is shown only in the mode with a back button;
            // the first-choice mode starts unmarked.
            gender = (int) SpUtils.get(this, "selected_gender", 1);
            }else
            {
            gender = 0;
            }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_man:
                // The choice is saved before branching, so it persists in both modes.
                SpUtils.put(this, "selected_gender", 1);
                if (!showBack) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    updateGender(1);
                }
                break;
            case R.id.select_woman:
                SpUtils.put(this, "selected_gender", 2);
                if (!showBack) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    updateGender(2);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Without a back button, the back key is consumed, so the user has to choose before
            // leaving.
            if (showBack) {
                return super.onKeyDown(keyCode, event);
            } else {
                Toast.makeText(this, "您还没有选择阅读偏好呢~", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_select_gender);
    }

    @Override
    public void initListener() {
        manView.setOnClickListener(this);
        womanView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    public MvpPresenter createPresenter() {
        // The screen has no presenter; all of its logic is in this class.
        return null;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
