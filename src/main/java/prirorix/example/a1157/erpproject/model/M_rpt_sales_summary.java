/*
 * Mutable holder for one row of a per-agent sales summary: agent name and code, an order date, an
 * order total and an order count.
 */
package prirorix.example.a1157.erpproject.model;

public class M_rpt_sales_summary {
    private String agent_name_sales;
    private String order_date_sales;
    /**
     * The order total is kept as a String while the order count is a long, so any arithmetic on
     * the total needs parsing first; nothing here checks that the text is numeric.
     */
    private String total_order_value;
    private long total_order_no;
    private String agent_code;

    public String getAgent_name_sales() {
        return agent_name_sales;
    }

    public void setAgent_name_sales(String agent_name_sales) {
        this.agent_name_sales = agent_name_sales;
    }

    public String getOrder_date_sales() {
        return order_date_sales;
    }

    public void setOrder_date_sales(String order_date_sales) {
        this.order_date_sales = order_date_sales;
    }

    public String getTotal_order_value() {
        return total_order_value;
    }

    public void setTotal_order_value(String total_order_value) {
        this.total_order_value = total_order_value;
    }

    public long getTotal_order_no() {
        return total_order_no;
    }

    public void setTotal_order_no(long total_order_no) {
        this.total_order_no = total_order_no;
    }

    public String getAgent_code() {
        return agent_code;
    }

    public void setAgent_code(String agent_code) {
        this.agent_code = agent_code;
    }
}
