/*
 * Holds, for one session, a config copy and a DAO for each of the six entity types, and registers
 * each DAO under its entity class. Every DAO receives this session, so one DAO can reach the
 * others through the getters, as CollBookBeanDao does with getIntroDao for its joined reads. The
 * identity scope chosen at construction lives in these config copies, and clear empties them all.
 */
package com.ixverix.book.model.dao;

import com.ixverix.book.model.BookRecordBean;
import com.ixverix.book.model.ChapterContent;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.model.HistoryBookBean;
import com.ixverix.book.model.Intro;
import com.ixverix.book.model.LastChapterEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies made in the constructor; each holds the identity scope for its DAO.
     */
    private final DaoConfig bookRecordBeanDaoConfig;
    private final DaoConfig chapterContentDaoConfig;
    private final DaoConfig collBookBeanDaoConfig;
    private final DaoConfig historyBookBeanDaoConfig;
    private final DaoConfig introDaoConfig;
    private final DaoConfig lastChapterEntityDaoConfig;

    /**
     * Created once per session, so each getter returns the same instance for the life of the
     * session.
     */
    private final BookRecordBeanDao bookRecordBeanDao;
    private final ChapterContentDao chapterContentDao;
    private final CollBookBeanDao collBookBeanDao;
    private final HistoryBookBeanDao historyBookBeanDao;
    private final IntroDao introDao;
    private final LastChapterEntityDao lastChapterEntityDao;

    /**
     * daoConfigMap must hold all six DAO classes, as DaoMaster's constructor registers them; a
     * missing class makes get return null, and the clone call then throws.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> 
            daoConfigMap) {
        super(db);

        // The config is cloned before initIdentityScope(type) is applied, so the call acts on this session's copy
        // rather than on the shared map entry used by other sessions.
        bookRecordBeanDaoConfig = daoConfigMap.get(BookRecordBeanDao.class).clone();
        bookRecordBeanDaoConfig.initIdentityScope(type);

        chapterContentDaoConfig = daoConfigMap.get(ChapterContentDao.class).clone();
        chapterContentDaoConfig.initIdentityScope(type);

        collBookBeanDaoConfig = daoConfigMap.get(CollBookBeanDao.class).clone();
        collBookBeanDaoConfig.initIdentityScope(type);

        historyBookBeanDaoConfig = daoConfigMap.get(HistoryBookBeanDao.class).clone();
        historyBookBeanDaoConfig.initIdentityScope(type);

        introDaoConfig = daoConfigMap.get(IntroDao.class).clone();
        introDaoConfig.initIdentityScope(type);

        lastChapterEntityDaoConfig = daoConfigMap.get(LastChapterEntityDao.class).clone();
        lastChapterEntityDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope. Each DAO receives this
        // session, so it can use the getters below.
        bookRecordBeanDao = new BookRecordBeanDao(bookRecordBeanDaoConfig, this);
        chapterContentDao = new ChapterContentDao(chapterContentDaoConfig, this);
        collBookBeanDao = new CollBookBeanDao(collBookBeanDaoConfig, this);
        historyBookBeanDao = new HistoryBookBeanDao(historyBookBeanDaoConfig, this);
        introDao = new IntroDao(introDaoConfig, this);
        lastChapterEntityDao = new LastChapterEntityDao(lastChapterEntityDaoConfig, this);

        // Maps each entity class to its DAO, so the session's generic entity methods pick the DAO
        // from the object's class.
        registerDao(BookRecordBean.class, bookRecordBeanDao);
        registerDao(ChapterContent.class, chapterContentDao);
        registerDao(CollBookBean.class, collBookBeanDao);
        registerDao(HistoryBookBean.class, historyBookBeanDao);
        registerDao(Intro.class, introDao);
        registerDao(LastChapterEntity.class, lastChapterEntityDao);
    }
    
    /** Clears the identity scope of every DAO config. */
    public void clear() {
        // Drops the cached entities, so later loads read rows from the database again; the stored
        // rows are not touched.
        bookRecordBeanDaoConfig.clearIdentityScope();
        chapterContentDaoConfig.clearIdentityScope();
        collBookBeanDaoConfig.clearIdentityScope();
        historyBookBeanDaoConfig.clearIdentityScope();
        introDaoConfig.clearIdentityScope();
        lastChapterEntityDaoConfig.clearIdentityScope();
    }

    public BookRecordBeanDao getBookRecordBeanDao() {
        return bookRecordBeanDao;
    }

    public ChapterContentDao getChapterContentDao() {
        return chapterContentDao;
    }

    public CollBookBeanDao getCollBookBeanDao() {
        return collBookBeanDao;
    }

    public HistoryBookBeanDao getHistoryBookBeanDao() {
        return historyBookBeanDao;
    }

    /**
     * CollBookBeanDao uses this DAO's column list to build and read its joined Intro query.
     */
    public IntroDao getIntroDao() {
        return introDao;
    }

    public LastChapterEntityDao getLastChapterEntityDao() {
        return lastChapterEntityDao;
    }

}
