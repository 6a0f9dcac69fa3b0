package com.calbedor.autoclub.common.bean;

import java.io.Serializable;

/**
 * Base serializable entity class
 */
public class BaseEntity implements Serializable {
    // Serialization version unique identifier
    static final long serialVersionUID = -6795987482202293249L;
}
