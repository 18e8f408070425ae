/*
 * Turns one book's chapter list into pages for one PageView. refreshChapterList builds the
 * catalogue from the book bean and restores the saved position, openChapter lays out the current
 * chapter from its cached text file, and drawPage paints the result. The position is held in
 * chapterPos and pagePos. Every navigation method moves them and then goes through openChapter or
 * pageChanged, which report to the OnPageChangeListener and invalidate the view. Layout needs both
 * a chapter list and a display size, so a chapter is only laid out once refreshChapterList and
 * prepareDisplay have both run, in either order.
 */
package app.book.core.reader.page;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.hwangjr.rxbus.RxBus;
import com.ixverix.book.model.BookRecordBean;
import com.ixverix.book.model.ChapterContent;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.readbook.view.PageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.book.core.read.bean.ChapterItem;
import app.book.core.reader.db.ReadSettingManager;
import app.book.db.CollBookManager;
import app.book.setting.ReadBgType;
import app.book.util.BookReader;

/**
 * Lays a book's chapters out into pages for its PageView, draws the current page and keeps the
 * reading position. Chapter text is read from the files the chapter download writes; chapters not
 * cached yet are asked for through OnPageChangeListener.requestChapters.
 */
public class PageLoader {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_CATEGORY_EMPTY = 7;
    /** A VIP chapter that is not bought yet: its text is not shown. */
    public static final int STATUS_LOCKED = 8;

    /**
     * Two ideographic spaces, placed in front of each paragraph as its indent.
     */
    private static final String INDENT = "\u3000\u3000";
    private static final int NIGHT_BG_COLOR = 0xFF1C1C1C;
    private static final int NIGHT_TEXT_COLOR = 0xFF8C8C8C;

    private final PageView pageView;
    private CollBookBean collBook;
    private List<ChapterItem> chapters = new ArrayList<>();
    /**
     * Pages of the current chapter. Drawing and page moves within a chapter use them only while
     * status is STATUS_FINISH.
     */
    private List<TxtPage> pages = Collections.emptyList();
    private OnPageChangeListener listener;
    private FrameLayout adContainer;

    /**
     * Decides what drawPage shows. Only STATUS_FINISH draws page text; every other value draws a
     * centred status message.
     */
    private int status = STATUS_LOADING;
    /**
     * Index into chapters. It may be out of range between updates, because openChapter clamps it,
     * and pagePos, to the current list and pages.
     */
    private int chapterPos;
    private int pagePos;
    /**
     * Set by refreshChapterList and cleared by closeBook. While it is false, openChapter and
     * skipToChapter do no layout.
     */
    private boolean chaptersReady;
    /** The first chapter list restores the saved record unless a chapter was asked for before. */
    private boolean positioned;
    /**
     * The chapter whose texts were last asked for. Opening it again (after its download came back)
     * doesn't ask again, so a chapter the server refuses isn't asked for over and over.
     */
    private int requestedFor = -1;

    /**
     * tipPaint draws the header title, the clock and the page count. The other paints draw body
     * lines, title lines and the battery. applyColors sets all four colours.
     */
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint batteryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private int bgColor;
    private boolean nightMode;
    private ReadBgType bgType;
    /**
     * A percentage; drawPage scales the battery fill by it. It stays 100 until updateBattery is
     * called.
     */
    private int batteryLevel = 100;

    /**
     * Pixel sizes. The display fields are the whole view; the visible fields are the area inside
     * the margins that layoutPages fills.
     */
    private int displayWidth;
    private int displayHeight;
    private int visibleWidth;
    private int visibleHeight;
    private final int marginWidth;
    private final int marginHeight;
    /**
     * Set by applyTextSize. An interval is the gap between lines of one paragraph or of the title;
     * para is the gap after the last such line.
     */
    private int textSize;
    private int titleSize;
    private int textInterval;
    private int titleInterval;
    private int textPara;
    private int titlePara;

