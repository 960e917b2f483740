package app.storage;

/** Phone-number check of the account bind pages. */
public final class ComposeViewModels {

    private ComposeViewModels() {
    }

    /** True for 6 to 15 digits, the rule the other account pages apply to phone inputs. */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("^[0-9]{6,15}$");
    }
}
