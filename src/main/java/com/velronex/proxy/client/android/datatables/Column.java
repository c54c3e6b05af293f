/*
 * Describes one table column by its data key and whether it can be searched and ordered; values go
 * in only through setters.
 */
package com.velronex.proxy.client.android.datatables;

public class Column {

    private String data;

    private boolean searchable;

    private boolean orderable;

    public void setData(String data) {
        this.data = data;
    }

    public void setSearchable(boolean searchable) {
        this.searchable = searchable;
    }

    public void setOrderable(boolean orderable) {
        this.orderable = orderable;
    }
}
