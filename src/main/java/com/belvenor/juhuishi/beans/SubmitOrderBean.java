/*
 * Gathers what one order submission carries: customer name, phone, address and class ID alongside
 * one item's ID, number, name, quantity, price, amount, note and picture. It only stores values,
 * with no checks or calculations.
 */
package com.belvenor.juhuishi.beans;

public class SubmitOrderBean {
    private String FCustName;
    private String FPhone;
    /**
     * AuxClassID is a String here though OrderHeadBean stores it as an int, so the two cannot be
     * copied directly.
     */
    private String AuxClassID;
    private String FAddress;
    /**
     * FItemID is an int here though OrderDetailBean stores it as a String.
     */
    private int FItemID;
    private String FItemNumber;
    private String FItemName;
    /**
     * FQty, FPrice and FAmount are boxed and null until set; FAmount is not derived, so a quantity
     * of 3 at 2.0 needs the caller to set 6.0 itself.
     */
    private Double FQty;
    private Double FPrice;
    private Double FAmount;
    private String FNote;
    private String PicUrl;

    public String getFCustName() {
        return FCustName;
    }

    public void setFCustName(String fCustName) {
        FCustName = fCustName;
    }

    public String getFPhone() {
        return FPhone;
    }

    public void setFPhone(String fPhone) {
        FPhone = fPhone;
    }

    public String getFAddress() {
        return FAddress;
    }

    public void setFAddress(String fAddress) {
        FAddress = fAddress;
    }

    public int getFItemID() {
        return FItemID;
    }

    public void setFItemID(int fItemID) {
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

    public String getAuxClassID() {
        return AuxClassID;
    }

    public void setAuxClassID(String auxClassID) {
        AuxClassID = auxClassID;
    }

}
