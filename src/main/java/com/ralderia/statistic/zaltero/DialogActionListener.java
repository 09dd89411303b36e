/*
 * Callback pair the statistics dialog calls when the user agrees or disagrees.
 */
package com.ralderia.statistic.zaltero;

public interface DialogActionListener {
    void onAgree();

    void onDisagree();
}
