/*
 * Callback that runs after gesture handling changes the image view's matrix.
 */
package com.selletix.ui.custom_components;

public interface MatrixChangedListener {

    public void onChanged();
}
