/*
 * Contract for views that can be shown or hidden on demand.
 */
package com.belvenor.juhuishi.views;

public interface ViewBaseAction {
	void show();

	void hide();
}
