package prirorix.example.a1157.erpproject.model;

/**
 * Country entry of the ship-to lists. Field names are the JSON keys, so Gson fills it directly.
 */
public class M_country_list {
    private String country_code;
    private String country_name;

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }
}
