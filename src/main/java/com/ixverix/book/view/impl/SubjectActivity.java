/*
 * Lists topics fetched by ApiClient.getTopics for the gender passed in the intent, defaulting to
 * 1. readIntentExtras creates the empty list that initView hands to SubjectAdapter. loadData then
 * replaces the adapter's contents when the response code is 200 and shows a toast otherwise.
 * Tapping a topic opens SubjectListActivity with that topic's cover and id.
 */
package com.ixverix.book.view.impl;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.ixverix.book.R;
import com.ixverix.book.basemvp.MBaseActivity;
import com.ixverix.book.model.SubjectBean;

import app.api.ApiClient;
import app.base.MvpPresenter;
import app.shelf.adapter.SubjectAdapter;
import app.book.util.DeviceInfo;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

public class SubjectActivity extends MBaseActivity {

    private View backView;
    private RecyclerView recyclerView;
    private SubjectAdapter adapter;
    private List<SubjectBean.Subject> subjects;
    /**
     * Overwritten by the "gender" intent extra in readIntentExtras and sent with the topics
     * request.
     */
    private int gender = 1;

    @Override
    public void initView() {
        backView = findViewById(R.id.iv_back);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // subjects is created in readIntentExtras, which has to run before this method.
        adapter = new SubjectAdapter(subjects);
       recyclerView.setAdapter(adapter);
        ImmersionBar.with(this)
                .statusBarView(findViewById(R.id.status_bar_view))
                .statusBarDarkFont(!DeviceInfo.isNightMode())
                .init();
    }

    @Override
    public void loadData() {
        // Completion is ignored; a failed request leaves the list empty and shows a toast.
        new ApiClient().getTopics(new Subscriber<SubjectBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(SubjectActivity.this, "获取失败!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(SubjectBean subjectBean) {
                // Only code 200 counts as success; any other code shows the server's message after
                // the failure text.
                if (subjectBean.getCode() == 200) {
                    adapter.setList(subjectBean.getResult());
                } else {
                    Toast.makeText(SubjectActivity.this, "获取失败!" + subjectBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, gender);

    }

    @Override
    public void readIntentExtras() {
        gender = getIntent().getIntExtra("gender", 1);
        subjects = new ArrayList<>();
    }

    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void initLayout() {

        setContentView(R.layout.activity_subject_layout);
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(SubjectActivity.this, SubjectListActivity.class);
                // adapter here is the callback parameter, which hides the field of the same name;
                // its item at the tapped position is cast to a topic.
                intent.putExtra("cover", ((SubjectBean.Subject) adapter.getData().get(position)).getCover());
                intent.putExtra("id", ((SubjectBean.Subject) adapter.getData().get(position)).getId());
                startActivity(intent);
            }
        });
    }
}
