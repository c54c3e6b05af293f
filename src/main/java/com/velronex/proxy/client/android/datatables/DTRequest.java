/*
 * Collects the parameters of one paged table request: draw counter, columns, sort order, offset,
 * page size and search. Columns start as an empty list that callers fill through getColumns, while
 * order and search stay null until they are set.
 */
package com.velronex.proxy.client.android.datatables;

import java.util.ArrayList;
import java.util.List;

public class DTRequest {

    private int draw;

    private List<Column> columns = new ArrayList<>();

    private List<Order> order;

    private int start;

    private int length;

    private Search search;

    public void setDraw(int draw) {
        this.draw = draw;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public void setOrder(List<Order> order) {
        this.order = order;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setSearch(Search search) {
        this.search = search;
    }
}
