package app.privacy.presenter;

import account.address.ActivityHolder;

/**
 * 隐私中心
 */
public interface ActivityContract extends ActivityHolder {
}
