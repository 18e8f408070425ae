/*
 * Hosts the bookstore's two tabs, a male and a female page, in a ViewPager with a MagicIndicator
 * title bar, plus search and reading-history entries. initViews builds the two fragments and reads
 * the stored gender, initData finds the views, bindEvents sets up the pager, indicator, clicks and
 * RxBus registration, and afterViewCreated opens the tab for that gender. Later gender changes
 * arrive as "rxbus_gender_update" events, which re-read the stored value and switch tabs. The
 * subscription ends in onDestroy.
 */
package app.ui.bookstore;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.fenvetor.book.R;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.view.impl.ReadHistoryActivity;
import com.ixverix.book.view.impl.SearchActivity;
import com.ixverix.book.widget.ScaleTransitionPagerTitleView;

import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import app.base.mvp.BaseFragment;
import app.book.util.SpUtils;
import app.shelf.adapter.BookPagerAdapter;
import app.view.contract.BookStoreContract;
import app.benefit.BookStorePresenterImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class BookStoreFragment extends BaseFragment<BookStoreContract> implements BookStoreView, View.OnClickListener {

  private static final int TAB_MALE = 0;
  private static final int TAB_FEMALE = 1;
  /**
   * Titles are in tab order and match the fragments added in initViews: index 0 male, index 1
   * female.
   */
  private static final String[] TAB_TITLES = new String[]{"男频", "女频"};

  private final List<String> tabTitles = Arrays.asList(TAB_TITLES);

  private List<BaseFragment> fragments;
  private BookManFragment manFragment;
  private BookWomanFragment womanFragment;

  private ViewPager viewPager;
  private View historyView;
  private View searchView;


  /**
   * Stored "selected_gender": 1 opens the male tab, and any other value opens the female tab.
   */
  private int gender;

  public class PageChangeListener implements ViewPager.OnPageChangeListener {

    private PageChangeListener() {
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
  }


  @Override
  public void initViews() {
    fragments = new ArrayList<>();
    manFragment = new BookManFragment();
    womanFragment = new BookWomanFragment();
    fragments.add(manFragment);
    fragments.add(womanFragment);
    gender = (int) SpUtils.get(getContext(), "selected_gender", 1);
  }

  private void initMagicIndicator() {
    MagicIndicator magicIndicator = rootView.findViewById(R.id.magic_indicator);
    CommonNavigator commonNavigator = new CommonNavigator(getContext());
    // Adjust mode spreads the two titles evenly across the bar.
    commonNavigator.setAdjustMode(true);
    commonNavigator.setAdapter(new CommonNavigatorAdapter() {
      @Override
      public int getCount() {
        return tabTitles.size();
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // The underline has a fixed width of 35dp and a height of 2dp, in the selected title
        // color.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(UIUtil.dip2px(context, 35));
        indicator.setLineHeight(UIUtil.dip2px(context, 2));
        indicator.setYOffset(25f);
        indicator.setColors(getResources().getColor(R.color.book_store_tab_selected_red));
        return indicator;
      }

      @Override
      public IPagerTitleView getTitleView(Context context, final int index) {
        ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
        titleView.setNormalColor(getResources().getColor(R.color.book_store_tab_unselect_black));
        titleView.setSelectedColor(getResources().getColor(R.color.book_store_tab_selected_red));
        titleView.setTextSize(20);
        titleView.setText(tabTitles.get(index));
        titleView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Tapping a title only moves the pager; the indicator then follows through the page
            // listener added below.
            viewPager.setCurrentItem(index);
          }
        });
        return titleView;
      }
    });
    magicIndicator.setNavigator(commonNavigator);
    // The indicator follows the pager only through this helper, fed from onPageSelected. It
    // animates each switch over 300 ms with an overshooting curve.
    final FragmentContainerHelper helper = new FragmentContainerHelper(magicIndicator);
    helper.setInterpolator(new OvershootInterpolator(2.0f));
    helper.setDuration(300);
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        helper.handlePageSelected(position);
      }
    });
  }

  @Override
  public BookStoreContract createPresenter() {
    return new BookStorePresenterImpl();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in bindEvents, so the destroyed fragment stops getting gender
    // events.
    RxBus.get().unregister(this);
  }


  @Override
  public void onResume() {
    super.onResume();
  }

  @Subscribe(
          tags = {@Tag("rxbus_gender_update")},
          thread = EventThread.MAIN_THREAD
  )
  public void genderUpdate(CollBookBean book) {
    // Uses the same default as initViews, so both paths pick the same tab: 1 gives TAB_MALE, 2
    // gives TAB_FEMALE.
    gender = (int) SpUtils.get(getActivity(), "selected_gender", 1);
    if (gender == 1) {
      viewPager.setCurrentItem(TAB_MALE);
    } else {
      viewPager.setCurrentItem(TAB_FEMALE);
    }
  }


  /**
   * Search and history open as activities; other ids are ignored.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_history: //阅读历史
        startActivity(new Intent(getActivity(), ReadHistoryActivity.class));
        break;
      case R.id.rl_search://点击搜索
        startActivity(new Intent(getActivity(), SearchActivity.class));
        break;
    }
  }

  @Override
  public void bindEvents() {
    // viewPager is found in initData, which must run first. The child fragment manager makes the
    // pages belong to this fragment.
    viewPager.setAdapter(new BookPagerAdapter(getChildFragmentManager(), fragments));
    // A limit of 3 exceeds the two pages, so neither tab's fragment is torn down on a swipe, and
    // its loaded lists remain.
    viewPager.setOffscreenPageLimit(3);
    viewPager.addOnPageChangeListener(new PageChangeListener());

    initMagicIndicator();
    searchView.setOnClickListener(this);
    historyView.setOnClickListener(this);
    // Registering last means gender events arrive only after the pager and its adapter are set.
    RxBus.get().register(this);
  }

  @Override
  public void initData() {
    viewPager = rootView.findViewById(R.id.mp_bookr_viewpager);
    searchView = rootView.findViewById(R.id.rl_search);
    historyView = rootView.findViewById(R.id.ll_history);
    // Dark status-bar icons are set on the host activity.
    ImmersionBar.with(getActivity())
            .statusBarDarkFont(true)
            .init();
  }

  @Override
  public View createView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.book_store_layout, container, false);
  }

  @Override
  public void afterViewCreated() {

    // For 1 the pager already sits on TAB_MALE; for any other value the switch also moves the
    // indicator through its page listener.
    if (gender == 1) {
      viewPager.setCurrentItem(TAB_MALE);
    } else {
      viewPager.setCurrentItem(TAB_FEMALE);
    }
  }


}
