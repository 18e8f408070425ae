/*
 * Holds the store's head in two lists. Banner entries each point at a book, a web address or a
 * topic. Recommended books are each wrapped in an info object.
 */
package com.ixverix.book.model;

import java.util.List;

/**
 * The book store's head: the banner pictures and the recommended books.
 */
public class BannerEntity extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<Banners> banners;
        private List<RecommendBook> recommend_books;

        public List<Banners> getBanners() {
            return banners;
        }

        public List<RecommendBook> getRecommend_books() {
            return recommend_books;
        }

        /**
         * One banner picture; type "book" opens book_id, "url" opens url, "topic" opens topic.
         */
        public static class Banners {
            private String type;
            private String book_id;
            private String url;
            private String image;
            /**
             * Reuses SubjectBean.Subject, so a banner's topic carries the same id, title and cover
             * as an entry of the topic list.
             */
            private SubjectBean.Subject topic;

            public String getType() {
                return type;
            }

            public String getBook_id() {
                return book_id;
            }

            public String getUrl() {
                return url;
            }

            public String getImage() {
                return image;
            }

            public SubjectBean.Subject getTopic() {
                return topic;
            }
        }

        public static class RecommendBook {
            /**
             * The book sits one level down, under info, rather than in the list itself.
             */
            private CollBookBean info;

            public CollBookBean getInfo() {
                return info;
            }
        }
    }
}
