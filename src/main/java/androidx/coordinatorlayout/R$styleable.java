/*
 * Attribute-ID arrays whose element order sets the TypedArray indexes for CoordinatorLayout and
 * its layout parameters.
 */
package androidx.coordinatorlayout;

public abstract class R$styleable {
    public static final int[] CoordinatorLayout = {2130969245, 2130970059};
    public static final int[] CoordinatorLayout_Layout = {16842931, 2130969256, 2130969257, 2130969258, 2130969307,
            2130969317, 2130969318};
}
