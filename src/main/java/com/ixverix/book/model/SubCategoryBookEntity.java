/*
 * Holds one page of books for a sub-category, with a ResultBean carrying the page number, the book
 * list, page URLs and the from/to counts. It is a plain data holder: setters store values without
 * validation and getters return the stored references, so nothing here limits or copies the list.
 */
package com.ixverix.book.model;

import java.util.List;

public class SubCategoryBookEntity extends BaseResponseBean {

    private ResultBean result;


    public ResultBean getResult()
    {
        return result;
    }

    public void setResult(ResultBean result)
    {
        this.result = result;
    }





    /**
     * Numeric fields are Integer wrappers, so any that were never set stay null and must be
     * checked before unboxing to int.
     */
    public static class ResultBean {
        private Integer current_page;

        private String first_page_url;
        private String path;

        private Integer from;




        /**
         * Typed as Object, unlike the String page URLs, so it accepts any value without conversion
         * and callers must check its type before using it as text.
         */
        private Object next_page_url;





        /**
         * Stored by reference; a caller that changes the list after setData also changes what
         * getData returns.
         */
        private List<CollBookBean> data;

        private Integer to;



        public Integer getCurrent_page() {
            return current_page;
        }

        public List<CollBookBean> getData()
        {
            return data;
        }

        public String getFirst_page_url() {
            return first_page_url;
        }

        public Integer getFrom() {
            return from;
        }

        public Object getNext_page_url() {
            return next_page_url;
        }

        public String getPath() {
            return path;
        }

        public Integer getTo() {
            return to;
        }

        public void setCurrent_page(Integer current_page) {
            this.current_page = current_page;
        }

        public void setData(List<CollBookBean> data)
        {
            this.data = data;
        }

        public void setFirst_page_url(String first_page_url) {
            this.first_page_url = first_page_url;
        }

        public void setFrom(Integer from) {
            this.from = from;
        }


        public void setNext_page_url(Object next_page_url) {
            this.next_page_url = next_page_url;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setTo(Integer to) {
            this.to = to;
        }
    }



}
