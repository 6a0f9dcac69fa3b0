package com.calbedor.autoclub.common.image;

/**
 * The conversions of util.DensityUtil under the name this package's callers import.
 */
public class DensityUtil extends com.calbedor.autoclub.common.util.DensityUtil {
}
