package com.transsion.xuanniao.account.model.data;

/** A row of an options list: its name and kind. */
public class OptionItem {
    public String optionName;
    public int optionType;
}
