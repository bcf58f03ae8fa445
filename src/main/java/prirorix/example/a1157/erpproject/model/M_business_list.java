/*
 * Mutable pair of String values, businessarea_code and businessarea_name, each returned and
 * replaced unchanged through its own getter and setter, and both null until set.
 */
package prirorix.example.a1157.erpproject.model;

public class M_business_list {
    private String businessarea_code;
    private String businessarea_name;

    public String getBusinessarea_code() {
        return businessarea_code;
    }

    public void setBusinessarea_code(String businessarea_code) {
        this.businessarea_code = businessarea_code;
    }

    public String getBusinessarea_name() {
        return businessarea_name;
    }

    public void setBusinessarea_name(String businessarea_name) {
        this.businessarea_name = businessarea_name;
    }
}
