/*
 * Empty package-private class with no members or behaviour.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

class Placeholder {}
