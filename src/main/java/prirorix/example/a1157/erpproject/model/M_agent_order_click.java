/*
 * Mutable holder of one order line of eight values: five Strings, two longs and one double, each
 * with its own getter and setter. Nothing is computed or validated, so each field holds exactly
 * what its setter last received.
 */
package prirorix.example.a1157.erpproject.model;

public class M_agent_order_click {
    /**
     * status_code and status_desc are set separately, so nothing keeps them matched.
     */
    private String  status_code;
    /**
     * Quantities are longs and order_price is a double, but order_value is a String that is not
     * derived from them here. For example, a quantity of 3 at a price of 2.5 does not set
     * order_value to 7.5.
     */
    private long order_qty;
    private long inv_qty;
    private double order_price;
    private String order_value;
    private String inv_value;
    private String product_code_desc;
    private String status_desc;

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getProduct_code_desc() {
        return product_code_desc;
    }

    public void setProduct_code_desc(String product_code_desc) {
        this.product_code_desc = product_code_desc;
    }

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public long getOrder_qty() {
        return order_qty;
    }

    public void setOrder_qty(long order_qty) {
        this.order_qty = order_qty;
    }

    public long getInv_qty() {
        return inv_qty;
    }

    public void setInv_qty(long inv_qty) {
        this.inv_qty = inv_qty;
    }

    public double getOrder_price() {
        return order_price;
    }

    public void setOrder_price(double order_price) {
        this.order_price = order_price;
    }

    public String getOrder_value() {
        return order_value;
    }

    public void setOrder_value(String order_value) {
        this.order_value = order_value;
    }

    public String getInv_value() {
        return inv_value;
    }

    public void setInv_value(String inv_value) {
        this.inv_value = inv_value;
    }
}
