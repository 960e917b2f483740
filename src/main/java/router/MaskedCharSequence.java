package router;

public final class MaskedCharSequence implements CharSequence {
    public CharSequence source;

    @Override
    public final int length() {
        return this.source.length();
    }

    @Override
    public final CharSequence subSequence(int start, int end) {
        // The range is masked too, as a String, so its toString (what accessibility reads) shows '*'.
        return new StringBuilder(this).substring(start, end);
    }

    @Override
    public final char charAt(int index) {
        // Every position reads as '*' (42), while length follows source.
        return (char) 42;
    }
}
