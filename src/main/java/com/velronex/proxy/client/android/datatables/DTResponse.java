/*
 * Carries the returned rows as untyped objects, readable through getData.
 */
package com.velronex.proxy.client.android.datatables;

import java.util.List;

public class DTResponse {

    private List<Object> data;

    public List<Object> getData() {
        return data;
    }
}
