/*
 * Holds one page of book search results: the outer object carries a Result, and Result carries the
 * page number, a list of CollBookBean items, page URLs and a "to" count. It is a plain data holder
 * with no logic. Setters store what they are given without checks, and getters return the stored
 * references.
 */
package com.ixverix.book.model;

import java.util.List;

public class SearchBookEntity extends BaseResponseBean {

    /**
     * Null until setResult is called, so callers reading getResult must handle null.
     */
    private Result result;

    public Result getResult()

    {
        return result;
    }

    public void setResult(Result result)
    {
        this.result = result;
    }



    /**
     * Unlike SubCategoryBookEntity.ResultBean, this has no "from" field, and next_page_url is
     * typed String rather than Object.
     */
    public static class Result
    {
        private Integer current_page;
        /**
         * setData keeps the caller's list reference, so later changes to that list show through
         * getData.
         */
        private List<CollBookBean> data;


        private String first_page_url;
        /**
         * Declared as String, so a caller gets either text or null.
         */
        private String next_page_url;
        private String path;


        private Integer to;

        public Integer getCurrent_page()
        {
            return current_page;
        }

        public List<CollBookBean> getData()
        {
            return data;
        }

        public String getFirst_page_url()
        {
            return first_page_url;
        }

        public String getNext_page_url()
        {
            return next_page_url;
        }

        public String getPath()
        {
            return path;
        }

        public Integer getTo()
        {
            return to;
        }

        public void setCurrent_page(Integer current_page)
        {
            this.current_page = current_page;
        }

        public void setData(List<CollBookBean> data)
        {
            this.data = data;
        }

        public void setFirst_page_url(String first_page_url)
        {
            this.first_page_url = first_page_url;
        }

        public void setNext_page_url(String next_page_url)
        {
            this.next_page_url = next_page_url;
        }

        public void setPath(String path)
        {
            this.path = path;
        }

        public void setTo(Integer to)
        {
            this.to = to;
        }
    }







}
