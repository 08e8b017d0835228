/*
 * Holds a name and a public isclick flag that callers read and set directly.
 */
package com.welnovik.app.Bean;

public class OKtimebean {
    String name;

    public boolean isclick;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
