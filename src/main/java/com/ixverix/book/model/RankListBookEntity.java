package com.ixverix.book.model;

/**
 * The books of one rank, best first.
 */
public class RankListBookEntity extends BookPageEntity {
}
