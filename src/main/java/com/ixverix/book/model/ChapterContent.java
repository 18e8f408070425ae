/*
 * Holds one chapter in a single shape for both the database table and the catalogue answer: ids,
 * name, size, price, order and text, plus whether it was bought. The full constructor takes the
 * fields in table order. The empty constructor and the setters let an existing object be filled in
 * one field at a time.
 */
package com.ixverix.book.model;

import java.io.Serializable;

/**
 * One chapter of a book (table CHAPTER_CONTENT). Serializable, as it travels inside CollBookBean.
 */
public class ChapterContent implements Serializable {
    /**
     * Fixed at 1, so a serialized copy still reads back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private Long id;
    private Long book_id;
    private String name;
    private int word_count;
    /**
     * The boxed types here can be null, unlike word_count and purchased, which default to 0 and
     * false.
     */
    private Boolean is_vip;
    private Integer sort;
    private Integer coin;
    private String content;
    /**
     * A plain boolean, so a chapter that never had this value set reads as not bought.
     */
    private boolean purchased;

    public ChapterContent(Long id, Long book_id, String name, int word_count, Boolean is_vip,
            Integer sort, Integer coin, String content, boolean purchased) {
        this.id = id;
        this.book_id = book_id;
        this.name = name;
        this.word_count = word_count;
        this.is_vip = is_vip;
        this.sort = sort;
        this.coin = coin;
        this.content = content;
        this.purchased = purchased;
    }

    public ChapterContent() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBook_id() {
        return book_id;
    }

    public void setBook_id(Long book_id) {
        this.book_id = book_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWord_count() {
        return word_count;
    }

    public void setWord_count(int word_count) {
        this.word_count = word_count;
    }

    public Boolean getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(Boolean is_vip) {
        this.is_vip = is_vip;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getCoin() {
        return coin;
    }

    public void setCoin(Integer coin) {
        this.coin = coin;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }
}