    /**
     * Colours and text size come from the saved settings before any layout happens.
     */
    public PageLoader(PageView pageView, CollBookBean collBook) {
        this.pageView = pageView;
        this.collBook = collBook;
        ReadSettingManager settings = ReadSettingManager.getInstance();
        marginWidth = dp(16);
        marginHeight = dp(32);
        tipPaint.setTextSize(sp(12));
        titlePaint.setFakeBoldText(true);
        batteryPaint.setStyle(Paint.Style.STROKE);
        nightMode = settings.isNightMode();
        bgType = settings.getReadBgType();
        applyTextSize(settings.getTextSize());
        applyColors();
        // If the view is not measured yet, the PageView calls prepareDisplay later with its size.
        if (pageView.getWidth() > 0 && pageView.getHeight() > 0) {
            prepareDisplay(pageView.getWidth(), pageView.getHeight());
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setAdContainer(FrameLayout adContainer) {
        this.adContainer = adContainer;
    }

    public CollBookBean getCollBook() {
        return collBook;
    }

    public List<ChapterItem> getChapterCategory() {
        return chapters;
    }

    public int getChapterPos() {
        return chapterPos;
    }

    public int getPagePos() {
        return pagePos;
    }

    public int getPageStatus() {
        return status;
    }

    /**
     * Called by the PageView when its size is known or changes.
     */
    public void prepareDisplay(int width, int height) {
        // For example, a 1080x1920 view at density 3 gets margins of 48 and 96 px, leaving a
        // visible area of 984 by 1728.
        displayWidth = width;
        displayHeight = height;
        visibleWidth = width - marginWidth * 2;
        visibleHeight = height - marginHeight * 2;
        // Without a chapter list openChapter would return at once, so the view is only redrawn
        // here.
        if (chaptersReady) {
            openChapter();
        } else {
            pageView.postInvalidate();
        }
    }

    /**
     * Takes the book's chapters (CollBookBean.getChapters) as the catalogue and opens the current
     * chapter; the first time, at the saved reading position.
     */
    public void refreshChapterList() {
        // The catalogue is rebuilt from scratch on every call. A null chapter list gives an empty
        // catalogue, which openChapter shows as STATUS_CATEGORY_EMPTY.
        List<ChapterContent> contents = collBook.getChapters();
        List<ChapterItem> items = new ArrayList<>();
        if (contents != null) {
            for (int i = 0; i < contents.size(); i++) {
                ChapterContent content = contents.get(i);
                ChapterItem item = new ChapterItem();
                item.bookId = String.valueOf(collBook.getId());
                item.name = content.getName();
                item.id = content.getId().intValue();
                // Comparing with Boolean.TRUE makes a null flag count as not VIP.
                item.vip = Boolean.TRUE.equals(content.getIs_vip());
                item.purchased = content.getPurchased();
                // A missing coin is taken as 0. That makes ChapterItem.isFree true, so the chapter
                // is never locked.
                item.coin = content.getCoin() == null ? 0 : content.getCoin();
                // index is 1-based, while the chapter's position in the list is i.
                item.index = i + 1;
                items.add(item);
            }
        }
        chapters = items;
        chaptersReady = true;
        // A new list clears requestedFor, so the current chapter's missing texts are asked for
        // again.
        requestedFor = -1;
        // The flag is set here on the first list, so later refreshes keep the current position
        // rather than the saved one.
        if (!positioned) {
            positioned = true;
            BookRecordBean record = CollBookManager.getInstance().findRecordByBookId(String.valueOf(collBook.getId()));
            if (record != null) {
                // The saved chapter may not fit this list; openChapter clamps it, for example 50
                // becomes 29 when there are 30 chapters.
                chapterPos = record.getChapter();
                pagePos = record.getPagePos();
            }
        }
        // onCategoryFinish is sent before the chapter opens, so the page-count, page and chapter
        // callbacks arrive after it.
        if (listener != null) {
            listener.onCategoryFinish(chapters);
        }
        openChapter();
        if (listener != null) {
            listener.onChapterChange(chapterPos);
        }
    }

    /**
     * Lays out the current chapter from its cached text, or shows it loading (and asks for it)
     * when it is not cached, or locked when it is a VIP chapter not bought.
     */
    public void openChapter() {
        if (!chaptersReady) {
            return;
        }
        if (chapters.isEmpty()) {
            status = STATUS_CATEGORY_EMPTY;
            pages = Collections.emptyList();
            pageView.postInvalidate();
            return;
        }
        // Clamps the position to the list, so a position saved against a longer catalogue opens
        // that catalogue's last chapter.
        chapterPos = Math.max(0, Math.min(chapterPos, chapters.size() - 1));
        ChapterItem chapter = chapters.get(chapterPos);
        // Locked is checked before the cache, so a VIP chapter that has not been bought stays
        // hidden even if its file exists.
        if (chapter.isLocked()) {
            status = STATUS_LOCKED;
            pages = Collections.emptyList();
        } else if (!isCached(chapter) || visibleWidth <= 0 || visibleHeight <= 0) {
            // Without a size yet, prepareDisplay opens the chapter again.
            status = STATUS_LOADING;
            pages = Collections.emptyList();
        } else {
            try {
                // Any read failure leaves no pages and STATUS_ERROR, which drawPage shows as a
                // message.
                pages = layoutPages(chapter.getTitle(), readParagraphs(chapter));
                status = STATUS_FINISH;
            } catch (IOException e) {
                e.printStackTrace();
                pages = Collections.emptyList();
                status = STATUS_ERROR;
            }
        }
        // The page kept from before is clamped to the new layout. For example, Integer.MAX_VALUE
        // from skipToPrePage lands on page 11 of 12. With no pages it is 0.
        pagePos = pages.isEmpty() ? 0 : Math.max(0, Math.min(pagePos, pages.size() - 1));
        // Asks for this chapter and the next, since to is exclusive. A re-layout of the same
        // chapter, such as after a resize or a text size change, does not ask again.
        if (requestedFor != chapterPos) {
            requestedFor = chapterPos;
            requestUncached(chapterPos, chapterPos + 2);
        }
        // The listener gets the page count before the page. Both are sent even when there are no
        // pages, as 0 and 0.
        if (listener != null) {
            listener.onPageCountChange(pages.size());
            listener.onPageChange(pagePos);
        }
        pageView.postInvalidate();
    }

    /**
     * Only the status changes and the pages are kept. drawPage shows the error text because status
     * is no longer STATUS_FINISH, and the next openChapter sets the status again.
     */
    public void chapterError() {
        status = STATUS_ERROR;
        pageView.postInvalidate();
    }

    public boolean skipToPrePage() {
        // Moves within the chapter only while it is laid out. From a loading, locked or failed
        // chapter the move goes straight to the previous chapter.
        if (status == STATUS_FINISH && pagePos > 0) {
            pagePos--;
            pageChanged();
            return true;
        }
        // Returns false at the first chapter so the caller can stop the page turn.
        if (chapterPos <= 0 || chapters.isEmpty()) {
            return false;
        }
        // The previous chapter opens at its last page.
        changeChapter(chapterPos - 1, Integer.MAX_VALUE);
        return true;
    }

    public boolean skipToNextPage() {
        // layoutPages always produces at least one page, so in STATUS_FINISH this stops only at
        // the chapter's last page.
        if (status == STATUS_FINISH && pagePos < pages.size() - 1) {
            pagePos++;
            pageChanged();
            return true;
        }
        // Returns false at the last chapter and sends no ad event.
        if (chapterPos + 1 >= chapters.size()) {
            return false;
        }
        // A chapter break by reading on is where a page ad is due.
        if (adContainer != null && adContainer.getVisibility() != View.VISIBLE) {
            // This RxBus is the imported library bus, not app.book.core.util.RxBus, so subscribers
            // of the latter never see this event. The chapter changes right after the post.
            RxBus.get().post("rxbus_show_read_ad_activity", collBook);
        }
        changeChapter(chapterPos + 1, 0);
        return true;
    }

    public boolean skipToPage(int pos) {
        // Only valid while a chapter is laid out. An out-of-range pos is refused rather than
        // clamped.
        if (status != STATUS_FINISH || pos < 0 || pos >= pages.size()) {
            return false;
        }
        pagePos = pos;
        pageChanged();
        return true;
    }

    public boolean skipPreChapter() {
        if (chapterPos <= 0 || chapters.isEmpty()) {
            return false;
        }
        // Unlike skipToPrePage, this opens the previous chapter at its first page.
        changeChapter(chapterPos - 1, 0);
        return true;
    }

    public boolean skipNextChapter() {
        if (chapterPos + 1 >= chapters.size()) {
            return false;
        }
        changeChapter(chapterPos + 1, 0);
        return true;
    }

    /**
     * Before the chapter list is there, the chapter is only remembered and opened with the list.
     */
    public void skipToChapter(int pos) {
        // Marks the position as chosen, so a first refreshChapterList that comes later keeps it
        // instead of the saved record. pos is not range-checked here; openChapter clamps it.
        positioned = true;
        chapterPos = pos;
        requestedFor = -1;
        pagePos = 0;
        if (!chaptersReady) {
            return;
        }
        openChapter();
        if (listener != null) {
            listener.onChapterChange(chapterPos);
        }
    }

    /**
     * Marks a bought chapter so that it opens as text.
     */
    public void unlockChapter(int pos) {
        // pos must be a valid catalogue index, or get throws. The chapter is not reopened here, so
        // it still shows as locked until openChapter runs again.
        chapters.get(pos).purchased = true;
        // The book bean's chapter is marked too, so a later refreshChapterList, which rebuilds
        // from the bean, keeps it bought.
        List<ChapterContent> contents = collBook.getChapters();
        if (contents != null && pos < contents.size()) {
            contents.get(pos).setPurchased(true);
        }
    }

    public void saveRecord(boolean collected) {
        // Nothing is saved after closeBook, because the catalogue is then empty. The record holds
        // chapter and page indexes, which refreshChapterList reads back and openChapter clamps.
        if (collBook == null || chapters.isEmpty()) {
            return;
        }
        BookRecordBean record = new BookRecordBean();
        record.setBookId(String.valueOf(collBook.getId()));
        record.setChapter(chapterPos);
        record.setPagePos(pagePos);
        CollBookManager.getInstance().saveRecord(record);
        // Only a book in the collection sends the progress event, on the imported library bus.
        if (collected) {
            RxBus.get().post("rxbus_update_book_progress", collBook);
        }
    }

    public void closeBook() {
        // Drops the listener first, so nothing after this reports to the screen. chapterPos,
        // pagePos and collBook are kept.
        listener = null;
        chapters = new ArrayList<>();
        pages = Collections.emptyList();
        chaptersReady = false;
        status = STATUS_LOADING;
    }

    public void setNightMode(boolean nightMode) {
        // Colours do not affect layout, so saving, recolouring the paints and redrawing is enough.
        // The same holds for setBgType.
        this.nightMode = nightMode;
        ReadSettingManager.getInstance().setNightMode(nightMode);
        applyColors();
        pageView.postInvalidate();
    }

    public void setBgType(ReadBgType type) {
        bgType = type;
        ReadSettingManager.getInstance().setReadBgType(type);
        applyColors();
        pageView.postInvalidate();
    }

    /**
     * The text size in sp; the current chapter is laid out again.
     */
    public void setTextSize(int size) {
        // Line and page breaks depend on the paint size, so the chapter is laid out again. The
        // kept pagePos is clamped to the new page count and may now point at other text.
        ReadSettingManager.getInstance().setTextSize(size);
        applyTextSize(size);
        openChapter();
    }

    public void updateBattery(int level) {
        batteryLevel = level;
        pageView.postInvalidate();
    }

    /**
     * Only a redraw is needed, because drawPage formats the current time each time it draws.
     */
    public void updateTime() {
        pageView.postInvalidate();
    }

    /**
     * Draws the current page, or what the chapter's state says instead of it, with the chapter
     * title above and battery, time and page position below.
     */
    public void drawPage(Canvas canvas) {
        // The background is painted first so every state draws over a cleared page. Before
        // prepareDisplay has given a width, nothing else is drawn.
        canvas.drawColor(bgColor);
        if (displayWidth == 0) {
            return;
        }
        Paint.FontMetrics tipMetrics = tipPaint.getFontMetrics();
        boolean hasChapter = chaptersReady && !chapters.isEmpty();
        if (hasChapter) {
            // ascent is negative, so the baseline sits half an ascent below the middle of the top
            // margin. For example, with marginHeight 96 and ascent -34 the baseline is 48 + 17 =
            // 65.
            canvas.drawText(chapters.get(chapterPos).getTitle(), marginWidth,
                    marginHeight / 2f - tipMetrics.ascent / 2, tipPaint);
        }
        if (status == STATUS_FINISH && !pages.isEmpty()) {
            // pagePos is always within pages here, because openChapter and the page moves keep it
            // clamped.
            drawLines(canvas, pages.get(pagePos));
        } else {
            String message = statusMessage();
            float width = textPaint.measureText(message);
            // Centred horizontally, with its baseline at half the view's height.
            canvas.drawText(message, (displayWidth - width) / 2, displayHeight / 2f, textPaint);
        }

        // Mirrors the header: the baseline sits half an ascent below the middle of the bottom
        // margin.
        float tipBaseline = displayHeight - marginHeight / 2f - tipMetrics.ascent / 2;
        float batteryWidth = dp(20);
        float batteryHeight = dp(10);
        float batteryTop = tipBaseline - batteryHeight;
        // First the outline, then a fill inset by 2 px whose width follows batteryLevel. At 50%
        // with a 60 px battery the fill is (60 - 4) * 0.5 = 28 px wide.
        canvas.drawRect(marginWidth, batteryTop, marginWidth + batteryWidth, tipBaseline, batteryPaint);
        batteryPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(marginWidth + 2, batteryTop + 2,
                marginWidth + 2 + (batteryWidth - 4) * batteryLevel / 100f, tipBaseline - 2, batteryPaint);
        // The style is switched back because the next frame draws the outline with this same
        // paint.
        batteryPaint.setStyle(Paint.Style.STROKE);
        String time = timeFormat.format(new Date());
        canvas.drawText(time, marginWidth + batteryWidth + dp(6), tipBaseline, tipPaint);
        if (status == STATUS_FINISH && !pages.isEmpty()) {
            // 1-based and aligned to the right margin, for example page index 2 of 12 shows as
            // 3/12.
            String progress = (pagePos + 1) + "/" + pages.size();
            canvas.drawText(progress, displayWidth - marginWidth - tipPaint.measureText(progress),
                    tipBaseline, tipPaint);
        }
    }

    private void drawLines(Canvas canvas, TxtPage page) {
        // Each baseline moves down by the line's size, and each gap uses the same amounts
        // layoutPages subtracted, so a page drawn here fits the height it was cut for.
        float top = marginHeight;
        for (int i = 0; i < page.lines.size(); i++) {
            String line = page.lines.get(i);
            boolean title = i < page.titleLines;
            top += title ? titleSize : textSize;
            // The trailing "\n" only marks a paragraph's last line for spacing; it is cut off
            // before drawing.
            canvas.drawText(line.endsWith("\n") ? line.substring(0, line.length() - 1) : line,
                    marginWidth, top, title ? titlePaint : textPaint);
            if (title) {
                // The gap after the last title line is titlePara; the gaps between title lines are
                // titleInterval.
                top += i == page.titleLines - 1 ? titlePara : titleInterval;
            } else {
                top += line.endsWith("\n") ? textPara : textInterval;
            }
        }
    }

    /**
     * The locked message includes the current chapter's coin price. STATUS_LOADING and any status
     * not listed show the loading text.
     */
    private String statusMessage() {
        switch (status) {
            case STATUS_ERROR:
                return "加载失败";
            case STATUS_CATEGORY_EMPTY:
                return "目录列表为空";
            case STATUS_LOCKED:
                return "本章为VIP章节，需" + chapters.get(chapterPos).coin + "金币解锁";
            default:
                return "正在拼命加载中...";
        }
    }

    /**
     * Cuts a chapter into pages of the visible size: the title on the first page, then the
     * paragraphs, indented, line by line. The last line of a paragraph ends with "\n".
     */
    private List<TxtPage> layoutPages(String title, List<String> paragraphs) {
        // Always returns at least one page, even with no title and no paragraphs. The title lines
        // are placed only on the first page.
        List<TxtPage> result = new ArrayList<>();
        TxtPage page = new TxtPage();
        // remain counts the pixels still free on the current page.
        float remain = visibleHeight;
        for (String line : breakLines(title == null ? "" : title, titlePaint)) {
            page.lines.add(line);
            page.titleLines++;
            remain -= titleSize + titleInterval;
        }
        // Swaps the last title gap for titlePara. This also runs when the title gave no lines,
        // which then takes about half the title size off the first page.
        remain += titleInterval - titlePara;
        for (String paragraph : paragraphs) {
            // The indent is added before breaking, so it counts toward the first line's width.
            List<String> lines = breakLines(INDENT + paragraph, textPaint);
            for (int i = 0; i < lines.size(); i++) {
                // Checked before each line. For example, with textSize 54 and 40 px left, the line
                // goes to a fresh page with the full visibleHeight.
                if (remain < textSize) {
                    result.add(page);
                    page = new TxtPage();
                    remain = visibleHeight;
                }
                boolean last = i == lines.size() - 1;
                // The "\n" tells drawLines to use the paragraph gap after this line.
                page.lines.add(last ? lines.get(i) + "\n" : lines.get(i));
                remain -= textSize + (last ? textPara : textInterval);
            }
        }
        // The last page is always added, even when it is partly filled or empty.
        result.add(page);
        return result;
    }

    private List<String> breakLines(String text, Paint paint) {
        List<String> lines = new ArrayList<>();
        int start = 0;
        while (start < text.length()) {
            // breakText returns how many characters from start fit in visibleWidth. Taking at
            // least one means the loop still ends when a character is wider than the line or the
            // width is 0. Empty text gives no lines.
            int count = Math.max(1, paint.breakText(text, start, text.length(), true, visibleWidth, null));
            lines.add(text.substring(start, start + count));
            start += count;
        }
        return lines;
    }

    private List<String> readParagraphs(ChapterItem chapter) throws IOException {
        List<String> paragraphs = new ArrayList<>();
        // The file is looked up by book id and chapter title, the same key isCached uses, so the
        // two agree on which file belongs to a chapter.
        File file = BookReader.bookFile(String.valueOf(collBook.getId()), chapter.getTitle());
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each non-blank line of the UTF-8 file becomes one trimmed paragraph; blank lines
                // are dropped.
                line = line.trim();
                if (!line.isEmpty()) {
                    paragraphs.add(line);
                }
            }
        }
        return paragraphs;
    }

