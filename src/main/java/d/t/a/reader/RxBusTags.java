/*
 * Holds the string tags used to post events to RxBus and subscribe to them. A poster and its
 * subscribers must use the same constant for an event to be delivered. Each value is distinct, so
 * no two events share a tag.
 */
package d.t.a.reader;

public class RxBusTags {

    /**
     * Posted by BookShelfManager after a book is saved to the shelf, with that book as the
     * payload.
     */
    public final static String ADD_BOOK = "rxbus_add_book";
    // 移除书籍
    public final static String REMOVE_BOOK = "rxbus_remove_book";
    // 更新书籍阅读进度
    public final static String UPDATE_BOOK_PROGRESS = "rxbus_update_book_progress";

    // 登录成功
    public final static String LOGIN_SUCCESS = "rxbus_login_success";

    // 性别更新
    public final static String GENDER_UPDATE = "rxbus_gender_update";

    // 推荐更新
    public final static String RECOMMEND_UPDATE = "rxbus_recommend_update";

    // 切换到前台
    public final static String APP_FOREGROUND = "rxbus_app_foreground";

    // 切换到后台
    public final static String APP_BACKGROUND = "rxbus_app_background";

    // 显示阅读界面广告页
    public final static String SHOW_READ_AD_ACTIVITY = "rxbus_show_read_ad_activity";

    // 书架页面显示
    public final static String ON_BOOKSHELF_PAGE_SHOW = "rxbus_on_bookshelf_page_show";

    // 显示关注主题弹窗
    public final static String SHOW_FOLLOW_THEME_DIALOG = "rxbus_show_follow_theme_dialog";

    // 夜间模式切换
    public final static String ON_NIGHT_MODE_CHANGE = "rxbus_on_night_mode_change";

    // 章节解锁
    public final static String ON_CHAPTER_UNLOCKED = "rxbus_on_chapter_unlocked";

    // 个人中心显示
    public final static String ON_PERSONALCENTER_PAGE_SHOW = "rxbus_on_personalcenter_page_show";

    // 福利中心页面显示
    public final static String ON_BENEFIT_PAGE_SHOW = "rxbus_on_benefit_page_show";
}
