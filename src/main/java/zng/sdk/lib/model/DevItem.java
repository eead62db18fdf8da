/*
 * Value holder for a device's name, address, bond flag and RSSI, with equality based on the first
 * three only.
 */
package zng.sdk.lib.model;

public class DevItem {
    public String           dev_name;
    public String           dev_address;
    public boolean          dev_isBond;
    public int              dev_rssi;

    public DevItem(String device_name, String device_address,boolean  is_bond ,int rssi) {
        dev_name = device_name;
        dev_address = device_address;
        dev_isBond = is_bond;
        dev_rssi = rssi;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DevItem)) {
            return false;
        }
        // Names are compared only when this item's name is non-null, so a nameless item matches
        // any name; addresses and bond flags must then match, and dev_rssi never affects equality.
        if (dev_name != null && !dev_name.equals(((DevItem) o).dev_name)) {
            return false;
        } else if (!dev_address.equals(((DevItem) o).dev_address)) {
            return false;
        }
        return dev_isBond == ((DevItem) o).dev_isBond;
    }
}
