/*
 * Shows the books of one subject in a vertical list, under a cover image. initData reads the
 * subject id and cover URL from the launching intent, and initView finds the views and creates the
 * adapter. initListener attaches that adapter and the click handlers. loadData then needs all of
 * these: it loads the cover and requests the subject's books from ApiClient. The response either
 * fills the list, toggles the empty view, or closes the screen.
 */
package com.ixverix.book.view.impl;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixverix.book.R;
import com.ixverix.book.YMApplication;
import com.ixverix.book.basemvp.MBaseActivity;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.model.SubjectListBean;
import com.bumptech.glide.Glide;

import app.api.ApiClient;
import app.base.MvpPresenter;
import app.book.adapter.SubjectAdapter;

import com.jaeger.library.StatusBarUtil;

public class SubjectListActivity extends MBaseActivity {
    private SubjectAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Sent with the topic request; it falls back to 1 when the intent has no "id" extra.
     */
    private int subjectId;
    private String coverUrl;
    private ImageView coverImage;
    private View backButton;
    private View emptyView;
    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerview);
        coverImage = findViewById(R.id.iv_cover);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SubjectAdapter(getContext());
        backButton = findViewById(R.id.iv_back);
        emptyView = findViewById(R.id.empty_view);
        StatusBarUtil.setDarkMode(this);

        StatusBarUtil.setTranslucentForImageView(this, backButton);
    }

    @Override
    public void loadData() {
        Glide.with(this).load(coverUrl).into(coverImage);
        // Three outcomes: onError shows the empty view and keeps the screen open, a code of 200
        // fills the list, and any other code shows a toast and closes the activity.
        new ApiClient().getTopicBooks(new rx.Subscriber<SubjectListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(SubjectListBean subjectListBean) {
                if(subjectListBean.getCode()==200){
                    // replaceItems runs before the emptiness check, so the adapter is handed the
                    // result even when it is null or empty.
                    adapter.replaceItems(subjectListBean.getResult());

                    // Covers a null and an empty result alike: a size of 0 shows the empty view,
                    // and a size of 3 hides it.
                    if(subjectListBean.getResult()==null||subjectListBean.getResult().size()<=0){
                        emptyView.setVisibility(View.VISIBLE);
                    }else {
                        emptyView.setVisibility(View.GONE);
                    }
                }else{
                    // The toast uses the application context because finish() closes this activity
                    // right after it.
                    Toast.makeText(YMApplication.getApplicationInstance(), "获取出错"+subjectListBean.getCode(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        },subjectId);

    }

    @Override
    public void initData() {
        subjectId = getIntent().getIntExtra("id", 1);
        coverUrl = getIntent().getStringExtra("cover");
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_subject_list_layout);
    }

    @Override
    public void initListener() {
        // The adapter is attached here, not in initView, so initListener must run before rows can
        // appear.
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SubjectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CollBookBean bookBean) {
                Intent intent = new Intent(getContext(), BookDetailActivity.class);
                // BookDetailActivity receives "from" set to 1 and the clicked bean under "data";
                // putExtra with a bean needs CollBookBean to be Serializable or Parcelable.
                intent.putExtra("from",1);
                intent.putExtra("data",bookBean);
                getContext().startActivity(intent);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public MvpPresenter createPresenter() {
        // This screen has no presenter; all loading happens directly in loadData.
        return null;
    }
}
