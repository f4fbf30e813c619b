/*
 * Declares two public integer constants and nothing else.
 */
package androidx.core.view.inputmethod.RqAx.kctnkxgggxitzkoxxcfkodi;

public final class ujmurujprmqplqwrqwbqabyluwvlj {
    public static final int KZXYODUAPX = 1689747102;
    public static final int XCTACLNVLG = -859110034;
}
