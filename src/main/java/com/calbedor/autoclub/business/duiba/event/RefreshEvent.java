/*
 * Empty marker event; CreditHomeActivity's onEvent handler sets the refresh flag that its onStart
 * checks.
 */
package com.calbedor.autoclub.business.duiba.event;

public class RefreshEvent {
}
