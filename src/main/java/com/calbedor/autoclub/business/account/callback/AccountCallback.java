package com.calbedor.autoclub.business.account.callback;

/**
 * Result of an account task: onSuccess for return code 0, onFailure otherwise.
 */
public interface AccountCallback<T> {
    public void onSuccess(T entity);

    /**
     * entity may be null, and msg may be empty.
     */
    public void onFailure(T entity, String msg);
}
