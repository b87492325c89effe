/*
 * Shows one ranked book list. launch packs a category, a display name and a sex code into the
 * intent. initViews reads them back, sets the title, shows the loading state and asks the
 * presenter for the list. The presenter answers through showRankList, which fills the adapter, or
 * showError, whose retry reloads with the same arguments. Tapping a book logs an event and opens
 * PresentActivity with the book id.
 */
package com.lanvitro.noenemy.ui.rank;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.reader.util.AppUtils;
import app.callback.home.TypeBookCallback;
import app.ranklist.RankListPresenter;
import app.ranklist.RankListPresenterImpl;
import app.ranklist.RankListView;

import com.lanvitro.noenemy.base.BaseActivity;
import com.lanvitro.noenemy.network.bean.TypeBook;
import com.lanvitro.noenemy.network.bean.TypeBookRoot;
import com.lanvitro.noenemy.ui.adapter.list.TypeBookAdapter;
import com.lanvitro.noenemy.ui.bookpresent.PresentActivity;
import com.lanvitro.noenemy.view.MultipleStatusView;
import com.wudixs.godrdsuinvin.R;

public class RankBookActivity extends BaseActivity<RankListPresenter> implements RankListView , TypeBookCallback{
    public TextView title;
    public RecyclerView bookList;
    public MultipleStatusView loading;

    public TypeBookAdapter adapter;
    public String category;
    public String rankName;
    public int sex;

    /**
     * The extra keys here must match the ones initViews reads; a missing KEY_SEX is read as 0.
     */
    public static void launch(Context context, String category, String name, int sex){
        Intent intent = new Intent(context,RankBookActivity.class);
        intent.putExtra("KEY_CATE",category);
        intent.putExtra("KEY_NAME",name);
        intent.putExtra("KEY_SEX",sex);
        context.startActivity(intent);
    }
    
    @Override
    public void initViews() {
        category = getIntent().getStringExtra("KEY_CATE");
        rankName = getIntent().getStringExtra("KEY_NAME");
        sex = getIntent().getIntExtra("KEY_SEX",0);
        title.setText(rankName);
        loading.showLoading();
        ((RankListPresenterImpl) presenter).loadRankList(category, sex);
        // The event parameter is "page_m" when sex is 0 and "page_f" for any other value.
        AppUtils.logEvent("rank_list_show",new StringBuilder().append("page").append(sex==0?"_m":"_f").toString(), rankName);
    }

    @Override
    public void initData() {
        // Retry repeats the original request using the category and sex kept in fields.
        loading.setOnRetryClickListener(v -> {
            loading.showLoading();
            loading.setVisibility(View.VISIBLE);
            ((RankListPresenterImpl) presenter).loadRankList(category, sex);
        });
        initAdapter();
    }

    public final void initAdapter(){
        adapter = new TypeBookAdapter(this);
        bookList.setAdapter(adapter);
        bookList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public RankListPresenterImpl createPresenter() {
        return new RankListPresenterImpl();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rankbook;
    }

    public void click(View v){
        if(v.getId()==R.id.back){
            finish();
        }
    }
    
    
    @Override
    public void showRankList(TypeBookRoot books) {
        // A null result or book list leaves the loading state showing, with no error view.
        if(books==null||books.books==null)return;
        // Covers a result that arrives before initData has built the adapter.
        if(adapter==null)initAdapter();
        adapter.setBooks(books.books);
        loading.showContent();
        
    }

    @Override
    public void showError() {
        loading.showError();
    }

    @Override
    public void onTypeBookClick(TypeBook book) {
        // Logs the same page_m or page_f tag as the show event, plus the rank name and the book
        // id.
        AppUtils.logEvent("rank_list_click",new StringBuilder().append("page").append(sex==0?"_m":"_f").toString(),rankName,"novel_id",book._id);
        PresentActivity.start(this,book._id);
    }
}
