/*
 * Keeps a Handler and a ShoppingCartFragment in static fields; the two-argument constructor
 * replaces both for every user of the class, while the no-argument one leaves them unchanged.
 */
package com.belvenor.chuzuwu;

import android.os.Handler;

import com.belvenor.juhuishi.fragment.ShoppingCartFragment;

public class ShoppingCartController {
	
	public static Handler handler;
	public static ShoppingCartFragment cartFragmnet;
	
	public ShoppingCartController(Handler handler,ShoppingCartFragment cartFragmnet){
		ShoppingCartController.handler = handler;
		ShoppingCartController.cartFragmnet = cartFragmnet;
	}
	
	public ShoppingCartController() {
	
	}
	
}
