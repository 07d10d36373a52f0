/*
 * Two click callbacks for child views of a list item, each given the item position and the clicked
 * view.
 */
package com.valnonor.sdk.domain;

import android.view.View;

public interface TrumpetInterface {

	public void OnItemChlidOnclick(int pos, View view);

	public void OnItemChlidOnclickTwo(int pos, View view);

}
