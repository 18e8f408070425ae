/*
 * Shows book categories as swipeable pages, one fragment per category, under a scrolling tab
 * indicator. initData creates the lists, reads the requested gender from the intent (default 1)
 * and asks the presenter to load categories. The presenter answers with showCategories, which
 * swaps in the result and builds the pages and tabs, or with onCategoryLoadFailed, which closes
 * the screen. Tabs and pages stay in step both ways: a title tap selects its page, and a page
 * swipe animates the indicator.
 */
package com.ixverix.book.view.impl;

import android.content.Context;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixverix.book.R;
import com.ixverix.book.basemvp.MBaseActivity;
import com.ixverix.book.model.BookCategoryBean;
import com.ixverix.book.widget.ScaleTransitionPagerTitleView;

import app.view.contract.BookCategoryView;
import app.benefit.BookCategoryPresenterImpl;
import app.book.util.DeviceInfo;
import app.ui.view.CategoryView;
import app.book.adapter.FragmentTabAdapter;
import app.view.fragment.CategoryFragment;

import java.util.ArrayList;
import java.util.List;

import com.gyf.immersionbar.ImmersionBar;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class CategoryVPActivity extends MBaseActivity<BookCategoryView> implements CategoryView {
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private FragmentTabAdapter pagerAdapter;
    private List<BookCategoryBean.BookCategory> categories;
    /**
     * Defaults to 1 until initData reads the intent. Only a two-category result uses it, to choose
     * the starting tab.
     */
    private int gender = 1;
    private ProgressBar loadingBar;
    private View backView;

    @Override
    public BookCategoryView createPresenter() {
        return new BookCategoryPresenterImpl();
    }

    @Override
    public void bindView() {
        backView = findViewById(R.id.iv_back);
        viewPager = (ViewPager)findViewById(R.id.mp_book_viewpager);
        // Reads the fragment list that initData creates.
        viewPager.setOffscreenPageLimit(fragments.size());
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The adapter gets its fragments and is attached to the pager only in setupPages, once
        // categories have arrived.
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        ImmersionBar.with(this)
                .statusBarView(findViewById(R.id.status_bar_view))
                .statusBarDarkFont(!DeviceInfo.isNightMode())
                .init();
    }



    @Override
    public void initData() {
        fragments = new ArrayList<>();
        categories = new ArrayList<>();
        gender = getIntent().getIntExtra("gender", 1);
        presenter.loadCategories();
    }

    @Override
    public void onCategoryLoadFailed() {
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public int getPageType() {
        return 1;
    }


    /**
     * Clearing first means a second result replaces the pages rather than adding to them.
     */
    private void setupPages() {
        fragments.clear();
        for (int i = 0; i < categories.size(); i++) {
            fragments.add(CategoryFragment.newInstance(categories.get(i).getId(),categories.get(i).getChildlist()));
        }

        pagerAdapter.setFragments(fragments);
        // The offscreen limit equals the page count, so every category fragment stays alive once
        // created. Five categories give a limit of 5.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        setupIndicator();
        // with two tabs, open the one matching the requested gender
        if(fragments.size()==2){
            if(gender==1){
                viewPager.setCurrentItem(0);
            }else{
                viewPager.setCurrentItem(1);
            }


        }

        // The loading bar is hidden only here, so a failed load never hides it; that path closes
        // the screen instead.
        loadingBar.setVisibility(View.GONE);
    }

    private void setupIndicator() {
        final MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());

        // Non-adjust mode lets the titles keep their natural width and scroll sideways, rather
        // than being squeezed to fit the screen.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // MODE_EXACTLY draws the underline at a fixed 35 dp width under every title,
                // whatever the title's length, 30 pixels up from the bottom edge.
                indicator.setLineWidth(UIUtil.dip2px(context, 35d));
                indicator.setYOffset(30f);
                indicator.setColors(getResources().getColor(R.color.book_store_tab_selected_red));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setNormalColor(getResources().getColor(R.color.textBlackColor));
                titleView.setSelectedColor(getResources().getColor(R.color.indicator_balck));
                titleView.setTextSize(20);
                titleView.setText(categories.get(i).getName());
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(i);
                    }
                });
                return titleView;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        // The helper takes the selected position and animates the indicator to it over 300 ms,
        // with an overshoot that passes the target and settles back.
        final FragmentContainerHelper commonNavigatorHelper = new FragmentContainerHelper(magicIndicator);
        commonNavigatorHelper.setInterpolator(new OvershootInterpolator(2.0f));
        commonNavigatorHelper.setDuration(300);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                commonNavigatorHelper.handlePageSelected(position);
            }
        });
    }

    @Override
    public void showCategories(BookCategoryBean result) {
        // Replaces the list made in initData; the indicator adapter reads this field on each
        // callback, so it sees the new list.
        categories = result.getResult();
        setupPages();
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_categoryvp_layout);

    }

}
