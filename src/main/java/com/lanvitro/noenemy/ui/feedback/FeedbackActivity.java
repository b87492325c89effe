/*
 * Form for sending a problem report: the user picks a type from a list loaded by
 * FeedbackPresenter, writes a description, and submits. start packs the title, book id, chapter id
 * and the isBook flag into extras, and onCreate reads them back. initViews fills the shared
 * FeedbackCloud request and loads the type list, initData builds the views, and onClick checks the
 * input before submitting that same request. The isBook flag chooses the load call, a one-column
 * or three-column layout, and the hint text. The submit button's highlight follows the chosen type
 * and the text through refreshSubmitState.
 */
package com.lanvitro.noenemy.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.home.FeedbackCallback;
import app.ui.feedback.FeedbackContract;
import app.ui.feedback.FeedbackPresenter;
import app.ui.feedback.FeedbackView;
import app.reader.util.AppUtils;

import com.lanvitro.noenemy.base.BaseActivity;
import com.lanvitro.noenemy.network.bean.Feedback;
import com.lanvitro.noenemy.network.bean.FeedbackCloud;
import com.lanvitro.noenemy.network.bean.FeedbackList;
import com.lanvitro.noenemy.network.bean.FeedbackResponse;
import com.lanvitro.noenemy.ui.adapter.list.FeedbackAdapter;
import com.wudixs.godrdsuinvin.R;

public class FeedbackActivity extends BaseActivity<FeedbackContract> implements FeedbackView, FeedbackCallback {

    /**
     * One request object per screen; its fields are filled step by step and it is submitted as a
     * whole.
     */
    public final FeedbackCloud feedbackCloud = new FeedbackCloud();
    public AppCompatEditText etFeedback;
    public RecyclerView recyclerFeedback;
    public FeedbackAdapter adapter;
    public TextView tvPostDesc;
    public TextView bookTitle;
    /**
     * The value "-1" means no type is chosen yet; onFeedbackClick replaces it with the tapped
     * item's id.
     */
    public String feedbackType = "-1";
    public String title;
    public String bookId;
    public String chapterId;
    public boolean isBook;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read before super.onCreate so the fields are already set for anything the
        // base class runs during creation.
        this.title = getIntent().getStringExtra("KEY_TITLE");
        this.bookId = getIntent().getStringExtra("KEY_BOOKID");
        this.chapterId = getIntent().getStringExtra("KEY_CURRENCHAR");
        this.isBook = getIntent().getBooleanExtra("KEY_ISBOOK", false);
        super.onCreate(savedInstanceState);
    }

    public static void start(Context context, String title, String bookId, String cpid, boolean isbook) {
        final Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("KEY_TITLE", title);
        intent.putExtra("KEY_BOOKID", bookId);
        intent.putExtra("KEY_CURRENCHAR", cpid);
        intent.putExtra("KEY_ISBOOK", isbook);
        context.startActivity(intent);
    }

    @Override
    public FeedbackPresenter createPresenter() {
        return new FeedbackPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initViews() {
        // Book and chapter ids may be null when the matching extras were not supplied.
        feedbackCloud.xs_id = bookId;
        feedbackCloud.cp_id = chapterId;
        feedbackCloud.dev_id = AppUtils.getDeviceId();
        feedbackCloud.app_vn = "com.wudixs.godrdsuinvin";
        // Book reports call loadFeedbackList and other reports call refreshFeedbackList; either
        // way the result arrives through showFeedbackList.
        if (isBook) {
            ((FeedbackPresenter) presenter).loadFeedbackList();
        } else {
            ((FeedbackPresenter) presenter).refreshFeedbackList();
        }
    }

    @Override
    public void initData() {
        bookTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        bookTitle.setText(title);
        if (isBook) {
            // Both layout managers turn off vertical scrolling, so the type list never scrolls on
            // its own.
            recyclerFeedback.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
        } else {
            // Other reports show their types in three columns, so seven types fill three rows: 3,
            // 3 and 1.
            recyclerFeedback.setLayoutManager(new GridLayoutManager(this, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
        }
        etFeedback.setHint(isBook ? R.string.problemtint : R.string.problemnormal);
        adapter = new FeedbackAdapter(this);
        recyclerFeedback.setAdapter(adapter);
        // Only afterTextChanged matters: it updates the submit state after each edit.
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                refreshSubmitState();
            }
        });
    }

    // The submit button is highlighted only once a type is chosen and a description is entered
    public final void refreshSubmitState() {
        // Null text counts as empty, so the button stays unselected.
        String txt = etFeedback.getText() == null ? "" : etFeedback.getText().toString();
        tvPostDesc.setSelected(!"-1".equals(feedbackType) && !TextUtils.isEmpty(txt));
    }


    @Override
    public void onSubmitError() {
        AppUtils.showToast(getString(R.string.problemfail));
    }

    @Override
    public void onLoadError() {
        AppUtils.showToast(getString(R.string.no_network_view_hint));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tvPostDesc:
                // The type is copied in before it is checked, so a rejected tap still leaves "-1"
                // in the request.
                feedbackCloud.type = feedbackType;
                // The type is checked before the description, so with neither given only the type
                // message appears.
                if ("-1".equals(feedbackCloud.type)) {
                    AppUtils.showToast(getString(R.string.problemtypefirst));
                    return;
                }
                String feedbackDesc = etFeedback.getText().toString();
                if (TextUtils.isEmpty(feedbackDesc)) {
                    AppUtils.showToast(getString(R.string.problemdescfirst));
                    return;
                }
                // Only reached when both checks pass, so every submitted request has a type and
                // some text.
                feedbackCloud.content = feedbackDesc;
                ((FeedbackPresenter) presenter).submitFeedback(feedbackCloud);
                break;
        }
    }

    @Override
    public void onFeedbackClick(Feedback feedback) {
        // The numeric id is stored as text, for example id 4 becomes "4", which stops it from
        // matching "-1".
        feedbackType = String.valueOf(feedback.id);
        refreshSubmitState();
    }

    @Override
    public void showFeedbackList(FeedbackList feedbackList) {
        // A null or empty result leaves the adapter's current list as it is.
        if (feedbackList != null && feedbackList.data != null && !feedbackList.data.isEmpty()) {
            adapter.setFeedbacks(feedbackList.data);
        }
    }

    @Override
    public void showFeedbackResponse(FeedbackResponse response) {
        // On success the keyboard is hidden before finish; on failure the screen stays open with
        // the text kept, so the user can try again.
        if (response.ok) {
            AppUtils.showToast(getString(R.string.probleanmsuccess));
            AppUtils.hideKeyboard(etFeedback);
            finish();
        } else {
            AppUtils.showToast(getString(R.string.problemfail));
        }
    }

}
