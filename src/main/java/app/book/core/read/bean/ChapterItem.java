package app.book.core.read.bean;

/**
 * One chapter of a book as the catalogue, the reader and the chapter download see it.
 */
public class ChapterItem {
    public String bookId;
    public String name;
    public int id;
    public boolean vip;
    public boolean purchased;
    public long coin;
    /**
     * 1-based position in the book.
     */
    public long index;

    /**
     * A chapter costs nothing to open once bought or when it has no price.
     */
    public boolean isFree() {
        return purchased || coin <= 0;
    }

    /**
     * A VIP chapter that still costs: its text is not shown until it is bought.
     */
    public boolean isLocked() {
        return vip && !isFree();
    }

    public boolean isBought() {
        return purchased;
    }

    public String getBookId() {
        return bookId;
    }

    public int getChapterId() {
        return id;
    }

    public String getTitle() {
        return name;
    }

    public void setTitle(String title) {
        this.name = title;
    }
}
