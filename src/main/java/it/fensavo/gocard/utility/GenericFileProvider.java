/*
 * Empty FileProvider subclass that adds nothing to FileProvider's own behaviour.
 */
package it.fensavo.gocard.utility;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
