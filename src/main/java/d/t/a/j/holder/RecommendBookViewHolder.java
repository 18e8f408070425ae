/*
 * Binds a recommendation card made of a head book and four smaller tiles. The head shows a large
 * cover, name, intro, score and a sub-category · author line. Each tile shows a cover, name and
 * sub-category. bindBooks reads list indices 0 to 4, loads every cover with Glide using a 1200 ms
 * crossfade, and applies DeviceInfo.applyNightFilter to each cover. Taps on the head and on each
 * tile go to BookManCallback.onBookClick with that book's info, and a tap on the container goes to
 * onRecommendMore.
 */
package d.t.a.j.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.fenvetor.book.R;
import com.ixverix.book.model.BannerEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import app.book.util.StringUtils;
import app.book.util.DeviceInfo;
import app.ui.view.BookManCallback;

import java.text.DecimalFormat;
import java.util.List;

public class RecommendBookViewHolder extends RecyclerView.ViewHolder {

    private ImageView titleImage;
    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView thirdImage;
    private ImageView fourthImage;

    private TextView rateView;
    private TextView countView;
    private TextView briefView;
    private TextView nameView;

    private TextView firstText;
    private TextView secondText;
    private TextView thirdText;
    private TextView fourthText;

    private View headContainer;
    private View container;
    private LinearLayout firstLayout;
    private LinearLayout secondLayout;
    private LinearLayout thirdLayout;
    private LinearLayout fourthLayout;

    private TextView firstType;

    private TextView secondType;

    private TextView thirdType;

    private TextView fourthType;

