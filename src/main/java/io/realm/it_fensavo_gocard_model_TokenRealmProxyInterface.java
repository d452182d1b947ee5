/*
 * Realm proxy accessors for a token record: int id, token string, and a current flag.
 */
package io.realm;

public interface it_fensavo_gocard_model_TokenRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$token();
    public void realmSet$token(String value);
    public boolean realmGet$isCurrent();
    public void realmSet$isCurrent(boolean value);
}
