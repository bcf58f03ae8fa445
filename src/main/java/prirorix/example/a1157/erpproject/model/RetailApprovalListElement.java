/*
 * Mutable holder of an int id and two String values, customer_name_id and customer_name_value_id.
 */
package prirorix.example.a1157.erpproject.model;

public class RetailApprovalListElement {
    private String customer_name_id;
    private String customer_name_value_id;
    /**
     * id has no access modifier, so classes in this package can change it without calling setId.
     */
    int id;


    /**
     * This is the only constructor, so there is no no-argument form and every instance starts with
     * all three values supplied, though either String may be null.
     */
    public RetailApprovalListElement(int id,String customer_name_id, String customer_name_value_id){
        this.id=id;
        this.customer_name_id = customer_name_id;
        this.customer_name_value_id = customer_name_value_id;
    }

    public String getCustomer_name_id() {
        return customer_name_id;
    }

    public void setCustomer_name_id(String customer_name_id) {
        this.customer_name_id = customer_name_id;
    }

    public String getCustomer_name_value_id() {
        return customer_name_value_id;
    }

    public void setCustomer_name_value_id(String customer_name_value_id) {
        this.customer_name_value_id = customer_name_value_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
