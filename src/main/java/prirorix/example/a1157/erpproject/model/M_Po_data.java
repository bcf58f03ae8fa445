/*
 * Mutable holder of one line of nine values: Strings for the codes, descriptions, UOM and date,
 * and doubles for the numeric fields. Each field has its own getter and setter that store and
 * return it unchanged, and nothing is validated or derived.
 */
package prirorix.example.a1157.erpproject.model;

public class M_Po_data {
    private String DOC_NO;
    /**
     * DOC_ITEM_NO is a double, so a value of 10 comes back as 10.0, and any use as a whole number
     * needs an explicit cast or conversion.
     */
    private double DOC_ITEM_NO;
    private String MAT_CODE;
    private String MAT_DESC;
    /**
     * QTY, BASIC_PRICE and LANDED_COST are independent and default to 0.0; none of them is derived
     * from the others here.
     */
    private double QTY;
    private double BASIC_PRICE;
    private double LANDED_COST;
    private String UOM;
    /**
     * DEL_DATE is a raw String with no parsing, so its format is whatever the setter was given.
     */
    private String DEL_DATE;

    public String getDOC_NO() {
        return DOC_NO;
    }

    public void setDOC_NO(String DOC_NO) {
        this.DOC_NO = DOC_NO;
    }

    public double getDOC_ITEM_NO() {
        return DOC_ITEM_NO;
    }

    public void setDOC_ITEM_NO(double DOC_ITEM_NO) {
        this.DOC_ITEM_NO = DOC_ITEM_NO;
    }

    public String getMAT_CODE() {
        return MAT_CODE;
    }

    public void setMAT_CODE(String MAT_CODE) {
        this.MAT_CODE = MAT_CODE;
    }

    public String getMAT_DESC() {
        return MAT_DESC;
    }

    public void setMAT_DESC(String MAT_DESC) {
        this.MAT_DESC = MAT_DESC;
    }

    public double getQTY() {
        return QTY;
    }

    public void setQTY(double QTY) {
        this.QTY = QTY;
    }

    public double getBASIC_PRICE() {
        return BASIC_PRICE;
    }

    public void setBASIC_PRICE(double BASIC_PRICE) {
        this.BASIC_PRICE = BASIC_PRICE;
    }

    public double getLANDED_COST() {
        return LANDED_COST;
    }

    public void setLANDED_COST(double LANDED_COST) {
        this.LANDED_COST = LANDED_COST;
    }

    public String getUOM() {
        return UOM;
    }

    public void setUOM(String UOM) {
        this.UOM = UOM;
    }

    public String getDEL_DATE() {
        return DEL_DATE;
    }

    public void setDEL_DATE(String DEL_DATE) {
        this.DEL_DATE = DEL_DATE;
    }
}
