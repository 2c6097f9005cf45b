/*
 * Extends the empty BaseInfo with two public String fields and no methods.
 */
package com.belvenor.juhuishi.beans;

public class Product extends BaseInfo {
    public String userId;
	public String username;
}
