package account.address;

import com.transsion.xuanniao.account.model.data.AccountRes;

import java.util.ArrayList;

import mifi.network.ResponseHandler;

public final class AddressDataHolder extends ResponseHandler {
    public AccountRes account;
    public ArrayList addresses;
    public boolean loaded;

    /**
     * The int is passed unchanged to ResponseHandler.
     */
    public AddressDataHolder(int i) {
        super(i);
    }
}
