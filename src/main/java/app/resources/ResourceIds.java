/*
 * Holds one public compile-time int constant, resourceId.
 */
package app.resources;

public final class ResourceIds {
    public static final int resourceId = 2131886152;
}
