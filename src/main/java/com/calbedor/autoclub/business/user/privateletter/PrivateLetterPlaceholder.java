/*
 * An empty package-private class with no members of its own.
 */
package com.calbedor.autoclub.business.user.privateletter;

class PrivateLetterPlaceholder {
}
