/*
 * Shows the detail page for one book. It reads the book id from the launching intent, shows a
 * loading state and asks the presenter for both the reader comments and the book details. These
 * come back through showSaid and showPresent, or through their error callbacks. showPresent
 * reconciles the server copy with any local NewUserBook row for the same id before filling the
 * header, tags and blurred cover. Scrolling fades the top bar in, and click toggles shelf
 * membership, opens the reader, closes the page or opens feedback. The collected flag mirrors
 * shelf membership and is re-read on init, after each toggle and on every resume.
 */
package com.lanvitro.noenemy.ui.bookpresent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import app.reader.util.AppUtils;
import reader.novel.app.book.shelf.CacheClearTask;
import app.prefs.DateUtils;
import app.data.DatabaseManager;
import app.model.ChapterEvent;
import app.core.ActivityTracker;
import app.welfare.WelfarePresenter;
import app.welfare.WelfarePresenterImpl;
import app.welfare.WelfareView;
import app.fastscroll.OnPositionChangedListener;
import novel.reader.app.widget.StyledLabel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.base.BaseActivity;
import com.lanvitro.noenemy.dao.NewUserBookDao;
import com.lanvitro.noenemy.network.bean.BookPresent;
import com.lanvitro.noenemy.network.bean.NewUserBook;
import com.lanvitro.noenemy.network.bean.SaidList;
import com.lanvitro.noenemy.ui.adapter.list.SayWordsAdapter;
import com.lanvitro.noenemy.ui.content.SuperActivity;
import com.lanvitro.noenemy.ui.feedback.FeedbackActivity;
import com.lanvitro.noenemy.ui.tags.TagBookActivity;
import com.lanvitro.noenemy.view.MultipleStatusView;
import com.lanvitro.noenemy.view.ObserverScrollview;
import com.lanvitro.noenemy.view.tag.TagContainer;
import com.lanvitro.noenemy.view.tag.TagView;
import com.wudixs.godrdsuinvin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页面
 */

public class PresentActivity extends BaseActivity<WelfarePresenter> implements WelfareView,OnPositionChangedListener {

    /**
     * The id travels as the "ID" extra that initViews reads back, so both places must keep the
     * same key.
     */
    public static void start(Context context, String bookId) {
        Intent intent = new Intent(context, PresentActivity.class);
        intent.putExtra("ID", bookId);
        context.startActivity(intent);
    }

    /**
     * bookId comes from the intent, while bookName and book stay null until showPresent gets a
     * valid response, which is why click checks book before acting on it.
     */
    public String bookId;
    public String bookName;
    public NewUserBook book;

    public ImageView cover;
    public TextView bookTitle;
    public TextView bookWriteBy;
    public TextView finishing;
    public TextView largetype;
    public TextView smalltype;
    public TextView followpersons;
    public TextView wordscount;
    public TextView simpleintrduce;
    public TagContainer tags;
    public TextView lastchapter;
    public TextView updatetime;
    public TextView givesocre;
    public TextView nonepeoplesaid;
    public ImageView collect;
    public MultipleStatusView loading;
    public ImageView presenttop;
    public ImageView perplesex;
    public RecyclerView listsaid;
    /**
     * Cleared and refilled on every showPresent, so tags from an earlier response do not pile up.
     */
    public List<String> tagNames=new ArrayList<>();
    public boolean collected;//是否收藏
    public SayWordsAdapter wordsAdapter;
    public ObserverScrollview scrollview;
    /**
     * Set in showPresent from book.actor ("m" gives 0, any other value including null gives 1) and
     * passed to TagBookActivity when a tag is clicked.
     */
    public int sex = 0;// 0-male(default) ; 1-female
    public View statusbar;
    public View bar;
    public View backBlack;
    public View backFeedback;

    public TextView titleTop;


    @Override
    public int getLayoutId() {
        return R.layout.activity_persent;
    }


    @Override
    public void initViews() {
        bookId = getIntent().getStringExtra("ID");
        // Both requests start together, but only the details request moves the status view out of
        // loading, to content or empty in showPresent or to an error in showPresentError.
        loading.showLoading();
        ((WelfarePresenterImpl) presenter).loadSaid(bookId);
        ((WelfarePresenterImpl) presenter).loadPresent(bookId);
    }

