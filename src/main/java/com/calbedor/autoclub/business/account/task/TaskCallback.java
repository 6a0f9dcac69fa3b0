/*
 * Tasks call one of these two methods; onFailure's entity may be null.
 */
package com.calbedor.autoclub.business.account.task;

import com.calbedor.autoclub.business.account.callback.AccountCallback;

public interface TaskCallback<T> extends AccountCallback<T> {
	public void onSuccess(T entity);
	public void onFailure(T entity,String msg);
}
