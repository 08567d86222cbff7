/*
 * ViewModel for the plus screen; it holds no data or behaviour.
 */
package com.zenrabex.netfilm.ui.plus;

import androidx.lifecycle.ViewModel;

public class PlusViewModel extends ViewModel {

    public PlusViewModel() {}

}
