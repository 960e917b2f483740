package com.transsion.palmsdk.data;

import java.io.Serializable;

/**
 * Common type of the two kinds of authorization a PalmAuthResult carries: an access token
 * (PalmTokenInfo) or an authorization code (PalmAuthCodeInfo).
 */
abstract class PalmAuthInfo implements Serializable {
}
