/*
 * Restricts what a text field accepts to digits, letters or both. Builder.filters maps keywords to
 * filter objects, build hands that list to the private constructor, which fixes one anchored regex
 * at construction, and each InputFilter from getFilters checks incoming text against it.
 */
package com.telvonix.sdk.official.utils.input.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class InputFilterHandler {
    public static final String NUMBER_FILTER = "number";
    public static final String LETTER_FILTERS = "letter";
    public static final String NUMBER_AND_LETTER_FILTERS = "number,letter";
    /**
     * final filter pattern
     */
    private final String mFilterPattern;

    private InputFilterHandler(List<IFilter> filters) {
        mFilterPattern = genFilterPattern(filters);
    }

    /**
     * generate filters string
     *
     * @param filters filters
     * @return string
     */
    private String genFilterPattern(List<IFilter> filters) {
        // No filters gives a null pattern, which getFilters treats as accept everything.
        if (filters.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // Ranges sit in one bracket, so with both filters the pattern is ^[0-9a-zA-Z]+$; a
        // repeated filter just repeats a range.
        builder.append("^[");
        for (IFilter filter : filters) {
            builder.append(filter.getFilterRegexStr());
        }
        builder.append("]+$");
        return builder.toString();
    }

    /**
     * get filter typed input
     *
     * @return filter typed input
     */
    public InputFilter[] getFilters() {
        return new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // The whole inserted source must match, so a paste with one bad character is
                // replaced by nothing; a deletion has an empty source, also yields empty and stays
                // a deletion.
                return (mFilterPattern != null && !Pattern.matches(mFilterPattern,
                        source.toString())) ? "" : source;
            }
        }};
    }

    public static class Builder {
        private final List<IFilter> filters;

        public Builder() {
            this.filters = new ArrayList<>();
        }

        /**
         * add filter
         *
         * @param filter target filter
         * @return builder
         */
        public Builder filters(String filter) {
            if (TextUtils.isEmpty(filter)) {
                return this;
            }
            // A substring test, so number,letter adds both and any string containing number
            // counts.
            if (filter.contains(NUMBER_FILTER)) {
                filters.add(new NumberFilter());
            }
            if (filter.contains(LETTER_FILTERS)) {
                filters.add(new LetterFilter());
            }
            return this;
        }

        /**
         * build filter handler
         *
         * @return handler
         */
        public InputFilterHandler build() {
            return new InputFilterHandler(filters);
        }
    }
}
