/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.calbedor.autoclub.common.view;

class PlaceholderHolder {
}
