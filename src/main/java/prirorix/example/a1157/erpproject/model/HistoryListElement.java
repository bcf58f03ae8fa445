/*
 * Holds one row of an int id and nine String values, all filled by the constructor and afterwards
 * readable and replaceable one at a time through getters and setters. Nothing is parsed or
 * checked, so numeric-looking fields such as QTY, Price and Value stay text, and any arithmetic
 * needs parsing by the caller.
 */
package prirorix.example.a1157.erpproject.model;

public class HistoryListElement {
    int id;
    /**
     * OUM and UOM are separate fields with separate accessors, and the constructor fills each from
     * its own parameter, so swapping those two arguments would silently swap the stored values.
     */
    String Barcode,Description,PackQty,PackSize,OUM,QTY,UOM,Price,Value;

    /**
     * Arguments map to fields in declaration order. There is no no-arg constructor, so every
     * instance gets a value for all ten fields at creation, though nulls are accepted.
     */
    public HistoryListElement(int id, String barcode, String description, String packQty, String packSize, String OUM, String QTY, String UOM, String price, String value) {
        this.id = id;
        Barcode = barcode;
        Description = description;
        PackQty = packQty;
        PackSize = packSize;
        this.OUM = OUM;
        this.QTY = QTY;
        this.UOM = UOM;
        // Value is stored as given and is not computed from QTY and Price, so changing one through
        // a setter leaves the others untouched.
        Price = price;
        Value = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBarcode() {
        return Barcode;
    }

    public void setBarcode(String barcode) {
        Barcode = barcode;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getPackQty() {
        return PackQty;
    }

    public void setPackQty(String packQty) {
        PackQty = packQty;
    }

    public String getPackSize() {
        return PackSize;
    }

    public void setPackSize(String packSize) {
        PackSize = packSize;
    }

    public String getOUM() {
        return OUM;
    }

    public void setOUM(String OUM) {
        this.OUM = OUM;
    }

    public String getQTY() {
        return QTY;
    }

    public void setQTY(String QTY) {
        this.QTY = QTY;
    }

    public String getUOM() {
        return UOM;
    }

    public void setUOM(String UOM) {
        this.UOM = UOM;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
