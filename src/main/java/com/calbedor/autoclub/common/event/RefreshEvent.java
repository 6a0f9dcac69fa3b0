package com.calbedor.autoclub.common.event;

/**
 * EventBus signal that the drafts changed (an upload finished); subscribers reload.
 */
public class RefreshEvent {
}
