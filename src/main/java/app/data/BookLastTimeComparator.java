/*
 * Sorts NewUserBook entries so pinned books, those with a non-empty topTime, come first, newest
 * topTime leading; unpinned books follow, newest lastTime leading, both by descending string
 * comparison.
 */
package app.data;

import android.text.TextUtils;

import com.lanvitro.noenemy.network.bean.NewUserBook;

import java.util.Comparator;

public class BookLastTimeComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        NewUserBook book1 = (NewUserBook) a;
        NewUserBook book2 = (NewUserBook) b;
        int result;
        if (TextUtils.isEmpty(book1.topTime) && TextUtils.isEmpty(book2.topTime)) {
            //默认降序排列
            return book2.lastTime.compareTo(book1.lastTime);
        } else if (!TextUtils.isEmpty(book1.topTime) && !TextUtils.isEmpty(book2.topTime)) {
            return book2.topTime.compareTo(book1.topTime);
        }
        // Exactly one book is pinned at this point, so returning -1 for a pinned book1 places it
        // first.
        if (!TextUtils.isEmpty(book1.topTime)) {
            result = -1;
        } else {
            result = 1;
        }

        return result;
    }
}
