/*
 * Supplies the ASCII letter range for the combined character class.
 */
package com.telvonix.sdk.official.utils.input.filter;

public class LetterFilter implements IFilter {
    @Override
    public String getFilterRegexStr() {
        return "a-zA-Z";
    }
}
