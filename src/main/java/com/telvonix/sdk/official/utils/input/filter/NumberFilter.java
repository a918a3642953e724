/*
 * Supplies the ASCII digit range for the combined character class.
 */
package com.telvonix.sdk.official.utils.input.filter;

public class NumberFilter implements IFilter {
    @Override
    public String getFilterRegexStr() {
        return "0-9";
    }
}
