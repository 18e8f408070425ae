/*
 * Builds a FrameLayout holding a ViewPager and a bottom-centred row of indicator dots. With more
 * than one banner, the adapter claims Integer.MAX_VALUE pages and maps each position to a banner
 * by remainder, so stepping forward never runs out; setData starts in the middle of that range. A
 * self-reposting Runnable moves one page every delay ms while cycle is true. setData and attaching
 * start it, detaching stops it, and a touch holds the pending step until release. Each page change
 * repaints the dots using the same remainder.
 */
package com.ixverix.book.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ixverix.book.R;
import com.ixverix.book.model.BannerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner that shows each banner's image in turn, moving on every delay ms and round again after
 * the last; a dot per banner marks the one shown. A touch holds it, and a tap reports the banner.
 */
public class LoopViewPager extends FrameLayout {

    private final ViewPager pager;
    private final LinearLayout indicatorGroup;
    private final List<BannerEntity.Result.Banners> banners = new ArrayList<>();
    private ImageCycleViewListener listener;
    /**
     * Both dot resources are 0 until setIndicators is called, so dots painted before then show no
     * image.
     */
    private int selectedIndicator;
    private int unselectedIndicator;
    /**
     * Read each time the Runnable is posted, so a new value takes effect from the next step.
     */
    private int delay = 3000;
    private boolean cycle;

    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            // Not reposting is what stops the loop: once cycle is false, or with a single banner,
            // nothing runs until startCycle posts it again (a touch release reposts only while
            // cycle is true).
            if (cycle && banners.size() > 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                postDelayed(this, delay);
            }
        }
    };

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorGroup = new LinearLayout(context);
        indicatorGroup.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(indicatorGroup, params);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markIndicator(position);
            }
        });
    }

    /**
     * The dot images of the banner shown and of the others.
     */
    public void setIndicators(int selectedRes, int unselectedRes) {
        selectedIndicator = selectedRes;
        unselectedIndicator = unselectedRes;
        markIndicator(pager.getCurrentItem());
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * Shows these banners from the first and starts the cycle.
     */
    public void setData(List<BannerEntity.Result.Banners> data, ImageCycleViewListener listener) {
        this.listener = listener;
        // The caller's list is copied, so later edits to it do not reach the pager.
        banners.clear();
        if (data != null) {
            banners.addAll(data);
        }
        indicatorGroup.removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicatorGroup.addView(dot, params);
        }
        pager.setAdapter(new BannerAdapter());
        // far from both ends, on the first banner, so it can go round either way
        int start = banners.size() > 1 ? Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % banners.size() : 0;
        pager.setCurrentItem(start, false);
        markIndicator(start);
        startCycle();
    }

    /**
     * True while the banners take turns (from setData until the view leaves the window).
     */
    public boolean isCycle() {
        return cycle;
    }

    private void startCycle() {
        // True for a single banner too, but the Runnable then neither moves nor reposts.
        cycle = !banners.isEmpty();
        // Removing first keeps at most one pending step when both setData and attaching start the
        // cycle.
        removeCallbacks(showNext);
        postDelayed(showNext, delay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        cycle = false;
        removeCallbacks(showNext);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Cancelling on touch down holds the banner while it is pressed; the release reposts
            // it a full delay later, and only while cycle is true.
            removeCallbacks(showNext);
        } else if (cycle && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            removeCallbacks(showNext);
            postDelayed(showNext, delay);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void markIndicator(int position) {
        int count = indicatorGroup.getChildCount();
        // Positions are virtual, so the remainder picks the dot; with no dots the loop body and
        // its division never run.
        for (int i = 0; i < count; i++) {
            ((ImageView) indicatorGroup.getChildAt(i)).setImageResource(
                    i == position % count ? selectedIndicator : unselectedIndicator);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, and adding 0.5 gives 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One banner gives a count of 1, so it cannot be swiped; no banners give an empty
            // pager.
            return banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Maps the virtual position to a real banner. This is reached only when the count is
            // at least 1, so size is never 0 here.
            final int index = position % banners.size();
            final BannerEntity.Result.Banners banner = banners.get(index);
            final ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(image).load(banner.getImage()).placeholder(R.mipmap.default_banner_bg)
                    .error(R.mipmap.default_banner_bg).into(image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(banner, index, image);
                    }
                }
            });
            container.addView(image);
            // The ImageView itself is the page key: isViewFromObject matches it by identity and
            // destroyItem removes it.
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {
        void onImageClick(BannerEntity.Result.Banners info, int position, View imageView);
    }
}
