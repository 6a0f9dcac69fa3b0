package com.calbedor.autoclub.common.bean;

/**
 * A generic entity class for handling API responses with a consistent structure.
 * Can be used with any type of result data.
 *
 * @param <T> Type of the result data
 */
public class CommonEntity<T> extends CommonResultEntity {

    private static final long serialVersionUID = 1L;

    /**
     * The actual result data of generic type T
     */
    private T result;

    /**
     * Gets the result data
     * @return The result data of type T
     */
    public T getResult() {
        // Null until setResult is called; T has no default value.
        return result;
    }

    /**
     * Sets the result data
     * @param result The result data of type T
     */
    public void setResult(T result) {
        this.result = result;
    }
}
