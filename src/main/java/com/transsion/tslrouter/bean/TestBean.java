/*
 * Holds one private name, which only the constructor sets.
 */
package com.transsion.tslrouter.bean;

public class TestBean {

    public TestBean(String name) {
        this.name = name;
    }

    public TestBean() {

    }

    private String name;
}
