/*
 * Holds the header of one order: bill number, state, total amount, dates, customer and delivery
 * details and a picture URL. It has private fields with accessors and no logic, so values are
 * stored exactly as given.
 */
package com.belvenor.juhuishi.beans;

import java.io.Serializable;

public class OrderHeadBean implements Serializable {
    private int ID;
    /**
     * AuxClassID is an int here, whereas SubmitOrderBean keeps AuxClassID as a String, so copying
     * between them needs a conversion.
     */
    private int AuxClassID;
    /**
     * State is a plain int that defaults to 0, and nothing here limits it to a set of values.
     */
    private int State;
    /**
     * Amount is a boxed Double that is null until set, so unboxing it before a value arrives
     * throws NullPointerException.
     */
    private Double Amount;
    private String BillNo;
    /**
     * DateString and ConfirmDate are kept as text and never parsed here, so any date comparison
     * must parse them first.
     */
    private String DateString;
    private String Phone;
    private String ConfirmDate;
    private String FCust;
    private String Address;
    private String CustName;
    private String DeptName;
    private String FPicUrl;

    public String getFPicUrl() {
        return FPicUrl;
    }

    public void setFPicUrl(String fPicUrl) {
        FPicUrl = fPicUrl;
    }

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public String getBillNo() {
        return BillNo;
    }

    public void setBillNo(String billNo) {
        BillNo = billNo;
    }

    public String getDateString() {
        return DateString;
    }

    public void setDateString(String dateString) {
        DateString = dateString;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public Double getAmount() {
        return Amount;
    }

    public void setAmount(Double amount) {
        Amount = amount;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getFCust() {
        return FCust;
    }

    public void setFCust(String fCust) {
        FCust = fCust;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public String getConfirmDate() {
        return ConfirmDate;
    }

    public void setConfirmDate(String confirmDate) {
        ConfirmDate = confirmDate;
    }

    public int getAuxClassID() {
        return AuxClassID;
    }

    public void setAuxClassID(int auxClassID) {
        AuxClassID = auxClassID;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

}
