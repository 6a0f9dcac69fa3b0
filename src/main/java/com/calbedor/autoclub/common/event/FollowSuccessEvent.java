package com.calbedor.autoclub.common.event;

/**
 * EventBus signal that a car was followed; subscribers reload their car list.
 */
public class FollowSuccessEvent {
}
