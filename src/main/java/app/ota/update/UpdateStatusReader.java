/*
 * Turns numeric OTA status codes into localized text and supplies blocks of the upgrade file. The
 * constructor fills three code-to-string tables from string resources once, so their text follows
 * the context's locale at construction and later locale changes are not reflected. readFileBlock
 * decodes a byte-encoded offset and block index and reads the matching block from filePath through
 * WuQiLog.
 */
package app.ota.update;

import android.content.Context;

import com.syretro.nebula.R;

import java.util.HashMap;

import oneid.Intrinsics;

import org.beldetec.android.ota.utils.WuQiLog;

import ota.upgrade.UpgradePacketBuilder;

/**
 * 升级状态读取类
 */
public final class UpdateStatusReader {
    /**
     * Start at 0; readFileBlock neither reads nor updates fileOffset or fileLength.
     */
    public long fileOffset;
    public long fileLength;
    public final Context context;
    public final String filePath;
    public final UpgradePacketBuilder inquirer;

    // 升级信息映射表
    public final HashMap canUpdateMap;
    public final HashMap updateResultMap;
    public final HashMap statusResultMap;

    public int currentIndex = -1;

    public UpdateStatusReader(Context context, String filePath, UpgradePacketBuilder inquireAndAnalyze) {
        this.fileOffset = 0L;
        this.filePath = filePath;
        this.inquirer = inquireAndAnalyze;
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;

        // Code tables keyed by Integer: canUpdateMap covers 0 to 4 and 16 to 19, updateResultMap 0
        // to 5, statusResultMap 0 to 11. A code outside these makes get return null.
        this.canUpdateMap = new HashMap();
        this.updateResultMap = new HashMap();
        this.statusResultMap = new HashMap();

        canUpdateMap.put(0, context.getString(R.string.canUpdateMap00));
        canUpdateMap.put(1, context.getString(R.string.canUpdateMap01));
        canUpdateMap.put(2, context.getString(R.string.canUpdateMap02));
        canUpdateMap.put(3, context.getString(R.string.canUpdateMap03));
        canUpdateMap.put(4, context.getString(R.string.canUpdateMap04));
        // Keys jump from 4 to 16 to match the resources named 10 to 13, so codes 5 to 15 have no
        // text.
        canUpdateMap.put(16, context.getString(R.string.canUpdateMap10));
        canUpdateMap.put(17, context.getString(R.string.canUpdateMap11));
        canUpdateMap.put(18, context.getString(R.string.canUpdateMap12));
        canUpdateMap.put(19, context.getString(R.string.canUpdateMap13));

        updateResultMap.put(0, context.getString(R.string.updateResultMap00));
        updateResultMap.put(1, context.getString(R.string.updateResultMap01));
        updateResultMap.put(2, context.getString(R.string.updateResultMap02));
        updateResultMap.put(3, context.getString(R.string.updateResultMap03));
        updateResultMap.put(4, context.getString(R.string.updateResultMap04));
        updateResultMap.put(5, context.getString(R.string.updateResultMap05));

        statusResultMap.put(0, context.getString(R.string.statusResultMap00));
        statusResultMap.put(1, context.getString(R.string.statusResultMap01));
        statusResultMap.put(2, context.getString(R.string.statusResultMap02));
        statusResultMap.put(3, context.getString(R.string.statusResultMap03));
        statusResultMap.put(4, context.getString(R.string.statusResultMap04));
        statusResultMap.put(5, context.getString(R.string.statusResultMap05));
        statusResultMap.put(6, context.getString(R.string.statusResultMap06));
        statusResultMap.put(7, context.getString(R.string.statusResultMap07));
        statusResultMap.put(8, context.getString(R.string.statusResultMap08));
        statusResultMap.put(9, context.getString(R.string.statusResultMap09));
        // Codes 10 and 11 take the resources named 0a and 0b.
        statusResultMap.put(10, context.getString(R.string.statusResultMap0a));
        statusResultMap.put(11, context.getString(R.string.statusResultMap0b));

        this.currentIndex = -1;
    }

    /** 获取OTA文件块内容 */
    public final byte[] readFileBlock(byte[] offsetBytes, byte[] indexBytes) {
        // 将偏移字节转换为offset, 从目标位置读取设备所需的字节数组
        long newOffset = WuQiLog.longFrom4Bytes(offsetBytes);
        byte[] byteData = WuQiLog.readFileByIndexByte(WuQiLog.unIntFrom2Bytes(indexBytes), filePath, newOffset);
        // A failed read becomes an empty array, so callers never get null and must treat zero
        // length as no data.
        if (byteData == null) {
            byteData = new byte[0];
        }
        return byteData;
    }
}
