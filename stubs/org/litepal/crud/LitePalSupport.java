/*
 * Stand-in for LitePal's LitePalSupport (the library is not served here): the app only extends it
 * and calls none of its database methods, so it is an empty base class.
 */
package org.litepal.crud;

public class LitePalSupport {
}
