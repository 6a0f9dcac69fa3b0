/*
 * Empty marker event; when it is posted, CreditHomeActivity's onEvent handler finishes that
 * activity.
 */
package com.calbedor.autoclub.business.duiba.event;

public class CloseEvent {
}
