package app.ui.listeners;

/** An action a tappable text span or button runs. */
public interface PerformableAction {
    void performAction();
}
