package app.storage;

import android.text.TextUtils;

import com.transsion.xuanniao.account.model.data.AccountRes;

/** How complete the profile page is, for its show and exit events. */
public final class PainterResourceHelper {

    private PainterResourceHelper() {
    }

    /**
     * One digit per profile row in page order (photo, nickname, account id, name, gender, birthday, region,
     * signature): 1 when filled, 0 when not; "" with no account.
     */
    public static String getFillStatus(AccountRes res) {
        if (res == null) {
            return "";
        }
        String[] rows = {res.avatarUrl, res.nickname, res.username, res.fullName, null, res.birthday, res.state, res.signature};
        StringBuilder status = new StringBuilder();
        for (int i = 0; i < rows.length; i++) {
            boolean filled = i == 4 ? res.gender != 0 : !TextUtils.isEmpty(rows[i]);
            status.append(filled ? '1' : '0');
        }
        return status.toString();
    }
}
