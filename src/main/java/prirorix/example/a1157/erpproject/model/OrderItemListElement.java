/*
 * Mutable holder for one order line: material code and description, pack and unit of measure,
 * draft sold-to and ship-to parties, channel code, stock and quantities, discounts, price and
 * value, and a company code. Each setter stores its argument as given. No method derives TOTAL,
 * VALUE or a discount from the other fields, so keeping them consistent is up to the caller.
 */
package prirorix.example.a1157.erpproject.model;

public class OrderItemListElement {

    private String MAT_CODE;
    private String DESCRIPTION;
    private String PACK_UOM;
    private String DRAFT_SOLD_TO;
    private String DRAFT_SHIP_TO;
    private String DISTCHANNEL_CODE;
    /**
     * The numeric fields from here on are boxed Doubles that start null, so unboxing a getter
     * result into a double before its setter has run throws NullPointerException.
     */
    private Double STOCK;
    private Double ADD_QTY;



    /**
     * Cash_Sale is free text; nothing here limits it to particular values.
     */
    private String Cash_Sale;

    /**
     * Discount_Value and Discount_Perc are stored independently, so setting one leaves the other
     * unchanged.
     */
    private Double Discount_Value;
    private Double Discount_Perc;

    private Double PACK_QTY;
    private Double PACKSIZE;
    private Double TOTAL;
    private Double QTY;
    private String UOM;
    /**
     * PRICE and VALUE are Strings, unlike QTY and TOTAL, so arithmetic with them needs parsing
     * first, and nothing here checks that they hold numbers.
     */
    private String PRICE;
    private String VALUE;

    /**
     * This is the only primitive field, so it reads 0 rather than null when never set.
     */
    private int COMPANY_CODE;

    public String getDISTCHANNEL_CODE() {
        return DISTCHANNEL_CODE;
    }

    public void setDISTCHANNEL_CODE(String DISTCHANNEL_CODE) {
        this.DISTCHANNEL_CODE = DISTCHANNEL_CODE;
    }

    public Double getSTOCK() {
        return STOCK;
    }

    public void setSTOCK(Double STOCK) {
        this.STOCK = STOCK;
    }

    public Double getADD_QTY() {
        return ADD_QTY;
    }

    public void setADD_QTY(Double ADD_QTY) {
        this.ADD_QTY = ADD_QTY;
    }

    public String getCash_Sale() {
        return Cash_Sale;
    }

    public void setCash_Sale(String cash_Sale) {
        Cash_Sale = cash_Sale;
    }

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

    public Double getPACKSIZE() {
        return PACKSIZE;
    }

    public void setPACKSIZE(Double PACKSIZE) {
        this.PACKSIZE = PACKSIZE;
    }

    public Double getPACK_QTY() {
        return PACK_QTY;
    }

    public void setPACK_QTY(Double PACK_QTY) {
        this.PACK_QTY = PACK_QTY;
    }

    public Double getQTY() {
        return QTY;
    }

    public void setQTY(Double QTY) {
        this.QTY = QTY;
    }

    public Double getTOTAL() {
        return TOTAL;
    }

    public void setTOTAL(Double TOTAL) {
        this.TOTAL = TOTAL;
    }

    public int getCOMPANY_CODE() {
        return COMPANY_CODE;
    }

    public void setCOMPANY_CODE(int COMPANY_CODE) {
        this.COMPANY_CODE = COMPANY_CODE;
    }

    public String getVALUE() {
        return VALUE;
    }

    public void setVALUE(String VALUE) {
        this.VALUE = VALUE;
    }

    public String getPRICE() {
        return PRICE;
    }

    public void setPRICE(String PRICE) {
        this.PRICE = PRICE;
    }

    public String getMAT_CODE() {
        return MAT_CODE;
    }

    public void setMAT_CODE(String MAT_CODE) {
        this.MAT_CODE = MAT_CODE;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public String getPACK_UOM() {
        return PACK_UOM;
    }

    public void setPACK_UOM(String PACK_UOM) {
        this.PACK_UOM = PACK_UOM;
    }

    public String getUOM() {
        return UOM;
    }

    public void setUOM(String UOM) {
        this.UOM = UOM;
    }

    public String getDRAFT_SOLD_TO() {
        return DRAFT_SOLD_TO;
    }

    public void setDRAFT_SOLD_TO(String DRAFT_SOLD_TO) {
        this.DRAFT_SOLD_TO = DRAFT_SOLD_TO;
    }

    public String getDRAFT_SHIP_TO() {
        return DRAFT_SHIP_TO;
    }

    public void setDRAFT_SHIP_TO(String DRAFT_SHIP_TO) {
        this.DRAFT_SHIP_TO = DRAFT_SHIP_TO;
    }
}
