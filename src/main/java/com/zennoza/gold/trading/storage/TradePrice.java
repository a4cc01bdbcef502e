package com.zennoza.gold.trading.storage;

/**
 * One row of the tradeprice table. flag, decimal, unit, unitMax and position map to the trade_
 * prefixed columns, and id maps to _id.
 */
public class TradePrice {

    /**
     * Filled only when a row is read back. Inserts ignore it, and the table assigns _id.
     */
    private int id;

    /**
     * Unique in the table. Saving a second row with the same tcode is rejected unless the old row
     * is deleted first.
     */
    private String tcode;

    private String code;

    private String name;

    private String excode;

    private String exname;

    /**
     * "1" puts the row in list one and "2" in list two.
     */
    private String flag;

    private String decimal;

    private String unit;

    private String unitMax;

    /**
     * replaceAll overwrites this with the item's index in the saved list.
     */
    private int position;

    /**
     * Has no column, so it is lost when the row is stored and read back.
     */
    private boolean checked;

    /**
     * @Description:设置 id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the tcode
     */
    public String getTcode() {
        return tcode;
    }

    /**
     * @param tcode the tcode to set
     */
    public void setTcode(String tcode) {
        this.tcode = tcode;
    }

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the excode
     */
    public String getExcode() {
        return excode;
    }

    /**
     * @param excode the excode to set
     */
    public void setExcode(String excode) {
        this.excode = excode;
    }

    /**
     * @return the exname
     */
    public String getExname() {
        return exname;
    }

    /**
     * @param exname the exname to set
     */
    public void setExname(String exname) {
        this.exname = exname;
    }

    /**
     * @return the flag
     */
    public String getFlag() {
        return flag;
    }

    /**
     * @param flag the flag to set
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * @return the decimal
     */
    public String getDecimal() {
        return decimal;
    }

    /**
     * @param decimal the decimal to set
     */
    public void setDecimal(String decimal) {
        this.decimal = decimal;
    }

    /**
     * @return the unit
     */
    public String getUnit() {
        return unit;
    }

    /**
     * @param unit the unit to set
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnitMax() {
        return unitMax;
    }

    public void setUnitMax(String unitMax) {
        this.unitMax = unitMax;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "TradePrice{" +
                "id=" + id +
                ", tcode='" + tcode + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", excode='" + excode + '\'' +
                ", exname='" + exname + '\'' +
                ", flag='" + flag + '\'' +
                ", decimal='" + decimal + '\'' +
                ", unit='" + unit + '\'' +
                ", unitMax='" + unitMax + '\'' +
                ", position=" + position +
                ", isChecked=" + checked +
                '}';
    }
}
