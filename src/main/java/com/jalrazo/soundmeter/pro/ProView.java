/*
 * Contract ProPresenter uses to reach its screen: activity, price, closing.
 */
package com.jalrazo.soundmeter.pro;

import android.app.Activity;

public interface ProView {

    Activity getActivity();

    void showPrice(String price);

    void finish();
}
