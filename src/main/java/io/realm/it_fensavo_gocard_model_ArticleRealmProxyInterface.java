/*
 * Declares one realmGet$/realmSet$ pair per stored field, through which Realm reads and writes an
 * article's id, code, name, float price and int position.
 */
package io.realm;

public interface it_fensavo_gocard_model_ArticleRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$code();
    public void realmSet$code(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public float realmGet$price();
    public void realmSet$price(float value);
    public int realmGet$position();
    public void realmSet$position(int value);
}
