/*
 * A serializable class with nothing but its version id.
 */
package com.calbedor.autoclub.business.navigation.bean;

import java.io.Serializable;

public class BrandSeriesResultEntity implements Serializable {
	private static final long serialVersionUID = 1L;
}
