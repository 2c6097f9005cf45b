/*
 * Empty base class; Product extends it but gains no fields or methods from it.
 */
package com.belvenor.juhuishi.beans;

public class BaseInfo {
}
