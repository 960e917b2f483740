/*
 * Single-method callback interface that hands a File to its implementer.
 */
package com.transsion.xuanniao.account.center.view;

import java.io.File;

public interface FileCallback {
    public void onFileSelected(File fileItem);
}
