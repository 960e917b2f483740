/*
 * Shows a user's portrait from the "url" intent extra. It first tries a file saved under the
 * pictures directory's OriPicture/avatar folder, named after the last part of the URL. When that
 * file cannot be decoded, or there is no files directory, Glide loads the URL and uses the default
 * portrait as placeholder, fallback and error image. The close view gets a ClickAction listener.
 */
package com.transsion.xuanniao.account.center.view;

import account.helper.PasswordHelper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;

import mifi.dialog.ClickAction;

public class PortraitPreviewActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xn_activity_portrait_preview);
        final String url = getIntent().getStringExtra("url");
        final ImageView portrait = (ImageView) findViewById(R.id.portrait);
        if (getFilesDir() != null) {
            Bitmap avatar = null;
            if (!TextUtils.isEmpty(url) && getFilesDir() != null) {
                // The substring keeps the leading slash, so a URL "a/b/p.png" gives "/p.png" and
                // the path ends in "avatar//p.png".
                String name = url.substring(url.lastIndexOf("/"));
                String filePath = PasswordHelper.getPicturesDir(this).getAbsolutePath() + "/OriPicture/avatar/" + name;
                try {
                    // decodeFile returns null when the file is missing or cannot be decoded, and
                    // that null leads to the Glide fallback below.
                    avatar = BitmapFactory.decodeFile(filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (avatar == null) {
                Glide.with(getApplicationContext()).load(url).apply(new RequestOptions().placeholder(R.drawable.xn_portrait_default).fallback(R.drawable.xn_portrait_default).error(R.drawable.xn_portrait_default)).into(portrait);
            } else {
                portrait.setImageBitmap(avatar);
            }
        } else {
            Glide.with(getApplicationContext()).load(url).apply(new RequestOptions().placeholder(R.drawable.xn_portrait_default).fallback(R.drawable.xn_portrait_default).error(R.drawable.xn_portrait_default)).into(portrait);
        }
        findViewById(R.id.close).setOnClickListener(new ClickAction(this, 23));
    }

    /**
     * Left empty, so this screen does nothing when the base class's theme and orientation hook is
     * called.
     */
    @Override
    public final void applyThemeAndOrientation(boolean isDarkMode) {
    }
}
