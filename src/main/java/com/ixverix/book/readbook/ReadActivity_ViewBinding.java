/*
 * Binds the reading screen's views to fields of a ReadActivity and clears them again through
 * ButterKnife's Unbinder contract. The one-argument constructor searches the activity window's
 * decor view, so it needs the content view already set, while the two-argument one searches under
 * the given root. unbind nulls the stored target and every bound field, and a second call throws.
 */
package com.ixverix.book.readbook;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.ixverix.book.R;
import com.ixverix.book.readbook.view.PageView;

public class ReadActivity_ViewBinding implements Unbinder {
  private ReadActivity target;

  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target) {
    // Uses the window's decor view as the root, so every id below is looked up in the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target, View source) {
    // Kept so unbind can later clear the same activity's fields.
    this.target = target;

    // Each required lookup throws, with a message naming the field, when the id is absent under
    // source, so a layout missing any of these views fails here instead of later.
    target.mDlSlide = Utils.findRequiredViewAsType(source, R.id.read_dl_slide, "field 'mDlSlide'", DrawerLayout.class);
    target.mAblTopMenu = Utils.findRequiredViewAsType(source, R.id.read_abl_top_menu, "field 'mAblTopMenu'", AppBarLayout.class);
    target.mTvCommunity = Utils.findRequiredViewAsType(source, R.id.read_tv_community, "field 'mTvCommunity'", TextView.class);
    target.mTvBrief = Utils.findRequiredViewAsType(source, R.id.read_tv_brief, "field 'mTvBrief'", TextView.class);
    target.mPvPage = Utils.findRequiredViewAsType(source, R.id.read_pv_page, "field 'mPvPage'", PageView.class);
    target.mTvPageTip = Utils.findRequiredViewAsType(source, R.id.read_tv_page_tip, "field 'mTvPageTip'", TextView.class);
    target.mLlBottomMenu = Utils.findRequiredViewAsType(source, R.id.read_ll_bottom_menu, "field 'mLlBottomMenu'", LinearLayout.class);
    target.mTvPreChapter = Utils.findRequiredViewAsType(source, R.id.read_tv_pre_chapter, "field 'mTvPreChapter'", TextView.class);
    target.mSbChapterProgress = Utils.findRequiredViewAsType(source, R.id.read_sb_chapter_progress, "field 'mSbChapterProgress'", SeekBar.class);
    target.mTvNextChapter = Utils.findRequiredViewAsType(source, R.id.read_tv_next_chapter, "field 'mTvNextChapter'", TextView.class);
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.read_tv_category, "field 'mTvCategory'", TextView.class);
    target.mTvNightMode = Utils.findRequiredViewAsType(source, R.id.read_tv_night_mode, "field 'mTvNightMode'", TextView.class);
    target.mTvSetting = Utils.findRequiredViewAsType(source, R.id.read_tv_setting, "field 'mTvSetting'", TextView.class);
    target.mLvCategory = Utils.findRequiredViewAsType(source, R.id.read_iv_category, "field 'mLvCategory'", ListView.class);
    target.readBookCacheDownload = Utils.findRequiredViewAsType(source, R.id.read_book_cache_download, "field 'readBookCacheDownload'", TextView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_adcontainer, "field 'flContainer'", FrameLayout.class);
    target.flCenterAD = Utils.findRequiredViewAsType(source, R.id.fl_page_ad, "field 'flCenterAD'", FrameLayout.class);
    target.flPageADCenter = Utils.findRequiredViewAsType(source, R.id.fl_page_ad_center, "field 'flPageADCenter'", FrameLayout.class);
    target.tvAdChapter = Utils.findRequiredViewAsType(source, R.id.tv_ad_chapter, "field 'tvAdChapter'", TextView.class);
    target.tvADLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvADLoading'", TextView.class);
    // These two are bound as plain View, with no type check.
    target.backView = Utils.findRequiredView(source, R.id.iv_back, "field 'backView'");
    target.rewardView = Utils.findRequiredView(source, R.id.tv_page_ad_video, "field 'rewardView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled before the views are cleared.
    ReadActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views so these fields no longer hold the view tree
    // after unbinding.
    target.mDlSlide = null;
    target.mAblTopMenu = null;
    target.mTvCommunity = null;
    target.mTvBrief = null;
    target.mPvPage = null;
    target.mTvPageTip = null;
    target.mLlBottomMenu = null;
    target.mTvPreChapter = null;
    target.mSbChapterProgress = null;
    target.mTvNextChapter = null;
    target.mTvCategory = null;
    target.mTvNightMode = null;
    target.mTvSetting = null;
    target.mLvCategory = null;
    target.readBookCacheDownload = null;
    target.flContainer = null;
    target.flCenterAD = null;
    target.flPageADCenter = null;
    target.tvAdChapter = null;
    target.tvADLoading = null;
    target.backView = null;
    target.rewardView = null;
  }
}
