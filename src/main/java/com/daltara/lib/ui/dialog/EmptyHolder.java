/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.daltara.lib.ui.dialog;

class EmptyHolder {
}
