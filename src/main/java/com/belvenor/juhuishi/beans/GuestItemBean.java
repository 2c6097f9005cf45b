/*
 * Declares an empty bean with no fields or methods.
 */
package com.belvenor.juhuishi.beans;

public class GuestItemBean {
}
