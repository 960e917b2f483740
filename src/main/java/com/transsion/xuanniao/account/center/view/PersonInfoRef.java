/*
 * Wraps the person-info activity so the id-change listener can reach its presenter.
 */
package com.transsion.xuanniao.account.center.view;

public final class PersonInfoRef {
    public final PersonInfoActivity activity;

    public PersonInfoRef(PersonInfoActivity activity) {
        this.activity = activity;
    }
}
