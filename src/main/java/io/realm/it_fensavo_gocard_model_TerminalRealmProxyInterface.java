/*
 * Declares the realmGet$ and realmSet$ pairs for a terminal record: device and operating system
 * details, double coordinates, name, code and pin strings, int ids, barcode and magstripe prefix
 * and suffix strings, two int get_last fields, hardware details and a boolean current marker. Each
 * getter's return type matches its setter's parameter, so a value that is read can be written back
 * unchanged.
 */
package io.realm;

public interface it_fensavo_gocard_model_TerminalRealmProxyInterface {
    public String realmGet$udid();
    public void realmSet$udid(String value);
    public String realmGet$os_version();
    public void realmSet$os_version(String value);
    public String realmGet$os_name();
    public void realmSet$os_name(String value);
    public String realmGet$software_version();
    public void realmSet$software_version(String value);
    /**
     * Latitude and longitude are doubles, while the payment and ticket amounts are floats.
     */
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$code();
    public void realmSet$code(String value);
    public String realmGet$pin();
    public void realmSet$pin(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$shop_id();
    public void realmSet$shop_id(int value);
    public String realmGet$barcode_prefix();
    public void realmSet$barcode_prefix(String value);
    public String realmGet$barcode_suffix();
    public void realmSet$barcode_suffix(String value);
    public String realmGet$magstripe_prefix();
    public void realmSet$magstripe_prefix(String value);
    public String realmGet$magstripe_suffix();
    public void realmSet$magstripe_suffix(String value);
    /**
     * Both get_last_db and get_last_logs are ints rather than booleans, so they can hold values
     * other than zero and one.
     */
    public int realmGet$get_last_db();
    public void realmSet$get_last_db(int value);
    public String realmGet$version();
    public void realmSet$version(String value);
    public String realmGet$serial_number();
    public void realmSet$serial_number(String value);
    public String realmGet$model();
    public void realmSet$model(String value);
    public String realmGet$brand();
    public void realmSet$brand(String value);
    public int realmGet$get_last_logs();
    public void realmSet$get_last_logs(int value);
    public boolean realmGet$isCurrent();
    public void realmSet$isCurrent(boolean value);
}
