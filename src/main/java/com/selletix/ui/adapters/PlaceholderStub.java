/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.selletix.ui.adapters;

class PlaceholderStub {
}
