/*
 * Mutable holder for one product line: quantities, PRICE and VALUE as primitive doubles, text
 * columns as Strings, and two discounts as boxed Doubles. No method computes one field from
 * another, so VALUE holds whatever the caller sets, not qty times PRICE.
 */
package prirorix.example.a1157.erpproject.model;

public class M_realease_product_data {
    private double qty;
    private double PACK_qty;
    private double PRICE;
    private double VALUE;
    private String mat_code;
    private String description;
    private String UOM;

    /**
     * Unlike the other numbers these are boxed and start null, so assigning getDiscount_Perc() or
     * getDiscount_Value() to a double before its setter has run throws NullPointerException on
     * unboxing.
     */
    private Double Discount_Perc,Discount_Value;

    public Double getDiscount_Value() {
        return Discount_Value;
    }

    public void setDiscount_Value(Double discount_Value) {
        Discount_Value = discount_Value;
    }

    public Double getDiscount_Perc() {
        return Discount_Perc;
    }

    public void setDiscount_Perc(Double discount_Perc) {
        Discount_Perc = discount_Perc;
    }



    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public double getPACK_qty() {
        return PACK_qty;
    }

    public void setPACK_qty(double PACK_qty) {
        this.PACK_qty = PACK_qty;
    }

    public double getPRICE() {
        return PRICE;
    }

    public void setPRICE(double PRICE) {
        this.PRICE = PRICE;
    }

    public double getVALUE() {
        return VALUE;
    }

    public void setVALUE(double VALUE) {
        this.VALUE = VALUE;
    }

    public String getMat_code() {
        return mat_code;
    }

    public void setMat_code(String mat_code) {
        this.mat_code = mat_code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUOM() {
        return UOM;
    }

    public void setUOM(String UOM) {
        this.UOM = UOM;
    }
}