    private boolean isCached(ChapterItem chapter) {
        // java.io.File.length() is 0 for a missing file, so a missing file and an empty file both
        // count as not cached.
        return BookReader.bookFile(String.valueOf(collBook.getId()), chapter.getTitle()).length() > 0;
    }

    /**
     * Asks for the chapters from from up to (not including) to that are readable but not cached:
     * the current chapter and the next one, or the whole book (缓存全本).
     */
    public void requestUncached(int from, int to) {
        // to is clamped to the catalogue size, but from is not checked. For example, from 5 to 7
        // with chapter 6 cached checks 5 and 6 and asks only for 5.
        List<ChapterItem> missing = new ArrayList<>();
        for (int i = from; i < Math.min(to, chapters.size()); i++) {
            ChapterItem chapter = chapters.get(i);
            if (!chapter.isLocked() && !isCached(chapter)) {
                missing.add(chapter);
            }
        }
        // Nothing is sent when every chapter in the range is cached, locked or out of range, or
        // when no listener is set.
        if (!missing.isEmpty() && listener != null) {
            listener.requestChapters(missing);
        }
    }

    /**
     * Clearing requestedFor makes the new chapter's texts be asked for even if it was the last one
     * requested. page is clamped by openChapter.
     */
    private void changeChapter(int pos, int page) {
        chapterPos = pos;
        requestedFor = -1;
        pagePos = page;
        openChapter();
        if (listener != null) {
            listener.onChapterChange(chapterPos);
        }
    }

