/*
 * Realm proxy accessors for a transcoding rule: an int id, the original code string and the code
 * it maps to.
 */
package io.realm;

public interface it_fensavo_gocard_model_TranscodingRuleRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$original_code();
    public void realmSet$original_code(String value);
    public String realmGet$transcoded_code();
    public void realmSet$transcoded_code(String value);
}
