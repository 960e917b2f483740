/*
 * Unchecked exception whose fixed message tells callers to attach an MvpView before asking the
 * presenter for data.
 */
package com.transsion.xuanniao.account.comm.mvpbase;

public class BasePresenter$MvpViewNotAttachedException extends RuntimeException {
    private static final long serialVersionUID = -2135659522815788547L;

    public BasePresenter$MvpViewNotAttachedException() {
        super("Please call Presenter.attachView(MvpView) before" + " requesting data to the Presenter");
    }
}
