/*
 * Builds one greenDAO session holding a DAO for each of the three entities. Each DAO gets its own
 * copy of the configuration registered by DaoMaster, set to this session's identity scope, so
 * entity caches are not shared between sessions. The DAOs are then registered by entity class for
 * the session's generic calls.
 */
package app.database;

import com.lanvitro.noenemy.book.bean.RemoteChapter;
import com.lanvitro.noenemy.book.bean.RemoteChapterContent;
import com.lanvitro.noenemy.dao.NewUserBookDao;
import com.lanvitro.noenemy.dao.RemoteChapterContentDao;
import com.lanvitro.noenemy.dao.RemoteChapterDao;
import com.lanvitro.noenemy.network.bean.NewUserBook;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    public final DaoConfig remoteChapterConfig;
    public final DaoConfig remoteChapterContentConfig;
    public final DaoConfig newUserBookConfig;

    public final RemoteChapterDao remoteChapterDao;
    public final RemoteChapterContentDao remoteChapterContentDao;
    public final NewUserBookDao newUserBookDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The map must hold all three DAO classes, as DaoMaster's constructor ensures; a missing
        // one causes a NullPointerException here.
        remoteChapterConfig = daoConfigMap.get(RemoteChapterDao.class).clone();
        remoteChapterConfig.initIdentityScope(type);

        remoteChapterContentConfig = daoConfigMap.get(RemoteChapterContentDao.class).clone();
        remoteChapterContentConfig.initIdentityScope(type);

        newUserBookConfig = daoConfigMap.get(NewUserBookDao.class).clone();
        newUserBookConfig.initIdentityScope(type);

        // The DAOs are created only after their configurations have an identity scope.
        remoteChapterDao = new RemoteChapterDao(remoteChapterConfig, this);
        remoteChapterContentDao = new RemoteChapterContentDao(remoteChapterContentConfig, this);
        newUserBookDao = new NewUserBookDao(newUserBookConfig, this);

        // Maps each entity class to its DAO so the session's generic insert, update and load
        // methods can find it.
        registerDao(RemoteChapter.class, remoteChapterDao);
        registerDao(RemoteChapterContent.class, remoteChapterContentDao);
        registerDao(NewUserBook.class, newUserBookDao);
    }
}
