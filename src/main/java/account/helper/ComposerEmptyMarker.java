package account.helper;

/** A marker object of the login and user-centre pages, tagged with the role its creator chose. */
public class ComposerEmptyMarker {
    public final int classId;

    public ComposerEmptyMarker(int classId) {
        this.classId = classId;
    }
}
