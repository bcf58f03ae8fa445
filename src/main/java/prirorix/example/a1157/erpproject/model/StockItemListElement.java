/*
 * Mutable holder for one material's stock line: code and description Strings plus opening,
 * closing, received, adjusted, sales, price, value and open shortage/excess figures. Each figure
 * is stored as the caller sets it; closing stock and value are not derived from the others here.
 */
package prirorix.example.a1157.erpproject.model;

public class StockItemListElement {

    private String MAT_CODE;
    private String MAT_CODE_DESC;
    /**
     * All the numbers are boxed Doubles that start null, so each must be set or null-checked
     * before it is unboxed, or a NullPointerException is thrown.
     */
    private Double OPENING;
    private Double CLOSING;
    private Double  RECEIVED;
    private Double ADJUSTED;

   private Double Sales;

    private Double MAT_CODE_PRICE;

    /**
     * Value holds whatever is set and is not computed from MAT_CODE_PRICE and a quantity.
     */
    private Double Value;


    private Double OPEN_SHORTAGE_EXCESS;

    public Double getOPENING() {
        return OPENING;
    }

    public void setOPENING(Double OPENING) {
        this.OPENING = OPENING;
    }

    public Double getCLOSING() {
        return CLOSING;
    }

    public void setCLOSING(Double CLOSING) {
        this.CLOSING = CLOSING;
    }

    public Double getRECEIVED() {
        return RECEIVED;
    }

    public void setRECEIVED(Double RECEIVED) {
        this.RECEIVED = RECEIVED;
    }

    public Double getADJUSTED() {
        return ADJUSTED;
    }

    public void setADJUSTED(Double ADJUSTED) {
        this.ADJUSTED = ADJUSTED;
    }

    public Double getSales() {
        return Sales;
    }

    public void setSales(Double sales) {
        Sales = sales;
    }

    public Double getMAT_CODE_PRICE() {
        return MAT_CODE_PRICE;
    }

    public void setMAT_CODE_PRICE(Double MAT_CODE_PRICE) {
        this.MAT_CODE_PRICE = MAT_CODE_PRICE;
    }

    public Double getValue() {
        return Value;
    }

    public void setValue(Double value) {
        Value = value;
    }

    public Double getOPEN_SHORTAGE_EXCESS() {
        return OPEN_SHORTAGE_EXCESS;
    }

    public void setOPEN_SHORTAGE_EXCESS(Double OPEN_SHORTAGE_EXCESS) {
        this.OPEN_SHORTAGE_EXCESS = OPEN_SHORTAGE_EXCESS;
    }

    public String getMAT_CODE() {
        return MAT_CODE;
    }

    public void setMAT_CODE(String MAT_CODE) {
        this.MAT_CODE = MAT_CODE;
    }

    public String getMAT_CODE_DESC() {
        return MAT_CODE_DESC;
    }

    public void setMAT_CODE_DESC(String MAT_CODE_DESC) {
        this.MAT_CODE_DESC = MAT_CODE_DESC;
    }
}
