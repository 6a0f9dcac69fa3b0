/*
 * Empty public class that declares no fields, constructors or methods.
 */
package com.calbedor.autoclub.common.marker;

public class EmptyMarker {
}
