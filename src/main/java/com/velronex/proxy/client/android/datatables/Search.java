/*
 * Holds the text of a table-wide search.
 */
package com.velronex.proxy.client.android.datatables;

public class Search {

    private String value;

    public void setValue(String value) {
        this.value = value;
    }
}
