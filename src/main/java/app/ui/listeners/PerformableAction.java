package app.ui.listeners;

/**
 * An action run when its view or span is clicked (login links, policy and agreement texts).
 */
public interface PerformableAction {
    void performAction();
}
