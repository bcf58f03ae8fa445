/*
 * Mutable holder of one report row of five Strings and a long, each with a plain getter and setter
 * that store and return the value unchanged.
 */
package prirorix.example.a1157.erpproject.model;

public class M_Report_agentwise {

    private String agent_name;
    private String customer_name;
    private String order_date;
    /**
     * order_value and invoice_value are Strings, so they keep whatever text format they were given
     * and must be parsed before any sum or numeric comparison.
     */
    private String order_value;
    private String invoice_value;
    /**
     * order_no is a long that defaults to 0 until set, and the getter cannot tell that apart from
     * a real order number of 0.
     */
    private long order_no;

    public String getAgent_name() {
        return agent_name;
    }

    public void setAgent_name(String agent_name) {
        this.agent_name = agent_name;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getOrder_value() {
        return order_value;
    }

    public void setOrder_value(String order_value) {
        this.order_value = order_value;
    }

    public String getInvoice_value() {
        return invoice_value;
    }

    public void setInvoice_value(String invoice_value) {
        this.invoice_value = invoice_value;
    }

    public long getOrder_no() {
        return order_no;
    }

    public void setOrder_no(long order_no) {
        this.order_no = order_no;
    }
}
