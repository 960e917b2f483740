package com.transsion.xuanniao.account.model.data;

import java.io.Serializable;

/** Answer to a verification-code request: the ticket that later verifies the code. */
public class AcquireCodeRes implements Serializable {
    public String ticket;

    public final String getTicket() {
        return this.ticket;
    }
}
