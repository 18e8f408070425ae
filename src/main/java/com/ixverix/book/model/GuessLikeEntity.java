package com.ixverix.book.model;

/**
 * One page of the guess-you-like books.
 */
public class GuessLikeEntity extends BookPageEntity {
}
