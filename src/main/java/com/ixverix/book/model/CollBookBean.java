/*
 * Book record for the collection. It is a greenDAO entity and is also Serializable. Flat columns
 * such as id, name, author and counts sit beside nested objects (first and last chapter, category,
 * sub-category, tags, profile), an Intro and a chapter list. The object only reaches the database
 * after __setDaoSession has bound myDao. From then on, delete, refresh and update hand the object
 * to that DAO; before that, each throws DaoException. The DAO handles are transient, so a copy
 * rebuilt by Java serialization starts detached and needs __setDaoSession again before those three
 * calls.
 */
package com.ixverix.book.model;

import com.ixverix.book.YMApplication;
import com.ixverix.book.model.dao.CollBookBeanDao;
import com.ixverix.book.model.dao.DaoSession;

import app.book.util.StringUtils;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class CollBookBean implements Serializable {
    /*剩余章节和正在缓存的章节*/
    public static final int STATUS_CACHING = 1;
    public static final int STATUS_CACHED = 2;
    public static final int STATUS_UNCACHE = 0;
    /*这是本地书籍的标识*/
    public static final String LOCAL_TAG = "loc_book";
    /**
     * A fixed value lets objects written by Java serialization still read back after compatible
     * edits. Removing or retyping fields still breaks streams written earlier.
     */
    private static final long serialVersionUID = 4870394327000514569L;
    /**
     * Nullable database key. It is null until assigned, and the detached checks below look only at
     * myDao, never at this key.
     */
    private Long id;
    private String name;
    private int category_id;
    private int sub_category_id;
    private int author_id;
    private String author_name;
    private int chapter_count;
    private int word_count;
    /**
     * Boxed Boolean, so it can be null. A caller that unboxes a null here gets a
     * NullPointerException.
     */
    private Boolean is_finished;
    private String book_pic;
    /**
     * None of the nested objects from here down is set by the full constructor. Each stays null
     * until its setter runs.
     */
    private FirstChapter first_chapter;
    private LastChapter last_chapter;
    private Category category;
    private SubCategory sub_category;
    private List<Tags> tags;
    private Profile profile;
    /**
     * Defaults to false, but the full constructor copies whatever Boolean it receives, null
     * included.
     */
    private Boolean isAdd = false;
    /**
     * Starts true for objects made with the no-argument constructor. The full constructor
     * overwrites it with its argument.
     */
    private boolean isUpdate = true;
    private boolean isColleced = false;
    /**
     * Neither constructor takes this flag, so it is false on every new object until setSelect
     * changes it.
     */
    private boolean isSelect = false;
    private String tag;
    private String lastRead;
    /**
     * Public, so it can be written directly as well as through setLocal and setIsLocal. Both
     * setters assign this same field.
     */
    public boolean isLocal = false;
    private Intro intro;
    /**
     * Transient, so Java serialization drops it and a deserialized copy has it null.
     */
    private transient Long intro__resolvedKey;
    /**
     * Neither constructor takes this list. It changes only through setChapters and resetChapters.
     */
    private List<ChapterContent> chapters;

    public Intro getIntro() {
        return intro;
    }

    /**
     * After this call getChapters returns null until setChapters supplies a new list. The method
     * is synchronized on this object.
     */
    public synchronized void resetChapters() {
        chapters = null;
    }

    public void setIntro(Intro intro) {
        this.intro = intro;
    }

    /**
     * Transient like myDao, so Java serialization does not write it.
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient CollBookBeanDao myDao;

    /**
     * Arguments are positional, and their order differs from the field order: isUpdate, isColleced
     * and isLocal come after lastRead. Swapping two of those boolean arguments still compiles.
     * Fields not listed here keep their declared defaults: nested objects, intro and chapters stay
     * null, and isSelect stays false.
     */
    public CollBookBean(Long id, String name, int category_id,
            int sub_category_id, int author_id, String author_name,
            int chapter_count, int word_count, Boolean is_finished,
            String book_pic, Boolean isAdd, String tag, String lastRead,
            boolean isUpdate, boolean isColleced, boolean isLocal) {
        this.id = id;
        this.name = name;
        this.category_id = category_id;
        this.sub_category_id = sub_category_id;
        this.author_id = author_id;
        this.author_name = author_name;
        this.chapter_count = chapter_count;
        this.word_count = word_count;
        this.is_finished = is_finished;
        this.book_pic = book_pic;
        this.isAdd = isAdd;
        this.tag = tag;
        this.lastRead = lastRead;
        this.isUpdate = isUpdate;
        this.isColleced = isColleced;
        this.isLocal = isLocal;
    }

    /**
     * Leaves every field at its declared default: isAdd false, isUpdate true, the other flags
     * false and all object fields null.
     */
    public CollBookBean() {
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, and delete, refresh and update
        // then throw.
        myDao = daoSession != null ? daoSession.getCollBookBeanDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // The check turns a missing session into a DaoException with a clear message instead of a
        // NullPointerException on myDao.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Reloads this object's column values from its stored row through the bound DAO. The same
        // detached check runs first.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Writes this object's current column values back through the bound DAO. The same detached
        // check runs first.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Reads the same field as getIsAdd. Both return the boxed value, which is null if the
     * constructor or a setter stored null.
     */
    public Boolean getAdd() {
        return isAdd;
    }

    public int getAuthor_id() {
        return author_id;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getBook_pic() {
        return book_pic;
    }

    public Category getCategory() {
        return category;
    }

    public int getCategory_id() {
        return category_id;
    }

    public int getChapter_count() {
        return chapter_count;
    }

    public List<ChapterContent> getChapters() {
        return chapters;
    }

    public FirstChapter getFirst_chapter() {
        return first_chapter;
    }

    public Long getId() {
        return this.id;
    }

    public Boolean getIsAdd() {
        return this.isAdd;
    }

    /**
     * Returns the same value as isColleced().
     */
    public boolean getIsColleced() {
        return isColleced;
    }

    /**
     * Reads the public isLocal field, as isLocal() does.
     */
    public boolean getIsLocal() {
        return isLocal;
    }

    public boolean getIsUpdate() {
        return this.isUpdate;
    }

    public Boolean getIs_finished() {
        return is_finished;
    }

    /**
     * Does not return the stored string as is. It passes lastRead and the YMApplication instance
     * to StringUtils.format and returns that result, so the value depends on the application
     * object and can differ from what setLastRead stored.
     */
    public String getLastRead() {
        return StringUtils.format(lastRead, YMApplication.getApplicationInstance());
    }

    public LastChapter getLast_chapter() {
        return last_chapter;
    }

    public String getName() {
        return name;
    }

    public Profile getProfile() {
        return profile;
    }

    public SubCategory getSub_category() {
        return sub_category;
    }

    public int getSub_category_id() {
        return sub_category_id;
    }

    public String getTag() {
        return tag;
    }

    public List<Tags> getTags() {
        return tags;
    }

    public int getWord_count() {
        return word_count;
    }

    public boolean isColleced() {
        return isColleced;
    }

    /**
     * Returns the same boxed field as getIs_finished.
     */
    public Boolean isIs_finished() {
        return is_finished;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public boolean isLocal() {
        return isLocal;
    }

    /**
     * setAdd and setIsAdd both write isAdd.
     */
    public void setAdd(Boolean add) {
        isAdd = add;
    }

    public void setAuthor_id(int author_id) {
        this.author_id = author_id;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public void setBook_pic(String book_pic) {
        this.book_pic = book_pic;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setChapter_count(int chapter_count) {
        this.chapter_count = chapter_count;
    }

    public void setChapters(List<ChapterContent> chapters) {
        this.chapters = chapters;
    }

    public void setColleced(boolean colleced) {
        isColleced = colleced;
    }

    public void setFirst_chapter(FirstChapter first_chapter) {
        this.first_chapter = first_chapter;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsAdd(Boolean isAdd) {
        this.isAdd = isAdd;
    }

    /**
     * setColleced and setIsColleced both write isColleced.
     */
    public void setIsColleced(boolean isColleced) {
        this.isColleced = isColleced;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setIs_finished(Boolean is_finished) {
        this.is_finished = is_finished;
    }

    public void setLastRead(String lastRead) {
        this.lastRead = lastRead;
    }

    public void setLast_chapter(LastChapter last_chapter) {
        this.last_chapter = last_chapter;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSub_category(SubCategory sub_category) {
        this.sub_category = sub_category;
    }

    public void setSub_category_id(int sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTags(List<Tags> tags) {
        this.tags = tags;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public void setWord_count(int word_count) {
        this.word_count = word_count;
    }

    /**
     * Last-chapter summary. Its word count is a nullable Long, unlike the book's int counts, which
     * default to 0.
     */
    public static class LastChapter implements Serializable {
        private static final long serialVersionUID = 1946298571888811875L;
        private String name;
        private Long word_count;

        public String getName() {
            return name;
        }

        public Long getWord_count() {
            return word_count;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setWord_count(Long word_count) {
            this.word_count = word_count;
        }
    }

    /**
     * First-chapter data including its text. The int fields read 0 when no value was ever set.
     */
    public static class FirstChapter implements Serializable {
        private static final long serialVersionUID = -930204843993477683L;
        private int book_id;
        private String content;
        private int id;
        private String name;

        public int getBook_id() {
            return book_id;
        }

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Category whose boxed id and parent_id may both be null.
     */
    public static class Category implements Serializable {
        private static final long serialVersionUID = 505701901092763531L;
        private Integer id;
        private String name;
        private Integer parent_id;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Integer getParent_id() {
            return parent_id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParent_id(Integer parent_id) {
            this.parent_id = parent_id;
        }
    }

    /**
     * Same shape as Category but a separate type, so one cannot be assigned to the other.
     */
    public static class SubCategory implements Serializable {
        private static final long serialVersionUID = 6358129145295674053L;
        private Integer id;
        private String name;
        private Integer parent_id;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Integer getParent_id() {
            return parent_id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParent_id(Integer parent_id) {
            this.parent_id = parent_id;
        }
    }

    /**
     * Tag entry that pairs the tag text with a Pivot.
     */
    public static class Tags implements Serializable {
        private static final long serialVersionUID = 6049165452219836911L;
        private Pivot pivot;
        private String tag;

        public Pivot getPivot() {
            return pivot;
        }

        public String getTag() {
            return tag;
        }

        public void setPivot(Pivot pivot) {
            this.pivot = pivot;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        /**
         * Links a book id to a tag id. Both ids are boxed and nullable.
         */
        public static class Pivot implements Serializable {
            private static final long serialVersionUID = 2811148382847503874L;
            private Integer book_id;
            private Integer tag_id;

            public Integer getBook_id() {
                return book_id;
            }

            public Integer getTag_id() {
                return tag_id;
            }

            public void setBook_id(Integer book_id) {
                this.book_id = book_id;
            }

            public void setTag_id(Integer tag_id) {
                this.tag_id = tag_id;
            }
        }
    }

    /**
     * Fields are public, so they can be read directly or through the getters. The two Long totals
     * can be null, while score and the two flags default to 0 and false.
     */
    public static class Profile implements Serializable {
        private static final long serialVersionUID = -1369086884244893076L;
        public boolean is_limited_time_free;
        public boolean is_sale;
        public int score;
        public Long total_bookshelf_count;
        public Long total_read_count;

        public int getScore() {
            return score;
        }

        public Long getTotal_bookshelf_count() {
            return total_bookshelf_count;
        }

        public Long getTotal_read_count() {
            return total_read_count;
        }

        public boolean isIs_limited_time_free() {
            return is_limited_time_free;
        }

        public boolean isIs_sale() {
            return is_sale;
        }

        public void setIs_limited_time_free(boolean is_limited_time_free) {
            this.is_limited_time_free = is_limited_time_free;
        }

        public void setIs_sale(boolean is_sale) {
            this.is_sale = is_sale;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setTotal_bookshelf_count(Long total_bookshelf_count) {
            this.total_bookshelf_count = total_bookshelf_count;
        }

        public void setTotal_read_count(Long total_read_count) {
            this.total_read_count = total_read_count;
        }
    }
}
