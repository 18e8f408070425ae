/*
 * Checks that CollBookManager writes books, chapters, reading records and chapter files, and finds
 * them again on a fresh database read. Each test saves through the singleton manager, clears the
 * DAO session's cached entities, then reads. That way the results come from the database rather
 * than from objects still held in memory.
 */
package app.book.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixverix.book.model.BookRecordBean;
import com.ixverix.book.model.ChapterContent;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.model.dao.ChapterContentDao;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.book.util.BookReader;
import d.t.a.reader.AppPaths;

@RunWith(RobolectricTestRunner.class)
public class CollBookManagerTest {
    // The database outlives a test (CollBookManager is a singleton): each test keeps to its own ids.
    private final CollBookManager manager = CollBookManager.getInstance();

    /**
     * Each book gets two chapters, with ids id*10+1 and id*10+2, so book 104 has 1041 and 1042.
     * The second chapter is VIP at 20 coins.
     */
    private static CollBookBean book(long id, String lastRead) {
        CollBookBean book = new CollBookBean();
        book.setId(id);
        book.setName("Book " + id);
        book.setLastRead(lastRead);
        book.setIsColleced(true);
        book.setChapters(Arrays.asList(
                new ChapterContent(id * 10 + 1, id, "Chapter 1", 1000, false, 1, 0, null, false),
                new ChapterContent(id * 10 + 2, id, "Chapter 2", 1200, true, 2, 20, null, false)));
        return book;
    }

    @Test
    public void shelfComesBackNewestReadFirstWithChapters() {
        manager.saveCollBook(book(101, "2024-05-01 09:00:00"));
        manager.saveCollBook(book(102, "2024-05-03 08:00:00"));
        manager.saveCollBook(book(103, "2024-05-02 23:59:59"));
        // Without clearing, the session would hand back the very objects just saved.
        manager.getDaoSession().clear();
        List<Long> ids = new ArrayList<>();
        for (CollBookBean b : manager.findCollBooksByLastRead()) {
            // Books saved elsewhere share the database, so only these three ids are kept.
            if (b.getId() > 100 && b.getId() < 104) {
                ids.add(b.getId());
            }
        }
        // The lastRead strings order as times, newest first: 102, then 103 late on the day before,
        // then 101.
        assertEquals(Arrays.asList(102L, 103L, 101L), ids);
        List<ChapterContent> chapters = manager.getBookChapters("103").blockingGet();
        assertEquals(2, chapters.size());
        assertEquals(Integer.valueOf(20), chapters.get(1).getCoin());
    }

    @Test
    public void aBooksChaptersComeThroughItsRelation() {
        manager.saveCollBook(book(107, "2024-05-04 09:00:00"));
        manager.getDaoSession().clear();
        ChapterContentDao chapters = manager.getDaoSession().getChapterContentDao();
        // Chapters keyed by book id 107 are found both as the collected book's chapters and as the
        // history book's.
        assertEquals(2, chapters._queryCollBookBean_Chapters(107L).size());
        assertEquals(2, chapters._queryHistoryBookBean_Chapters(107L).size());
    }

    @Test
    public void readingRecordIsFoundByBookId() {
        manager.saveRecord(new BookRecordBean("105", 2, 7));
        manager.saveRecord(new BookRecordBean("106", 9, 9));
        // A second record for 105 replaces the first, so the lookup gives chapter 3, page 1.
        manager.saveRecord(new BookRecordBean("105", 3, 1));
        manager.getDaoSession().clear();
        BookRecordBean record = manager.findRecordByBookId("105");
        assertEquals(3, record.getChapter());
        assertEquals(1, record.getPagePos());
    }

    @Test
    public void chapterTextIsWrittenToItsFile() throws Exception {
        manager.writeFile("108", "Chapter 1", "old text");
        // Writing the same chapter again overwrites it, so only the second text is left.
        manager.writeFile("108", "Chapter 1", "It was a quiet night.");
        assertEquals("It was a quiet night.",
                new String(Files.readAllBytes(BookReader.bookFile("108", "Chapter 1").toPath())));
    }

    @Test
    public void removedBookTakesItsChaptersRecordAndFiles() {
        CollBookBean book = book(104, "2024-05-01 09:00:00");
        manager.saveCollBook(book);
        manager.saveRecord(new BookRecordBean("104", 1, 0));
        manager.writeFile("104", "Chapter 1", "text");
        // Removes the cached files first and waits for that, then deletes the book. The checks
        // cover its row, chapters, record and folder under BOOK_DIR.
        manager.removeBookCache(book).blockingGet();
        manager.deleteBook(book);
        manager.getDaoSession().clear();
        assertNull(manager.findCollBook("104"));
        assertTrue(manager.findChapters("104").isEmpty());
        assertNull(manager.findRecordByBookId("104"));
        assertFalse(new File(AppPaths.BOOK_DIR + "104").exists());
    }
}
