/*
 * Empty public class with no fields, constructors or methods declared.
 */
package com.calbedor.autoclub.common.marker;

public class EmptyBase {
}
