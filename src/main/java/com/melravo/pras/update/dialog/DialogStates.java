/*
 * For example, state 4 is drawn by case 3, and values(3) is {1, 2, 3}. A count of 0 gives an empty
 * array, and a negative count throws NegativeArraySizeException.
 */
package com.melravo.pras.update.dialog;

/**
 * The dialog's state codes are one-based: code n is drawn by case n - 1 of updateView.
 */
public final class DialogStates {
    private DialogStates() {}

    public static int ordinalOf(int code) {
        return code - 1;
    }

    /**
     * The first count state codes, 1 to count.
     */
    public static int[] values(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }
}
