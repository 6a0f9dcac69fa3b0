package com.calbedor.autoclub.business.account.task;

public interface TaskCallback<T> {
	public void onSuccess(T entity);
	/**
	 * entity may be null, and msg may be empty.
	 */
	public void onFailure(T entity,String msg);
}
