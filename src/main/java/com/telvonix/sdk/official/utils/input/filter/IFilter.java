package com.telvonix.sdk.official.utils.input.filter;

/**
 * Returns a character-class fragment that InputFilterHandler joins inside one pair of square
 * brackets.
 */
interface IFilter {
    /**
     * filter regex str
     */
    String getFilterRegexStr();
}
