// Stand-in for ir.mirrajabi.searchdialog.core.Searchable (searchable-dialog library, not served by
// the registry), written from this app's callers: an item listed in a search dialog by its title.
package ir.mirrajabi.searchdialog.core;

public interface Searchable {
    String getTitle();
}
