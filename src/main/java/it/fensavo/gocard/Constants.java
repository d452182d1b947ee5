/*
 * Adds the production mode name and the production web service address to the base constants.
 */
package it.fensavo.gocard;

import it.fensavo.gocard.base.BaseConstants;

public class Constants extends BaseConstants {
  public static final String APP_MODE                 = "app_in_production";
  public static final String WS_URL_PRODUCTION        = "https://ws.example/";
}
