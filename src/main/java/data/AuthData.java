package data;

import app.auth.state.TokenState;

import java.util.HashMap;
import java.util.List;

/**
 * An OAuth consent request shown by PalmAuthActivity2: its authorization request id and the scopes
 * asked for (TokenState as the page fills it: accessToken the title, refreshToken the scope,
 * valid = required, expired = checked).
 */
public final class AuthData {
    public final int classId;
    public final Object requestId;
    public final List<TokenState> scopes;

    public AuthData(int classId, Object requestId, List<TokenState> scopes) {
        this.classId = classId;
        this.requestId = requestId;
        this.scopes = scopes;
    }

    /**
     * The approved scopes (required or checked) as the confirm request's "scope" parameter,
     * separated by spaces; an empty map when none is approved, which the page treats as a refusal.
     */
    public HashMap<String, Object> getSelectedScopes() {
        StringBuilder selected = new StringBuilder();
        if (scopes != null) {
            for (TokenState scope : scopes) {
                if ((scope.valid || scope.expired) && scope.refreshToken != null) {
                    if (selected.length() > 0) {
                        selected.append(' ');
                    }
                    selected.append(scope.refreshToken);
                }
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        if (selected.length() > 0) {
            params.put("scope", selected.toString());
        }
        return params;
    }
}
