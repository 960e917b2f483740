/*
 * Pairs a PersonInfoActivity with the AccountSecurityController it works with, so both travel as
 * one object; the fields are final and set only by the constructor.
 */
package app.account.ui;

import app.account.verify.AccountSecurityController;

import com.transsion.xuanniao.account.center.view.PersonInfoActivity;

public final class PersonInfoHolder {
    public final PersonInfoActivity activity;
    public final AccountSecurityController model;

    public PersonInfoHolder(PersonInfoActivity personInfoActivity, AccountSecurityController accountSecurityController) {
        this.activity = personInfoActivity;
        this.model = accountSecurityController;
    }
}
