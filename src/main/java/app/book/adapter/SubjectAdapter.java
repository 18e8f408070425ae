/*
 * Shows a subject's books in RecyclerView rows with a cover, name, formatted intro and an
 * author·sub-category line, with the rating view hidden. The adapter owns its list, which starts
 * empty. addItems appends to it and replaceItems swaps its contents, and both redraw the whole
 * list with notifyDataSetChanged. A row tap passes the book to the listener.
 */
package app.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.fenvetor.book.R;
import com.ixverix.book.model.CollBookBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import app.book.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectViewHolder> {
    private Context context;
    private List<CollBookBean> items;
    private OnItemClickListener listener;

    /**
     * Every cover load in onBindViewHolder goes through Glide.with on this stored context.
     */
    public SubjectAdapter(Context mContext) {
        this.context = mContext;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Appends and then redraws every visible row instead of notifying a range. A null list makes
     * addAll throw.
     */
    public void addItems(List<CollBookBean> newlist) {
        items.addAll(newlist);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live list. Changes made through it are not shown until the next notify.
     */
    public List<CollBookBean> getItemList() {
        return items;
    }


    @Override
    public void onBindViewHolder(@NonNull final SubjectViewHolder holder, final int position) {
        final DrawableCrossFadeFactory options = new DrawableCrossFadeFactory.Builder()
                .setCrossFadeEnabled(true)
                .build();

        // The same cover background is used as the placeholder while loading and as the image on
        // failure.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_cover_bg)
                .error(R.mipmap.icon_cover_bg);

        //图片加载
        Glide
                .with(context)
                .load(items.get(position).getBook_pic())
                .transition(DrawableTransitionOptions.withCrossFade(options))
                .apply(requestOptions)
                .into(holder.coverView);

        holder.nameView.setText(items.get(position).getName());

        // A book without an intro clears the detail text a recycled row may still hold.
        if (items.get(position).getIntro() != null) {
            holder.detailView.setText(StringUtils.formatText(items.get(position).getIntro().getBook_intro()));
        } else {
            holder.detailView.setText("");
        }
        // Joins the author and the sub-category name with a middle dot, giving the form
        // author·category. The sub-category must be non-null.
        holder.latestView.setText(items.get(position).getAuthor_name() + "·" + items.get(position).getSub_category().getName());

        // The rating view is hidden in every row.
        holder.rateView.setVisibility(View.GONE);

        // The listener is replaced on every bind and looks up the book by the bind-time position
        // when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(items.get(position));
            }
        });
    }

    @Override
    @NonNull
    public SubjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubjectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_subject_list_item, parent, false));
    }

    /**
     * Clears and refills the same list object, so a reference from getItemList stays valid.
     */
    public void replaceItems(List<CollBookBean> newlist) {
        items.clear();
        items.addAll(newlist);
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(CollBookBean bean);
    }

    /**
     * The fields are private but can be reached from the outer adapter because this is an inner
     * class.
     */
    public class SubjectViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView detailView;
        private TextView latestView;
        private ImageView coverView;
        private TextView rateView;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            detailView = itemView.findViewById(R.id.tv_detail);
            latestView = itemView.findViewById(R.id.tv_lastest);
            coverView = itemView.findViewById(R.id.iv_cover);
            rateView = itemView.findViewById(R.id.tv_rate);
        }
    }
}
