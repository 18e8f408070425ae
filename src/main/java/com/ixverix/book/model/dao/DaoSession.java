package com.ixverix.book.model.dao;

import com.ixverix.book.model.BookRecordBean;
import com.ixverix.book.model.ChapterContent;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.model.HistoryBookBean;
import com.ixverix.book.model.Intro;
import com.ixverix.book.model.LastChapterEntity;

import java.util.Map;

import n.c.a.c_2;
import n.c.a.o.d_2;
import n.c.a.p.a_2;

/**
 * Holds one DAO per entity, each built on this session's own config copy.
 */
public class DaoSession extends c_2 {

    private final a_2 bookRecordBeanDaoConfig;
    private final a_2 chapterContentDaoConfig;
    private final a_2 collBookBeanDaoConfig;
    private final a_2 historyBookBeanDaoConfig;
    private final a_2 introDaoConfig;
    private final a_2 lastChapterEntityDaoConfig;

    private final BookRecordBeanDao bookRecordBeanDao;
    private final ChapterContentDao chapterContentDao;
    private final CollBookBeanDao collBookBeanDao;
    private final HistoryBookBeanDao historyBookBeanDao;
    private final IntroDao introDao;
    private final LastChapterEntityDao lastChapterEntityDao;

    public DaoSession(n.c.a.m.a_2 db, d_2 type, Map<Class<? extends n.c.a.a_2<?, ?>>, a_2> 
            daoConfigMap) {
        super(db);

        // The config is cloned before e(type) is applied, so the call acts on this session's copy
        // rather than on the shared map entry used by other sessions.
        bookRecordBeanDaoConfig = daoConfigMap.get(BookRecordBeanDao.class).clone();
        bookRecordBeanDaoConfig.e(type);

        chapterContentDaoConfig = daoConfigMap.get(ChapterContentDao.class).clone();
        chapterContentDaoConfig.e(type);

        collBookBeanDaoConfig = daoConfigMap.get(CollBookBeanDao.class).clone();
        collBookBeanDaoConfig.e(type);

        historyBookBeanDaoConfig = daoConfigMap.get(HistoryBookBeanDao.class).clone();
        historyBookBeanDaoConfig.e(type);

        introDaoConfig = daoConfigMap.get(IntroDao.class).clone();
        introDaoConfig.e(type);

        lastChapterEntityDaoConfig = daoConfigMap.get(LastChapterEntityDao.class).clone();
        lastChapterEntityDaoConfig.e(type);

        // Each DAO receives this session. CollBookBeanDao only reaches IntroDao later, through
        // getIntroDao, so creating introDao after it is fine.
        bookRecordBeanDao = new BookRecordBeanDao(bookRecordBeanDaoConfig, this);
        chapterContentDao = new ChapterContentDao(chapterContentDaoConfig, this);
        collBookBeanDao = new CollBookBeanDao(collBookBeanDaoConfig, this);
        historyBookBeanDao = new HistoryBookBeanDao(historyBookBeanDaoConfig, this);
        introDao = new IntroDao(introDaoConfig, this);
        lastChapterEntityDao = new LastChapterEntityDao(lastChapterEntityDaoConfig, this);

        // Registers each entity class with its DAO so the base session can find the DAO for a
        // given entity.
        registerDao(BookRecordBean.class, bookRecordBeanDao);
        registerDao(ChapterContent.class, chapterContentDao);
        registerDao(CollBookBean.class, collBookBeanDao);
        registerDao(HistoryBookBean.class, historyBookBeanDao);
        registerDao(Intro.class, introDao);
        registerDao(LastChapterEntity.class, lastChapterEntityDao);
    }
    
    /** Clears the identity scope of every DAO config. */
    public void clear() {
        // Only this session's cloned configs are affected; other sessions keep theirs.
        bookRecordBeanDaoConfig.b();
        chapterContentDaoConfig.b();
        collBookBeanDaoConfig.b();
        historyBookBeanDaoConfig.b();
        introDaoConfig.b();
        lastChapterEntityDaoConfig.b();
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

    public IntroDao getIntroDao() {
        return introDao;
    }

    public LastChapterEntityDao getLastChapterEntityDao() {
        return lastChapterEntityDao;
    }

}