    @Override
    public void initData() {
        // Retry repeats the same two requests as initViews with the stored bookId.
        loading.setOnRetryClickListener(v -> {
            loading.showLoading();
            ((WelfarePresenterImpl) presenter).loadSaid(bookId);
            ((WelfarePresenterImpl) presenter).loadPresent(bookId);
        });
        updateCollectIcon();
        // Vertical scrolling is turned off for the comment list so that scrolling is left to the
        // outer scrollview.
        listsaid.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        wordsAdapter = new SayWordsAdapter();
        listsaid.setAdapter(wordsAdapter);
        // Scroll offsets from scrollview come back through onPositionChanged, which drives the bar
        // fade.
        scrollview.setScrollListener(this);
        tags.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagDeleted(int position) {}

            @Override
            public void onTagClick(int position, String text) {
                AppUtils.logEvent("novel_intro_click","tag",text);
                TagBookActivity.start(PresentActivity.this,text,sex);
            }

            @Override
            public void onTagLongClick(int position, String text) {}

            @Override
            public void onTagSelected(int position, String text) {}
        });
    }

    /**
     * Asks AppUtils for shelf membership instead of trusting the current flag, so adds or removals
     * made on other screens show up here.
     */
    public final void updateCollectIcon() {
        collected = AppUtils.isInShelf(bookId);
        collect.setImageResource(collected ? R.mipmap.collect_yes : R.mipmap.collect_no);
    }

    @Override
    public void onPositionChanged(int position) {
        // alpha is the scroll offset divided by 64dp in pixels. If 64dp is 192px, position 96
        // gives 0.5 and 192 gives 1.0, and larger offsets give values above 1 that are passed on
        // as they are.
        float alpha=position/(1f*AppUtils.dpToPx(64));
        setBarAlpha(alpha);
    }

    /**
     * 1.收藏
     * 2.立即阅读
     * 3.建议反馈
     * 4.关闭界面
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.collect://收藏
                if (book != null) {
                    // The "cs" value records the action about to happen: "rm" when the book is
                    // already collected, "add" otherwise.
                    AppUtils.logEvent("novel_intro_favor","novel_id",book._id,"novel_name", book.bkName, "cs", collected? "rm" : "add");
                    if (collected) {//取消收藏
                        // The server is told to delete before the flag and the local shelf change.
                        updateFavorite(book, true);
                        collected = false;
                        AppUtils.removeFromShelf(book);
                        AppUtils.showToast(R.string.successfulltodelete);
                    }
                    else {
                        // If the shelf already holds more than 100 books, the add is refused.
                        // collected stays false and the return skips the server update, the icon
                        // refresh and the event below.
                        if (AppUtils.getShelfCount() > 100){
                            AppUtils.showToast(R.string.lessonehand);
                            return;
                        }
                        updateFavorite(book, false);
                        collected = true;
                        AppUtils.saveBook(book);
                        AppUtils.showToast(R.string.successfultoadd);
                    }
                    // After either an add or a removal, the icon is re-read from the shelf and a
                    // ChapterEvent is posted on EventBus.
                    updateCollectIcon();
                    EventBus.getDefault().post(new ChapterEvent());
                }
            break;
            case R.id.pleaseread:
                if (book != null) {
                    ActivityTracker tracker = ActivityTracker.getInstance();
                    // Every tracked SuperActivity still alive is finished before the reader opens.
                    // An entry whose referent is gone yields null, which fails the instanceof test
                    // and is skipped.
                    for (int i = 0; i < tracker.activities.size(); i++) {
                        Activity activity = tracker.activities.get(i).get();
                        if (activity instanceof SuperActivity)
                            activity.finish();
                    }
                    AppUtils.logEvent("novel_intro_read", "novel_id", book._id,"novel_name", book.bkName);
                    SuperActivity.launch(PresentActivity.this,book);
                }
            /*立即阅读*/
            break;
            // Both back buttons only close the page.
            case R.id.back:
            case R.id.backBlack:
                finish();
                break;
            case R.id.backFeedback:
            case R.id.feedback://建议反馈
                AppUtils.logEvent("novel_intro_click","report","report");
                // bookName is still null here if the details have not loaded yet.
                FeedbackActivity.start(this,bookName,bookId, "0", true);
                break;
        }
    }

    @Override
    public WelfarePresenterImpl createPresenter() {
        return new WelfarePresenterImpl();
    }

    @Override
    public void showPresent(BookPresent present) {
        /*书籍展示位置*/
        if (present == null || present.data == null || !present.ok) {
            setBarAlpha(1);
        /*没有数据*/
            loading.showEmpty(getString(R.string.keepingnow));
            return;
        }
        book = present.data;
        // Reconciliation runs only when the book has an id and a local row already exists, since
        // unique() gives null when no row matches.
        if(this.book != null && !TextUtils.isEmpty(this.book._id)) {
            NewUserBook ub = DatabaseManager.getDaoSession().newUserBookDao.queryBuilder().where(NewUserBookDao.Properties._id.eq(this.book._id)).build().unique();
            if(ub != null){
                //更新当前小说最近阅读章节和时间
                ub.lastChapter = this.book.lastSection;
                ////如果当前item标志需要有更新进度
                if (DateUtils.isEarlier(ub.lastTime, this.book.lastTime)) {
                    this.book.hasUp = true;
                    ub.hasUp = true;
                }
                //如果首次时间有变动，清除小说缓存
                if(DateUtils.isEarlier(ub.firstTime, this.book.firstTime)){
                    int realSize = ub.realSize;
                    int chapterCount = realSize == 0 ? ub.sectionNo : realSize;
                    if (chapterCount > this.book.sectionNo) {
                        ub.setCurrChar(0);
                        this.book.setCurrChar(0);
                    }
                    ub.canCleanCache  = true;
                    this.book.canCleanCache = true;
                }
                //本地章节数大于服务器章节数时,异步处理缓存
                int currSize = ub.realSize;
                int currChapter = currSize == 0 ? ub.sectionNo : currSize;
                if (currChapter > this.book.sectionNo) {
                    AsyncTask.execute(new CacheClearTask(ub));
                }

                // Empty server times do not overwrite the stored ones, but sectionNo is always
                // overwritten before the row is written back.
                if(!TextUtils.isEmpty(this.book.lastTime)){
                    ub.lastTime = this.book.lastTime;
                }
                if(!TextUtils.isEmpty(this.book.firstTime)) {
                    ub.firstTime = this.book.firstTime;
                }
                ub.sectionNo = this.book.sectionNo;
                //更新数据数据库
                DatabaseManager.getDaoSession().newUserBookDao.insertOrReplace(ub);
            }

        }
        bookName=book.bkName;
        // The cover is loaded twice: loadCover feeds the blurred background, and
        // AppUtils.loadImage fills the cover view itself.
        loadCover(book.bkImg);
        AppUtils.loadImage(book.bkImg,cover);
        titleTop.setText(book.bkName);
        bookTitle.setText(book.bkName);
        bookWriteBy.setText(book.bkAuthor);
        // A writed value of 0 picks infinish, and any other value picks inupdate.
        String completeStatus= getString(book.writed == 0 ? R.string.infinish : R.string.inupdate);
        finishing.setText(completeStatus);
        largetype.setText(book.larSort);
        largetype.setVisibility(TextUtils.isEmpty(book.larSort)?View.GONE:View.VISIBLE);
        smalltype.setText(book.minSort);
        smalltype.setVisibility(TextUtils.isEmpty(book.minSort)?View.GONE:View.VISIBLE);
        followpersons.setText(AppUtils.formatCount(book.amount));
        wordscount.setText(AppUtils.formatCount(book.textNo));
        givesocre.setText(AppUtils.formatIndex(book.bkIndex));
        simpleintrduce.setText(book.bkIntro);
        StyledLabel lastChapterText=new StyledLabel(getString(R.string.lastchapter));
        lastChapterText.append(book.lastSection,new ForegroundColorSpan(getResources().getColor(R.color.none666666)));
        lastchapter.setText(lastChapterText);
        StyledLabel lastTimeText=new StyledLabel(getString(R.string.lasttime));
        lastTimeText.append(book.lastTime,new ForegroundColorSpan(getResources().getColor(R.color.none666666)));
        updatetime.setText(lastTimeText);
        // A null label list leaves the tag container as it was. An empty list, or one holding only
        // empty strings, hides it. Otherwise at most the first 10 non-empty tags are shown, so 15
        // non-empty labels show the first 10.
        tagNames.clear();
        List<String> labels = book.label;
        if(labels!=null){
            tagNames.addAll(labels);
            int len = tagNames.size();
            if(len==0){
                tags.setVisibility(View.GONE);
            }else{
                List<String> filter= new ArrayList<String>();
                for(int i=0;i<len;i++){
                    String tag = tagNames.get(i);
                    if(!TextUtils.isEmpty(tag)) {
                        filter.add(tag);
                    }
                }
                int fLen = filter.size();
                if(fLen==0){
                    tags.setVisibility(View.GONE);
                }else{
                    // subList gives a view of filter's first 10 entries.
                    List<String> showTags=fLen >=10?filter.subList(0,10):filter;
                    tags.setTags(showTags);
                }
            }
        }
        if("m".equals(book.actor)) {
            sex = 0;
            perplesex.setImageResource(R.mipmap.presentboy);
        } else {
            sex = 1;
            perplesex.setImageResource(R.mipmap.presentgirl);
        }
        // Once content is filled, the bar is reset to transparent and then follows scrolling.
        setBarAlpha(0);
        loading.showContent();
        AppUtils.logEvent("novel_intro_show","novel_id",book._id,"novel_name", book.bkName);
    }

    public void loadCover(String imgUrl){
        // Glide is bound to the application instance, not this activity. Only a successful load
        // reaches setCoverBlur, and onLoadCleared does nothing.
        Glide.with(RootApp.instance)
                .asBitmap()
                .load(imgUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        setCoverBlur(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

    }

    @Override
    public void showPresentError() {
        setBarAlpha(1);
        // With no network the no-network state is shown, otherwise the generic error state, and in
        // both cases the bar stays opaque.
        if (AppUtils.isNetworkAvailable()) {
            loading.showError();
        } else {
            loading.showNoNetwork();
        }
    }

    /**
     * [模糊处理bitmap,设置到ImageView中]
     */
    public void setCoverBlur(Bitmap bitmap) {
        // Without a bitmap, the default image is blurred with the same radius of 10 and shown
        // instead.
        if (bitmap == null) {
            Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.defaultimg);
            Bitmap newDefaultBitmap = AppUtils.blur(defaultBitmap, 10);
            presenttop.setImageBitmap(newDefaultBitmap);
        } else {
            Bitmap blur = AppUtils.blur(bitmap, 10);
            presenttop.setImageBitmap(blur);
        }
    }

    @Override
    public void showSaid(SaidList saidList) {
        // Hidden first and shown again only for a null or empty list, so repeated calls always
        // leave the right state.
        nonepeoplesaid.setVisibility(View.GONE);
        if(saidList!=null && saidList.data!=null && !saidList.data.isEmpty()) {
            wordsAdapter.setWords(saidList.data);
        } else {
            nonepeoplesaid.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSaidError() {
        nonepeoplesaid.setVisibility(View.VISIBLE);
    }

    /**
     *  @param del true 删除 false 添加
     */
    public void updateFavorite(final NewUserBook book, boolean del) {
        // The single book is wrapped in a list because submitBooks takes a list, and del is passed
        // through unchanged.
        List<NewUserBook> books = new ArrayList<>();
        books.add(book);
        ((WelfarePresenterImpl) presenter).submitBooks(books, del);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads shelf state when the page returns to the foreground.
        updateCollectIcon();
    }

    /**
     * 设置顶部栏透明度
     */
    public final void setBarAlpha(float alpha) {
        // The four views fade together: 0 is fully transparent and 1 is opaque.
        statusbar.setAlpha(alpha);
        bar.setAlpha(alpha);
        backBlack.setAlpha(alpha);
        backFeedback.setAlpha(alpha);
    }
}
