/*
 * Declares an empty package-private class with no members.
 */
package com.calbedor.autoclub.business.club.ui.adapter;

class EmptyPlaceholder {
}
