package app.privacy.presenter;

import addressState.ActivityHolder;

/**
 * 隐私中心
 */
public interface ActivityContract extends ActivityHolder {
}
