/*
 * Wraps the official InputFilterHandler so this package can build the same EditText filters from a
 * filter string. The builder passes the string on to the handler's builder. build() turns the
 * result into an InputFilters that returns the handler's InputFilter array.
 */
package com.telvonix.sdk.util.input.filter;

import android.text.InputFilter;

import com.telvonix.sdk.official.utils.input.filter.InputFilterHandler;

/**
 * The same filters as the official input dialog: "number", "letter" or "number,letter"; null or
 * empty lets every input through.
 */
public class InputFilters {
    private final InputFilterHandler handler;

    /**
     * The constructor is private, so instances come only from InputFilterBuilder.
     */
    private InputFilters(InputFilterHandler handler) {
        this.handler = handler;
    }

    public InputFilter[] getFilters() {
        return handler.getFilters();
    }

    public static class InputFilterBuilder {
        private final InputFilterHandler.Builder builder = new InputFilterHandler.Builder();

        public InputFilterBuilder setFilters(String filters) {
            builder.filters(filters);
            return this;
        }

        public InputFilters build() {
            return new InputFilters(builder.build());
        }
    }
}
