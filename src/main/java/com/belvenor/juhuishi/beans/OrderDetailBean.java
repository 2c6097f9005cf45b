/*
 * Holds one line of an order (item identity, note, picture, quantity, unit price, amount and
 * remark) as private fields with accessors and no logic.
 */
package com.belvenor.juhuishi.beans;

import java.io.Serializable;

public class OrderDetailBean implements Serializable {
    private int ID;
    /**
     * FItemID is a String here, whereas SubmitOrderBean holds FItemID as an int, so moving values
     * between the two needs a conversion.
     */
    private String FItemID;
    private String FItemNumber;
    private String FItemName;
    private String FNote;
    private String PicUrl;
    /**
     * FQty, FPrice and FAmount are boxed Doubles that start as null, so unboxing an unset one into
     * a double throws NullPointerException.
     */
    private Double FQty;
    private Double FPrice;
    private Double FAmount;
    private String Remark;

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public String getFItemID() {
        return FItemID;
    }

    public void setFItemID(String fItemID) {
        FItemID = fItemID;
    }

    public String getFItemNumber() {
        return FItemNumber;
    }

    public void setFItemNumber(String fItemNumber) {
        FItemNumber = fItemNumber;
    }

    public String getFItemName() {
        return FItemName;
    }

    public void setFItemName(String fItemName) {
        FItemName = fItemName;
    }

    public Double getFQty() {
        return FQty;
    }

    public void setFQty(Double fQty) {
        FQty = fQty;
    }

    public Double getFPrice() {
        return FPrice;
    }

    public void setFPrice(Double fPrice) {
        FPrice = fPrice;
    }

    /**
     * Returns the stored amount only; it is not computed from FQty and FPrice, so for a quantity
     * of 2 at 3.5 the caller must set 7.0 itself.
     */
    public Double getFAmount() {
        return FAmount;
    }

    public void setFAmount(Double fAmount) {
        FAmount = fAmount;
    }

    public String getFNote() {
        return FNote;
    }

    public void setFNote(String fNote) {
        FNote = fNote;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

}
