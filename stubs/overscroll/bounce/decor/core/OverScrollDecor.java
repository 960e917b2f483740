// Stand-in for the effect engine's over-scroll decorator (no registry serves it): holds the bounce flag and the enabled state.
package overscroll.bounce.decor.core;

public class OverScrollDecor {
    private boolean bounceFlag;
    private boolean enabled = true;

    public boolean getBounceFlag() {
        return bounceFlag;
    }

    public void setBounceFlag(boolean bounceFlag) {
        this.bounceFlag = bounceFlag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void disable() {
        enabled = false;
    }
}
