package com.transsion.xuanniao.account.comm.mvpbase;

/**
 * Base of the account pages' presenters: the page (view) they drive while it is attached, and the
 * role number their creator chose.
 */
public abstract class BasePresenter<V> {
    public int classId;
    public V view;

    public BasePresenter(int classId) {
        this.classId = classId;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /** True while a page is attached. */
    public final boolean hasDelegate() {
        return this.view != null;
    }

    /** The attached page; asking without one is a programming error. */
    public final V getView() {
        if (this.view == null) {
            throw new BasePresenter$MvpViewNotAttachedException();
        }
        return this.view;
    }
}
