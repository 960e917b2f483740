package addressState;

/**
 * Base type of the account screens' MVP views: each screen's view interface extends it and the
 * activity implements that interface; presenters keep the attached view under this type and cast it
 * back to their screen.
 */
public interface ActivityHolder {
}
