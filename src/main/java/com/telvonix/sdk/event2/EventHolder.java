/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.telvonix.sdk.event2;

class EventHolder {
}