    /**
     * Views are looked up once. Fields named first to fourth match ids spelled Frist, Tow, Three
     * and Four.
     */
    public RecommendBookViewHolder(@NonNull View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.mp_content_change);
        titleImage = itemView.findViewById(R.id.cardTitleImage);
        firstImage = itemView.findViewById(R.id.cardFristImage);
        secondImage = itemView.findViewById(R.id.cardTowImage);
        thirdImage = itemView.findViewById(R.id.cardThreeImage);
        fourthImage = itemView.findViewById(R.id.cardFourImage);
        rateView = itemView.findViewById(R.id.tv_rate);
        countView = itemView.findViewById(R.id.tv_count);
        briefView = itemView.findViewById(R.id.cardBookbref);
        nameView = itemView.findViewById(R.id.cardBookName);
        firstText = itemView.findViewById(R.id.cardFristText);
        secondText = itemView.findViewById(R.id.cardTowText);
        thirdText = itemView.findViewById(R.id.cardThreeText);
        fourthText = itemView.findViewById(R.id.cardFourText);
        headContainer = itemView.findViewById(R.id.mz_book_head_container);
        firstLayout = itemView.findViewById(R.id.FirstLayout);
        secondLayout = itemView.findViewById(R.id.TowLayout);
        thirdLayout = itemView.findViewById(R.id.ThreeLayout);
        fourthLayout = itemView.findViewById(R.id.FourLayout);
        firstType = itemView.findViewById(R.id.cardFristType);
        secondType = itemView.findViewById(R.id.cardTwoType);
        thirdType = itemView.findViewById(R.id.cardThreeType);
        fourthType = itemView.findViewById(R.id.cardFourType);
    }

    // binds the head book (index 0) and the four books below it (indices 1 to 4)
    public void bindBooks(final Context context, final List<BannerEntity.Result.RecommendBook> list, final BookManCallback callback, final int position) {
        // Five entries are needed because indices 0 to 4 are read, and position must lie in [0,
        // size). For example, with size 5 and position 5 the method returns early and the views
        // keep whatever they showed before.
        if (list.size() < 5 || list.size() <= position || position < 0) {
            return;
        }

        // position is only passed back to onRecommendMore; it does not select which books are shown.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onRecommendMore(position, "");
            }
        });

        // One RequestOptions and one crossfade factory are shared by all five cover loads.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_cover_bg)
                .error(R.mipmap.icon_cover_bg);

        DrawableCrossFadeFactory options = new DrawableCrossFadeFactory.Builder()
                .setCrossFadeEnabled(true)
                .build();

        // The head cover skips Glide's memory cache, so each bind loads it again from disk or
        // network. Its placeholder and error image are set both directly and through
        // requestOptions.
        Glide.with(context)
                .load(list.get(0).getInfo().getBook_pic())
                .placeholder(R.mipmap.icon_cover_bg)
                .skipMemoryCache(true)
                .error(R.mipmap.icon_cover_bg)
                .transition(DrawableTransitionOptions.withCrossFade(options).crossFade(1200))
                .apply(requestOptions)
                .into(titleImage);

        // The night filter is applied after the load is started, as it is for every cover.
        DeviceInfo.applyNightFilter(titleImage);

        nameView.setText(list.get(0).getInfo().getName());
        briefView.setText(StringUtils.formatText(list.get(0).getInfo().getIntro().getBook_intro()));

        // The head area reports the first book's info, not the card position.
        headContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onBookClick(v,list.get(0).getInfo());
            }
        });

        // The score is divided by 10.0 and shown with one decimal followed by a suffix character.
        // For example, a score of 85 shows as 8.5.
        DecimalFormat format = new DecimalFormat("0.0");
        rateView.setText(format.format(list.get(0).getInfo().getProfile().getScore() / 10.0) + "分");

        // The head line puts the sub-category first and then the author, joined by " · ".
        countView.setText(list.get(0).getInfo().getSub_category().getName() + " · " + list.get(0).getInfo().getAuthor_name());


        // The first tile shows list index 1, because index 0 is the head.
        firstText.setText(list.get(1).getInfo().getName());

        // Tile covers get their placeholder and error image only through requestOptions.
        Glide.with(context)
                .load(list.get(1).getInfo().getBook_pic())
                .skipMemoryCache(true)
                .transition(DrawableTransitionOptions.withCrossFade(options).crossFade(1200))
                .apply(requestOptions)
                .into(firstImage);
        DeviceInfo.applyNightFilter(firstImage);
        // Each tile listener keeps the list and reads its book's info when tapped.
        firstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onBookClick(v,list.get(1).getInfo());
            }
        });

        // The tile label shows the sub-category name, so a null sub-category would throw here.
        firstType.setText(list.get(1).getInfo().getSub_category().getName());

        secondText.setText(list.get(2).getInfo().getName());

        Glide.with(context)
                .load(list.get(2).getInfo().getBook_pic())
                .skipMemoryCache(true)
                .transition(DrawableTransitionOptions.withCrossFade(options).crossFade(1200))
                .apply(requestOptions)
                .into(secondImage);
        DeviceInfo.applyNightFilter(secondImage);

        secondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onBookClick(v,list.get(2).getInfo());
            }
        });

        secondType.setText(list.get(2).getInfo().getSub_category().getName());

        // The third tile shows list index 3.
        thirdText.setText(list.get(3).getInfo().getName());

        Glide.with(context)
                .load(list.get(3).getInfo().getBook_pic())
                .skipMemoryCache(true)
                .transition(DrawableTransitionOptions.withCrossFade(options).crossFade(1200))
                .apply(requestOptions)
                .into(thirdImage);
        DeviceInfo.applyNightFilter(thirdImage);
        thirdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onBookClick(v,list.get(3).getInfo());
            }
        });
        thirdType.setText(list.get(3).getInfo().getSub_category().getName());

        // The fourth tile shows list index 4, the last index that the size check guarantees.
        fourthText.setText(list.get(4).getInfo().getName());

        Glide.with(context)
                .load(list.get(4).getInfo().getBook_pic())
                .skipMemoryCache(true)
                .transition(DrawableTransitionOptions.withCrossFade(options).crossFade(1200))
                .apply(requestOptions)
                .into(fourthImage);
        DeviceInfo.applyNightFilter(fourthImage);
        fourthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onBookClick(v,list.get(4).getInfo());
            }
        });
        fourthType.setText(list.get(4).getInfo().getSub_category().getName());
    }
}
