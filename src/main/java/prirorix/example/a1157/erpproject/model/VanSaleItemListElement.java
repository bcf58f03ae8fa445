/*
 * Mutable data holder for one row of item figures: a material code and description, four integer
 * counts, a price and a value, each read and written through a plain getter and setter pair that
 * derives nothing.
 */
package prirorix.example.a1157.erpproject.model;

public class VanSaleItemListElement {
    /**
     * Fields have package access, so same-package code can bypass the accessors; unset ints read
     * as zero and unset strings as null.
     */
    int Value;

    String MAT_CODE;
    String MAT_CODE_DESC;
    int OPENING;
    int CLOSING;
    int RECEIVED;
    int Sales;

    /**
     * Price is an int, so fractional amounts cannot be held.
     */
    int MAT_CODE_PRICE;

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }

    public String getMAT_CODE() {
        return MAT_CODE;
    }

    /**
     * Like every setter here, stores the argument unchanged, accepting null or negative values.
     */
    public void setMAT_CODE(String MAT_CODE) {
        this.MAT_CODE = MAT_CODE;
    }

    public String getMAT_CODE_DESC() {
        return MAT_CODE_DESC;
    }

    public void setMAT_CODE_DESC(String MAT_CODE_DESC) {
        this.MAT_CODE_DESC = MAT_CODE_DESC;
    }

    public int getOPENING() {
        return OPENING;
    }

    public void setOPENING(int OPENING) {
        this.OPENING = OPENING;
    }

    public int getCLOSING() {
        return CLOSING;
    }

    public void setCLOSING(int CLOSING) {
        this.CLOSING = CLOSING;
    }

    public int getRECEIVED() {
        return RECEIVED;
    }

    public void setRECEIVED(int RECEIVED) {
        this.RECEIVED = RECEIVED;
    }

    public int getSales() {
        return Sales;
    }

    public void setSales(int sales) {
        Sales = sales;
    }

    public int getMAT_CODE_PRICE() {
        return MAT_CODE_PRICE;
    }

    public void setMAT_CODE_PRICE(int MAT_CODE_PRICE) {
        this.MAT_CODE_PRICE = MAT_CODE_PRICE;
    }
}
