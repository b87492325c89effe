/*
 * Orders NewUserBook entries with pinned books, those with a non-empty topTime, ahead of the rest:
 * two pinned books sort by topTime descending, and two unpinned ones by readTime descending, both
 * as strings.
 */
package app.data;

import android.text.TextUtils;

import com.lanvitro.noenemy.network.bean.NewUserBook;

import java.util.Comparator;

public class BookReadTimeComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        NewUserBook book1 = (NewUserBook) a;
        NewUserBook book2 = (NewUserBook) b;
        int result;
        if (TextUtils.isEmpty(book1.topTime) && TextUtils.isEmpty(book2.topTime)) {
            return book2.readTime.compareTo(book1.readTime);
        } else if (!TextUtils.isEmpty(book1.topTime) && !TextUtils.isEmpty(book2.topTime)) {
            return book2.topTime.compareTo(book1.topTime);
        }
        // Only one book is pinned here; TextUtils.isEmpty treats null and "" alike as unpinned.
        if (!TextUtils.isEmpty(book1.topTime)) {
            result = -1;
        } else {
            result = 1;
        }
        return result;
    }
}
