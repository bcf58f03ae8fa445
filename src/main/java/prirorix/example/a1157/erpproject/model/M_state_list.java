package prirorix.example.a1157.erpproject.model;

/**
 * State entry of the ship-to lists. The code is text, because it is compared with the chosen
 * state by String.equals when the cities are filtered.
 */
public class M_state_list {
    private String state_code;
    private String state_name;

    public String getState_code() {
        return state_code;
    }

    public void setState_code(String state_code) {
        this.state_code = state_code;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }
}