    /**
     * Only the page changes, so the layout is reused and the view is just redrawn.
     */
    private void pageChanged() {
        if (listener != null) {
            listener.onPageChange(pagePos);
        }
        pageView.postInvalidate();
    }

    /**
     * For example, 18 sp at scale 3 gives text 54 px and title 54 + 12 = 66, line gaps 27 and 33,
     * and paragraph gaps 54 and 66. Sizes are truncated to whole pixels.
     */
    private void applyTextSize(int sizeSp) {
        textSize = sp(sizeSp);
        titleSize = textSize + sp(4);
        textInterval = textSize / 2;
        titleInterval = titleSize / 2;
        textPara = textSize;
        titlePara = titleSize;
        textPaint.setTextSize(textSize);
        titlePaint.setTextSize(titleSize);
    }

    private void applyColors() {
        // Night mode overrides the background type's colours but leaves the stored type unchanged.
        int textColor = nightMode ? NIGHT_TEXT_COLOR : bgType.getTextColor();
        bgColor = nightMode ? NIGHT_BG_COLOR : bgType.getBgColor();
        textPaint.setColor(textColor);
        titlePaint.setColor(textColor);
        tipPaint.setColor(textColor);
        batteryPaint.setColor(textColor);
    }

    private int dp(int value) {
        // Truncates toward zero, for example 16 dp at density 2.625 gives 42 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics());
    }

    private int sp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, metrics());
    }

    private DisplayMetrics metrics() {
        return pageView.getContext().getResources().getDisplayMetrics();
    }

    /**
     * titleLines counts the leading entries of lines that drawLines paints with the title paint
     * and title spacing.
     */
    private static class TxtPage {
        final List<String> lines = new ArrayList<>();
        int titleLines;
    }

    /**
     * Every callback is optional in effect: each call is skipped while no listener is set, and
     * closeBook removes it.
     */
    public interface OnPageChangeListener {
        void onCategoryFinish(List<ChapterItem> chapters);

        void onPageCountChange(int count);

        void onPageChange(int pos);

        void requestChapters(List<ChapterItem> chapters);

        void onChapterChange(int pos);
    }
}
