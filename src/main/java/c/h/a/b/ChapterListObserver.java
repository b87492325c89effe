package c.h.a.b;

import com.lanvitro.noenemy.book.bean.RemoteChapter;
import com.lanvitro.noenemy.book.bean.RemoteChapterList;
import com.lanvitro.noenemy.bookcontent.NetPageLoader;
import com.lanvitro.noenemy.bookcontent.anim.BaseAnimation;
import com.novel.reader.page.PageLoader;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Takes the chapter list the reader fetched because it had none, hands it to the loader's
 * callback and opens the saved chapter and page. A failed fetch shows the error on the page.
 */
public class ChapterListObserver implements Observer<RemoteChapterList> {

    public NetPageLoader loader;

    public ChapterListObserver(NetPageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSubscribe(Disposable d) {
        loader.disposables.add(d);
    }

    @Override
    public void onNext(RemoteChapterList chapterList) {
        List<RemoteChapter> sections = chapterList.data.sections;
        // As NetPageLoader.fetchChapterList does: num becomes the full request path, and each
        // chapter gets the book id and its position.
        for (int i = 0; i < sections.size(); i++) {
            RemoteChapter chapter = sections.get(i);
            chapter.setNum(chapterList.data.sectionApi + chapter.getNum());
            chapter.setId(loader.book._id);
            chapter.setCurrIndex(i);
        }
        loader.callback.onChaptersLoaded(sections);
        loader.ready = true;
        loader.book.realSize = sections.size();
        loader.jumpTo(loader.book.getCurrChar(), loader.book.getCurrPage());
    }

    @Override
    public void onError(Throwable e) {
        if (loader.getChapterState().txtChapter == null) {
            loader.getChapterState().txtChapter = new PageLoader.TxtChapter(loader.currentChapter);
        }
        loader.getChapterState().txtChapter.setStatus(PageLoader.TxtChapter.Status.ERROR);
        loader.getChapterState().txtChapter.errorMsg = e.getMessage();
        if (loader.pageMode != BaseAnimation.Mode.SCROLL) {
            loader.drawCurrentPage();
        } else {
            loader.pageView.refreshScroll(0);
        }
    }

    @Override
    public void onComplete() {
    }
}
