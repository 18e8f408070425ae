package com.ixverix.book.model;

/**
 * The book store's banners; here only the image that LoopViewPager shows.
 */
public class BannerEntity {

    public static class Result {

        public static class Banners {
            private String image;

            public String getImage() {
                return image;
            }
        }
    }
}
