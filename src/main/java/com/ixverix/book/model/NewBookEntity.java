package com.ixverix.book.model;

/**
 * One page of the newest books.
 */
public class NewBookEntity extends BookPageEntity {
}
