/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.calbedor.autoclub.business.discovery.ui.adapter;

class ListPlaceholder {

}
