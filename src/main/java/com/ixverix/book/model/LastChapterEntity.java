/*
 * Standalone last-chapter record with a name and a nullable Long word count, the same fields as
 * the nested LastChapter types. It shares their serialVersionUID, but Java serialization also
 * checks the class name, so the three types stay distinct.
 */
package com.ixverix.book.model;

import java.io.Serializable;

public class LastChapterEntity implements Serializable{
    private static final long serialVersionUID = 1946298571888811875L;
    private String name;
    private Long word_count;

    public LastChapterEntity(String name, Long word_count) {
        this.name = name;
        this.word_count = word_count;
    }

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

    public LastChapterEntity() {
    }
}
