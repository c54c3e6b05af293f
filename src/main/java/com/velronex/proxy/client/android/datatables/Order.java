/*
 * Names one sort rule: the column's position and a direction string.
 */
package com.velronex.proxy.client.android.datatables;

public class Order {

    private int column;

    private String dir;

    public void setColumn(int column) {
        this.column = column;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }
}
