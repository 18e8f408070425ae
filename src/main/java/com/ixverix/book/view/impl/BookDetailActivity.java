/*
 * Shows one book's details, its first-chapter preview and its shelf state, and launches the
 * reader, the catalog and a share sheet. The presenter is built from the launching intent, and the
 * activity renders when it calls back: bindData for the full page, refreshView to redraw only the
 * header, and onLoadFailed to close the screen. The add/remove button reads a local shelf record
 * before the book's own flags and hands the change to the presenter. The WeChat and QQ share
 * clients and the share dialog are created on the first share tap, reused after that and released
 * in onDestroy.
 */
package com.ixverix.book.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.ixverix.book.R;
import com.ixverix.book.YMApplication;
import com.ixverix.book.basemvp.MBaseActivity;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.readbook.ReadActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.gyf.immersionbar.ImmersionBar;
import app.view.contract.BookShelfView;
import app.benefit.BookDetailPresenterImpl;
import app.book.db.CollBookManager;
import app.book.util.AesUtil;
import app.book.util.DeviceInfo;
import app.book.util.NumberFormatUtil;
import app.book.util.ShareUtils;
import app.ui.view.BookDetailView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Detail screen for one book; every view reads from presenter.getLastBook(), so that book must be
 * loaded before bindData, initBookView or any click handler runs.
 */
public class BookDetailActivity extends MBaseActivity<BookShelfView> implements BookDetailView {

    private ImageView coverView;
    private TextView bookNameView;
    private TextView authorView;
    private TextView countView;
    private TextView rateView;
    private RatingBar ratingBar;
    private TextView popularView;
    private TextView readCountView;
    private TextView descView;
    private TextView catalogMoreView;
    private TextView previewView;
    private TextView continueView;
    private TextView addView;
    private View openView;
    private TextView previewTitleView;
    private View backView;
    private View catalogView;
    private ImageView coverBgView;
    private View shareView;
    /**
     * Built once by createShareDialog and then reused, so its click listeners keep working on
     * whatever book the presenter holds when they are tapped.
     */
    private Dialog shareDialog;
    /**
     * Registered in showShareDialog before the dialog first opens and unregistered in onDestroy;
     * the share buttons read this field at click time.
     */
    private IWXAPI wxApi;
    private Tencent tencent;

    @Override
    public BookShelfView createPresenter() {
        // The presenter takes the whole launching intent, so whatever extras identify the book are
        // read there and not here.
        return new BookDetailPresenterImpl(getIntent());
    }

