package com.transsion.palmsdk;

/**
 * Plain holder read by PalmAuthParam's private constructor, which fills defaults for empty scopes
 * and redirect.
 */
public final class PalmAuthParam$Builder {
    public String appid;
    public String redirectUri;
    public String[] scopes;
    public boolean reqToken;
    public int serverMode;
    public boolean showTPLogin;
}
