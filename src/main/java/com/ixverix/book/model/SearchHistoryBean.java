package com.ixverix.book.model;

/**
 * An entry of the search history; the search screens pass it around without reading it.
 */
public class SearchHistoryBean {
}