    @Override
    public void bindView() {
        coverView = (ImageView) findViewById(R.id.book_detail_iv_cover);
        bookNameView = (TextView) findViewById(R.id.book_detail_name);
        authorView = (TextView) findViewById(R.id.book_detail_author);
        countView = (TextView) findViewById(R.id.book_detail_count);
        rateView = (TextView) findViewById(R.id.tv_rate);
        ratingBar = (RatingBar)findViewById(R.id.book_ratingbar);
        popularView = (TextView) findViewById(R.id.tv_popular);
        readCountView = (TextView) findViewById(R.id.tv_read_count);
        descView = (TextView) findViewById(R.id.book_detail_tv_desc);
        catalogMoreView = (TextView) findViewById(R.id.book_detail_tv_catalog_more);
        previewView = (TextView) findViewById(R.id.tv_preview);
        continueView = (TextView)findViewById(R.id.tv_continue);
        // Adds 10 pixels to each line of the preview text; the multiplier of 1.0 leaves the font's
        // own line height unchanged.
        previewView.setLineSpacing(10.0f,1.0f);
        addView = (TextView) findViewById(R.id.book_detail_tv_add);
        openView = findViewById(R.id.book_detail_ll_open);
        previewTitleView = (TextView)findViewById(R.id.tv_preview_title);
        backView = findViewById(R.id.iv_back);
        // A rating bar's max sets its progress scale; bindData sets the value through setRating,
        // not through progress.
        ratingBar.setMax(100);
        catalogView = findViewById(R.id.book_detail_rl_catalog);
        coverBgView = (ImageView)findViewById(R.id.iv_cover_bg);
        shareView = findViewById(R.id.iv_share);


        continueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does the same as the open area below: both hand the whole book and its collected
                // flag to the reader with a fade in both directions.
                Intent intent = new Intent(BookDetailActivity.this,ReadActivity.class);
                intent.putExtra("extra_coll_book",presenter.getLastBook());
                intent.putExtra("extra_is_collected",presenter.getLastBook().getAdd());
                startActivityWithAnim(intent, android.R.anim.fade_in, android.R.anim.fade_out);

            }
        });


        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BookDetailActivity.this,ReadActivity.class);
                intent.putExtra("extra_coll_book",presenter.getLastBook());
                intent.putExtra("extra_is_collected",presenter.getLastBook().getAdd());
                startActivityWithAnim(intent, android.R.anim.fade_in, android.R.anim.fade_out);

            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As for the label in bindData, a local shelf record decides ahead of the book's own
                // flags: either flag means the book is on the shelf, so a tap removes it; only when
                // both are false does a tap add it.
                CollBookBean collBookBean = CollBookManager.getInstance().findCollBook(""+presenter.getLastBook().getId());
                if(collBookBean!=null ? !collBookBean.isColleced() && !collBookBean.getIsAdd()
                        : !presenter.getLastBook().getAdd() && !presenter.getLastBook().isColleced()){
                    presenter.refreshShelf();
                }else{
                    presenter.deleteSelected();
                }

            }
        });

        // The catalog is always opened with the collected flag false, whatever the book's shelf
        // state.
        catalogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BookDetailActivity.this, BookCatalogActivity.class);
                intent.putExtra("extra_coll_book",presenter.getLastBook());
                intent.putExtra("extra_is_collected",false);

                startActivity(intent);
            }
        });


        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });


        // Status bar icons are dark in day mode and light in night mode, matching the page
        // background.
        ImmersionBar.with(this)
                .statusBarDarkFont(!DeviceInfo.isNightMode())
                .init();
    }

    @Override
    public void initData() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_book_detail);

    }

    @Override
    public void onLoadFailed() {
        // There is no error page; a failed load simply closes the screen.
        finish();
    }

    @Override
    public void refreshView() {
        // Redraws only the cover, blurred background, name, author and intro. Counts, rating,
        // preview and the shelf label stay as bindData left them.
        initBookView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both day and night rebuild the activity, so views reload and the night filters are
        // applied again. Any other night-mask value, such as undefined, leaves the screen as it
        // is.
        switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO: // 日间模式
                recreate();// 重新创建
                break;
            case Configuration.UI_MODE_NIGHT_YES: // 夜间模式
                recreate();
                break;
        }
    }

    private void initBookView() {
        String bookName = presenter.getLastBook().getName();
        String author_name = presenter.getLastBook().getAuthor_name();
        String book_pic = presenter.getLastBook().getBook_pic();
        String bookIntro = presenter.getLastBook().getIntro().getBook_intro();

        // One cross-fade factory serves both image loads, so the cover and its blurred backdrop
        // fade in the same way.
        DrawableCrossFadeFactory transitions = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        // The same drawable is shown while the cover loads and if it fails. The blurred backdrop
        // gets neither, so it stays empty until its load succeeds.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_cover_bg).error(R.mipmap.icon_cover_bg);
        Glide.with(this).load(book_pic).transition(DrawableTransitionOptions.with(transitions)).apply(options).into(coverView);



        DeviceInfo.applyNightFilter(coverView);
        // Blur radius is 25 in both modes. The sampling factor, which shrinks the image before
        // blurring, is 25 in night mode and 10 otherwise, so the night backdrop is coarser and
        // darker-looking.
        Glide.with(this).load(book_pic).transition(DrawableTransitionOptions.with(transitions)).apply(RequestOptions.bitmapTransform(new BlurTransformation(25,YMApplication.nightMode?25:10))).into(coverBgView);
        DeviceInfo.applyNightFilter(coverBgView);

        bookNameView.setText(bookName);

        authorView.setText(author_name);

        // TextUtils.isEmpty treats both null and "" as empty, so either shows the placeholder
        // text.
        if (TextUtils.isEmpty(bookIntro)){
            descView.setText("暂无介绍");
        }else{
            descView.setText(bookIntro);
        }
    }

    @Override
    public void bindData() {
        // The null guard covers only this method; initBookView, refreshView and every click
        // handler dereference the book without a check.
        if (presenter.getLastBook() != null) {
            // This raw intro is overwritten by initBookView below, which swaps an empty intro for the
            // placeholder.
            descView.setText(presenter.getLastBook().getIntro().getBook_intro());
            catalogMoreView.setText(presenter.getLastBook().getLast_chapter().getName());
            previewTitleView.setText(presenter.getLastBook().getFirst_chapter().getName());
            // With no first-chapter content, the preview view keeps its layout text. Otherwise the
            // stored content is decrypted before display.
            if(!TextUtils.isEmpty(presenter.getLastBook().getFirst_chapter().getContent())) {
                String content="";
                // Any exception from decryption, including bad padding or bad input, is caught and
                // shown as a fixed error message rather than closing the screen.
                try{
                    content = AesUtil.decrypt(presenter.getLastBook().getFirst_chapter().getContent());
                } catch (Exception e) {
                    e.printStackTrace();
                    content = "解析出错!";
                }
                previewView.setText(content);
            }



            // The label follows the same rule as the add button's click handler, so the label and
            // the action stay in step.
            CollBookBean collBookBean = CollBookManager.getInstance().findCollBook(""+presenter.getLastBook().getId());
            if(collBookBean!=null){
                if(collBookBean.isColleced() || collBookBean.getIsAdd()){
                    addView.setText("移出书架");
                }else{
                    addView.setText("加入书架");

                }
            }else{
                if(!presenter.getLastBook().getAdd() && !presenter.getLastBook().isColleced()){
                    addView.setText("加入书架");
                }else{
                    addView.setText("移出书架");
                }
            }
            // Runs after the raw intro is set above, so an empty intro ends up as the placeholder.
            initBookView();
            
            popularView.setText(NumberFormatUtil.formatCount(presenter.getLastBook().getProfile().getTotal_read_count()+"", false));
            readCountView.setText(NumberFormatUtil.formatCount(presenter.getLastBook().getProfile().getTotal_bookshelf_count()+"", false));
            // Shown as author, a middle dot, then the formatted word count with a character
            // suffix.
            countView.setText(presenter.getLastBook().getAuthor_name()+"·"+NumberFormatUtil.formatCount(presenter.getLastBook().getWord_count()+"", false)+"字");
            // The score is on a 0 to 100 scale. For example, a score of 90 shows "9.0" here, and
            // 90 / 20 = 4.5 becomes the star rating below.
            double d = presenter.getLastBook().getProfile().getScore()/10d;
            DecimalFormat format = new DecimalFormat("0.0");
            rateView.setText(format.format(d)+"分");
            // The stars' value is formatted with a point whatever the device's locale, as
            // parseFloat reads it.
            String scoreString = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(presenter.getLastBook().getProfile().getScore()/20d);
            ratingBar.setRating(Float.parseFloat(scoreString));



        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The share sheet is closed and both share clients are released here; showShareDialog
        // creates them again on demand.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if(wxApi!=null){
            wxApi.unregisterApp();
            wxApi=null;
        }
        if(tencent!=null){
            tencent=null;
        }
    }

    //分享系列
    //////////////////////////////////////////////////////////////////////////////////////////
    private void createShareDialog() {
        // Bottom-anchored full-width sheet; tapping outside or pressing back closes it, as does
        // the cancel button.
        shareDialog = new Dialog(this, R.style.dialog_bottom_full);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setCancelable(true);
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        View view = View.inflate(this, R.layout.dialog_share_window, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
        /**
         * 顺序：微信、朋友圈、QQ、Qzone
         */
        view.findViewById(R.id.ll_bottomshare_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each share target is sent the current book and then closes the sheet. wxApi and
                // tencent are non-null here because showShareDialog creates them before the dialog
                // can be shown.
                ShareUtils.INSTANCE.shareWx(wxApi, BookDetailActivity.this, presenter.getLastBook());
                shareDialog.dismiss();
            }
        });
        view.findViewById(R.id.ll_bottomshare_wx_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareUtils.INSTANCE.shareWxMoment(wxApi, BookDetailActivity.this, presenter.getLastBook());
                shareDialog.dismiss();


            }
        });
        view.findViewById(R.id.ll_bottomshare_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareUtils.INSTANCE.shareQq(BookDetailActivity.this,tencent,presenter.getLastBook());
                shareDialog.dismiss();

            }
        });
        view.findViewById(R.id.ll_bottomshare_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareUtils.INSTANCE.shareQzone(BookDetailActivity.this,tencent,presenter.getLastBook());
                shareDialog.dismiss();

            }
        });
        // The layout is set after the content view, so the window spans the full screen width and
        // is only as tall as the share row.
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void showShareDialog() {
        // Lazy creation, in order: the QQ client, then the WeChat client, then the dialog. A
        // second tap reuses all three.
        if(tencent==null)
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", BookDetailActivity.this);

        if(wxApi ==null){
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
            wxApi.registerApp("YOUR_WX_APP_ID");
        }
        if (shareDialog == null) {
            createShareDialog();
        }
        // show() on the cached dialog reopens it with the listeners attached at creation.
        shareDialog.show();
    }

    //////////////////////////////////////////////////////////////////////////////////////////

}
