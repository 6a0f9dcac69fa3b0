/*
 * Declares a package-private class with no state and only an empty constructor.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

class EmptyAdapterStubTwo {
	EmptyAdapterStubTwo() {
	}
}
