/*
 * Turns a firmware update file, either a single image or a multi-image pack, into a BinInfo
 * holding every image stream opened and the subset that passed the ic-type, enable-mask, version
 * and section-size checks, plus a status that blocks the update when a check fails.
 * loadImageBinInfo$1 is the entry point: params.e equal to 1 routes to loaders that read assets
 * through a Context, and any other value goes to b(LoadParams), which picks a file-path loader by
 * protocolType, specVersion, the device's x flag and params.o. Each loader builds its lists
 * locally and stores them into the BinInfo only at its successful end.
 */
package com.realsil.sdk.dfu.i;

import a.a$$ExternalSyntheticOutline0;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.realsil.sdk.dfu.exception.LoadFileException;
import com.realsil.sdk.dfu.image.BinIndicator;
import com.realsil.sdk.dfu.image.LoadParams;
import com.realsil.sdk.dfu.image.pack.SubFileInfo;
import com.realsil.sdk.dfu.image.stream.BaseBinInputStream;
import com.realsil.sdk.dfu.model.BinInfo;
import com.realsil.sdk.dfu.model.ImageVersionInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.utils.DfuUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import mifi.logging.AndroidUtils;
import mifi.logging.AppLog;

/**
 * Holds only static methods; the loaders lean on a_2's static helpers (openFileInputStream,
 * wrapperBitNumber, compareVersion, checkSingleImageVersion, checkPackImageVersion) and report
 * results through BinInfo fields rather than return codes, while the small section-size helpers
 * return 1 for pass and 2 for a size overflow.
 */
public abstract class c_2 extends a_2 {

    /**
     * Section-size check keyed by a bit number the caller chooses. It returns 2 only when
     * deviceInfo has ic type 4, 6, 7 or 8, its y list holds an entry with this bit number, that
     * entry's section size is positive and the stream's j value exceeds it; every other path, a
     * null deviceInfo included, returns 1. Example: j of 0x30000 against a section size of 0x20000
     * gives 2, and a section size of 0 gives 1. b(LoadParams) calls it on its protocol-16 pack
     * path.
     */
    public static int a(int bitNumber, com.realsil.sdk.dfu.g.a_2 inputStream, OtaDeviceInfo deviceInfo) {
        // With no device description there is nothing to compare against, so the image passes.
        if (deviceInfo == null) {
            return 1;
        }
        // j is the value logged as the image size and is the only stream value compared with the
        // device's section size.
        int totalSize = inputStream.j;
        int icType = deviceInfo.icType;
        // Other ic types are logged and fall through to the pass result, so this check cannot
        // reject them.
        if (icType != 4 && icType != 6 && icType != 7 && icType != 8) {
            a$$ExternalSyntheticOutline0.m(new StringBuilder("not support section size check for ic:"), deviceInfo.icType);
        } else {
            // y is the device's list of ImageVersionInfo entries; a null or empty list skips the
            // comparison and passes.
            ArrayList versionInfos = deviceInfo.y;
            if (versionInfos != null && versionInfos.size() > 0) {
                Iterator iterator = versionInfos.iterator();
                ImageVersionInfo imageVersionInfo;
                // Scans y for the first entry whose bit number equals the argument; running out of
                // entries returns 1, so an image the device does not report is not blocked, and
                // later entries with the same bit number are never examined.
                do {
                    if (!iterator.hasNext()) {
                        return 1;
                    }
                    imageVersionInfo = (ImageVersionInfo) iterator.next();
                } while (imageVersionInfo.getBitNumber() != bitNumber);
                // The test is strictly greater: an image exactly the size of its section passes,
                // and a section size of 0 or below counts as unlimited.
                if (imageVersionInfo.getSectionSize() > 0 && totalSize > imageVersionInfo.getSectionSize()) {
                    AppLog.w(String.format(Locale.US, "image size is %d exceed the limit of the section size %d", Integer.valueOf(totalSize), Integer.valueOf(imageVersionInfo.getSectionSize())));
                    return 2;
                }
                a$$ExternalSyntheticOutline0.m("version validate ok: ", totalSize);
            }
        }
        return 1;
    }

    /**
     * Same bit-number section check as a(int, ...), but ic type 10 is checked too and deviceInfo
     * is read at once without a null test, so callers must pass a device. The specVersion-below-5
     * path of b(LoadParams) calls it with the raw index 0 to 15 rather than the wrapped bit
     * number, so the entry in y is matched against that index.
     */
    public static int a$1(int bitNumber, com.realsil.sdk.dfu.g.a_2 inputStream, OtaDeviceInfo deviceInfo) {
        int totalSize = inputStream.j;
        int icType = deviceInfo.icType;
        // Checked ic types here are 4, 6, 7, 8 and 10; any other value passes after a log line.
        if (icType != 4 && icType != 6 && icType != 7 && icType != 8 && icType != 10) {
            a$$ExternalSyntheticOutline0.m$1(new StringBuilder("not support section size check for ic:"), deviceInfo.icType);
        } else {
            ArrayList versionInfos = deviceInfo.y;
            // A null or empty y list skips the test and the method ends with 1.
            if (versionInfos != null && versionInfos.size() > 0) {
                Iterator iterator = versionInfos.iterator();
                ImageVersionInfo imageVersionInfo;
                do {
                    // No y entry carries this bit number, so there is no limit to enforce and the
                    // image passes.
                    if (!iterator.hasNext()) {
                        return 1;
                    }
                    imageVersionInfo = (ImageVersionInfo) iterator.next();
                } while (imageVersionInfo.getBitNumber() != bitNumber);
                // Example: j of 1000 against a section size of 800 returns 2; against exactly 1000
                // it returns 1.
                if (imageVersionInfo.getSectionSize() > 0 && totalSize > imageVersionInfo.getSectionSize()) {
                    AppLog.w(String.format(Locale.US, "image size is %d exceed the limit of the section size %d", Integer.valueOf(totalSize), Integer.valueOf(imageVersionInfo.getSectionSize())));
                    return 2;
                }
                a$$ExternalSyntheticOutline0.m("version validate ok: ", totalSize);
            }
        }
        return 1;
    }

    /**
     * Section check for a single, non-pack image, keyed by the stream's sub bin id instead of a
     * caller-given bit number. It looks up the shared BinIndicator table for that sub bin id, then
     * finds the device's y entry carrying that row's bit number and applies the same
     * strictly-greater size test, returning 2 on overflow and 1 otherwise. a$4 uses it when its
     * single-file path has section checking enabled.
     */
    public static int a$2(com.realsil.sdk.dfu.g.a_2 inputStream, OtaDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return 1;
        }
        // l is read as the sub bin id and selects the indicator row; j is the size that is tested.
        int subBinId = inputStream.l;
        int totalSize = inputStream.j;
        int icType = deviceInfo.icType;
        // Only ic types 4, 6, 7, 8 and 10 are checked; other values skip to the log line and pass
        // at the end.
        if (icType == 4 || icType == 6 || icType == 7 || icType == 8 || icType == 10) {
            // the first indicator with this sub bin id decides, and only if its version check is enabled
            BinIndicator configBinInfo = null;
            Iterator iterator = BinIndicator.BBPRO.iterator();
            while (iterator.hasNext()) {
                BinIndicator candidate = (BinIndicator) iterator.next();
                if (candidate.subBinId == subBinId) {
                    if (candidate.versionCheckEnabled) {
                        configBinInfo = candidate;
                    }
                    break;
                }
            }
            // A null row means either no entry has this sub bin id or the matching entry has
            // version checking off; both cases pass without any size comparison.
            if (configBinInfo != null) {
                AppLog.d(configBinInfo.toString());
                ArrayList versionInfos = deviceInfo.y;
                if (versionInfos != null && versionInfos.size() > 0) {
                    Iterator iterator1 = versionInfos.iterator();
                    ImageVersionInfo imageVersionInfo;
                    // The device entry is matched by the row's bit number, so the stream's sub bin
                    // id is translated through the table before the lookup in y.
                    do {
                        if (!iterator1.hasNext()) {
                            return 1;
                        }
                        imageVersionInfo = (ImageVersionInfo) iterator1.next();
                    } while (imageVersionInfo.getBitNumber() != configBinInfo.bitNumber);
                    // Example: a row for the stream's sub bin id with bit number 5, and a y entry
                    // for bit 5 with section size 4096, rejects a stream whose j is 5000 and
                    // accepts one whose j is 4096.
                    if (imageVersionInfo.getSectionSize() > 0 && totalSize > imageVersionInfo.getSectionSize()) {
                        AppLog.w(String.format(Locale.US, "image size is %d exceed the limit of the section size %d", Integer.valueOf(totalSize), Integer.valueOf(imageVersionInfo.getSectionSize())));
                        return 2;
                    }
                    a$$ExternalSyntheticOutline0.m("version validate ok: ", totalSize);
                    return 1;
                }
            }
            // Reached when no enabled row applies or the device list is null or empty; the image
            // passes.
            return 1;
        }
        a$$ExternalSyntheticOutline0.m$1(new StringBuilder("not support section size check for ic:"), deviceInfo.icType);
        return 1;
    }

    /**
     * Sub-bin-id section check like a$2 but with no ic type filter, so every device is checked
     * whenever an enabled indicator row and a matching y entry exist. Only a null deviceInfo, no
     * enabled row, an empty or null y list, or no entry with the row's bit number skip the test
     * and return 1. loadImageBinInfo$4 calls it for single-image files.
     */
    public static int a$3(com.realsil.sdk.dfu.g.a_2 inputStream, OtaDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return 1;
        }
        int subBinId = inputStream.l;
        int totalSize = inputStream.j;
        // The first row whose sub bin id matches ends the search; when that row has
        // versionCheckEnabled false the loop still stops, so a later row with the same sub bin id
        // is never consulted.
        BinIndicator configBinInfo = null;
        Iterator iterator = BinIndicator.BBPRO.iterator();
        while (iterator.hasNext()) {
            BinIndicator candidate = (BinIndicator) iterator.next();
            if (candidate.subBinId == subBinId) {
                if (candidate.versionCheckEnabled) {
                    configBinInfo = candidate;
                }
                break;
            }
        }
        if (configBinInfo != null) {
            AppLog.d(configBinInfo.toString());
            ArrayList versionInfos = deviceInfo.y;
            // With a null or empty y list the row is only logged and the method returns 1 below.
            if (versionInfos != null && versionInfos.size() > 0) {
                Iterator iterator1 = versionInfos.iterator();
                ImageVersionInfo imageVersionInfo;
                do {
                    if (!iterator1.hasNext()) {
                        return 1;
                    }
                    imageVersionInfo = (ImageVersionInfo) iterator1.next();
                } while (imageVersionInfo.getBitNumber() != configBinInfo.bitNumber);
                // Returns 2 when the image is larger than a positive section size; a section size
                // of 0 or below never rejects.
                if (imageVersionInfo.getSectionSize() > 0 && totalSize > imageVersionInfo.getSectionSize()) {
                    AppLog.w(String.format(Locale.US, "image size is %d exceed the limit of the section size %d", Integer.valueOf(totalSize), Integer.valueOf(imageVersionInfo.getSectionSize())));
                    return 2;
                }
                a$$ExternalSyntheticOutline0.m("section validate ok: ", totalSize);
            }
        }
        return 1;
    }

    /**
     * Loader for protocol-17 devices with specVersion 5 and the x flag clear, reached from
     * b(LoadParams). When d.b_2.c returns null the path is treated as one image: its extended
     * header is read through a first stream and handed to a second stream that is kept. Otherwise
     * the pack is walked over 16 wrapped indexes, applying the enable mask, per-index version
     * comparison against active and inactive device images, and section sizes, with an optional
     * pre-check of the OTA header sub file that replaces the per-image section checks when it
     * passes.
     */
    public static BinInfo a$4(LoadParams params) throws LoadFileException {
        int primaryType = params.b;
        String filePath = params.f;
        String suffix = params.e();
        int fileIndicator = params.h;
        OtaDeviceInfo deviceInfo = params.i;
        boolean versionCheckEnabled = params.j;
        boolean icTypeCheckEnabled = params.k;
        boolean sectionCheckEnabled = params.m;
        // otaVersion only feeds the log line below; a null deviceInfo is logged as 1.
        int otaVersion = deviceInfo != null ? deviceInfo.specVersion : 1;
        AppLog.v(String.format(Locale.US, "device >> otaVersion=%d, preferredIcType=0x%02X", Integer.valueOf(otaVersion), Integer.valueOf(primaryType)));
        ArrayList supportSubFileInfos = new ArrayList<>();
        ArrayList subBinInputStreams = new ArrayList<>();
        ArrayList supportInputStreams = new ArrayList<>();
        // a_2.a(filePath, suffix) supplies the starting BinInfo; its status is what the caller
        // sees unless a check below overwrites it.
        BinInfo obtainBinInfo = a_2.a(filePath, suffix);
        // updateBank is copied from params.q before any loading, so every return path, early ones
        // included, carries it.
        obtainBinInfo.updateBank = params.q;
        // A LoadFileException from this call is not caught here and reaches the caller; a null
        // result sends the path down the single-image branch.
        com.realsil.sdk.dfu.e.a_2 dataStream = com.realsil.sdk.dfu.d.b_2.c(params);
        // Set to 1 when a version check drops an image; combined with an empty support list at the
        // end it turns into status 4104.
        int versionRejected;
        if (dataStream == null) {
            try {
                // read the extended header once, then reopen the file for the image itself
                com.realsil.sdk.dfu.g.a_2 headerStream = a_2.openFileInputStream(obtainBinInfo.icType, filePath, 0L);
                // Stays null when the first open returns null, in which case the kept image stream
                // gets a null extended header.
                byte[] extendedHeader = null;
                if (headerStream != null) {
                    try {
                        // parseImageHeaderEx must run before field s is read; s is the only thing
                        // kept from this first stream.
                        headerStream.parseImageHeaderEx();
                        extendedHeader = headerStream.s;
                    } finally {
                        try {
                            headerStream.close();
                        } catch (Exception e) {
                            AppLog.e(e.toString());
                        }
                    }
                }
                // The image that is kept is opened again from offset 0, this time with the
                // caller's preferred ic type.
                com.realsil.sdk.dfu.g.a_2 binStream = a_2.openFileInputStream(primaryType, filePath, 0L);
                if (binStream != null) {
                    // Copies the extended header read above into the kept stream, which has not
                    // parsed it itself.
                    binStream.s = extendedHeader;
                    // Every opened image goes into subBinInputStreams before any check, so that
                    // list reflects the file's contents even when the image is later rejected.
                    subBinInputStreams.add(binStream);
                    // The stream's ic type replaces the BinInfo value and is narrowed to a byte
                    // for the compatibility test.
                    byte fileIcType = (byte) (obtainBinInfo.icType = binStream.icType);
                    obtainBinInfo.version = binStream.imageVersion;
                    // A false result from a_2.a is logged as an ic conflict; the stream is closed
                    // and the method returns at once with updateEnabled false and status 4101,
                    // before the local lists are stored.
                    if (icTypeCheckEnabled && !a_2.a(fileIcType, primaryType)) {
                        AppLog.d(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(obtainBinInfo.icType)));
                        obtainBinInfo.updateEnabled = false;
                        obtainBinInfo.status = 4101;
                        try {
                            binStream.close();
                        } catch (Exception e) {
                            AppLog.e(e.toString());
                        }
                        return obtainBinInfo;
                    }
                    // A version result other than 1 drops the image; the section check is then
                    // skipped, and versionRejected records why the support list may end up empty.
                    if (versionCheckEnabled && 1 != a_2.checkSingleImageVersion(binStream, deviceInfo)) {
                        versionRejected = 1;
                    } else {
                        // With section checking off the image is supported straight away; with it
                        // on, a$2 must return 1. A section failure leaves versionRejected at 0, so
                        // it can never produce status 4104.
                        if (!sectionCheckEnabled || 1 == a$2(binStream, deviceInfo)) {
                            supportInputStreams.add(binStream);
                        }
                        versionRejected = 0;
                    }
                } else {
                    // binStream was null, so nothing was opened and nothing was rejected.
                    versionRejected = 0;
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw new LoadFileException(e.getMessage(), 4097);
            }
        } else {
            // Pack path: dataStream.g becomes the BinInfo ic type, and both lists e(0) and e(1)
            // are stored as subFileInfos and subFileInfos1.
            obtainBinInfo.isPackFile = true;
            obtainBinInfo.icType = dataStream.g;
            obtainBinInfo.subFileInfos = dataStream.e(0);
            obtainBinInfo.subFileInfos1 = dataStream.e(1);
            // Same ic compatibility test as the single-file path; here dataStream is closed before
            // returning status 4101.
            if (icTypeCheckEnabled && !a_2.a(obtainBinInfo.icType, primaryType)) {
                AppLog.d(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(obtainBinInfo.icType)));
                obtainBinInfo.updateEnabled = false;
                obtainBinInfo.status = 4101;
                try {
                    dataStream.close();
                } catch (IOException e) {
                    AppLog.e(e.toString());
                }
                return obtainBinInfo;
            }
            if (versionCheckEnabled) {
                dataStream.d(a_2.wrapperBitNumber(2, deviceInfo.imageVersionIndicator, deviceInfo.updateBankIndicator));
            }
            boolean headerVerified;
            boolean preVerifyPassed;
            // Section pre-check: when the pack holds a sub file at the wrapped bit number of index
            // 2, the OTA header, its size is checked with b at bit number 2, and a pass lets every
            // other image skip its own section check.
            if (sectionCheckEnabled) {
                SubFileInfo headerInfo = dataStream.d(a_2.wrapperBitNumber(2, deviceInfo.imageVersionIndicator, deviceInfo.updateBankIndicator));
                if (headerInfo != null) {
                    com.realsil.sdk.dfu.g.a_2 headerStream = headerInfo.getBinInputStream(obtainBinInfo.icType);
                    // A header entry whose stream cannot be opened still counts as passed and
                    // still sets headerVerified, so per-image section checks are skipped in that
                    // case too.
                    preVerifyPassed = headerStream == null || 1 == b(2, headerStream, deviceInfo);
                    headerVerified = true;
                } else {
                    preVerifyPassed = true;
                    // No header sub file in the pack, so each image is checked on its own below.
                    headerVerified = false;
                }
            } else {
                preVerifyPassed = true;
                headerVerified = false;
            }
            // A failed header pre-check leaves every list empty and versionRejected at 0, so no
            // status is set and the caller gets a BinInfo with nothing to send.
            if (preVerifyPassed) {
                versionRejected = 0;
                // Index runs from 0 to 15; wrapperBitNumber maps it, using the device's
                // imageVersionIndicator and updateBankIndicator, to the number looked up in the
                // pack, which the bank test below treats as possibly 16 or more.
                for (int index = 0; index < 16; index++) {
                    int wrapperBitNumber = a_2.wrapperBitNumber(index, deviceInfo.imageVersionIndicator, deviceInfo.updateBankIndicator);
                    SubFileInfo fileInfo = dataStream.d(wrapperBitNumber);
                    com.realsil.sdk.dfu.g.a_2 binStream;
                    if (fileInfo != null) {
                        binStream = fileInfo.getBinInputStream(obtainBinInfo.icType);
                    } else {
                        binStream = null;
                    }
                    // Absent or unopenable sub files are skipped without touching any list or
                    // bankIndicator.
                    if (binStream == null) {
                        continue;
                    }
                    subBinInputStreams.add(binStream);
                    // Bit 0 of bankIndicator marks an image numbered below 16 and bit 1 one
                    // numbered 16 or above. Example: present images at wrapped numbers 3 and 19
                    // give bankIndicator 3.
                    obtainBinInfo.bankIndicator = wrapperBitNumber < 16 ? obtainBinInfo.bankIndicator | 1 : obtainBinInfo.bankIndicator | 2;
                    // Disabled images stay in subBinInputStreams but never reach the support
                    // lists.
                    if (!BinIndicator.isIndicatorEnabled(fileIndicator, wrapperBitNumber)) {
                        a$$ExternalSyntheticOutline0.m("image file disable: bitNumber=", wrapperBitNumber);
                        continue;
                    }
                    if (versionCheckEnabled) {
                        // The indicator row is found by the unwrapped index; without a row no
                        // version comparison is made and the image goes on to the section check.
                        BinIndicator configBinInfo = BinIndicator.getByBitNumber(index, BinIndicator.BBPRO);
                        if (configBinInfo != null) {
                            AppLog.v(configBinInfo.toString());
                            int imageVersion = binStream.imageVersion;
                            int imageOtaVersion = binStream.otaVersion;
                            ImageVersionInfo currentInfo = deviceInfo.getActiveImageVersionInfo(index);
                            int versionFormat = configBinInfo.versionFormat;
                            if (currentInfo != null) {
                                // A device version of -1 marks an entry that is logged and not
                                // compared.
                                if (currentInfo.getVersion() == -1) {
                                    AppLog.v(String.format("invalid active version:0x%04X, no need to check", Integer.valueOf(imageVersion)));
                                } else {
                                    // compareVersion returning -1 is logged as the file image
                                    // being older than the device's active one; the image is
                                    // dropped and versionRejected set. Any other result, 0 for
                                    // equal versions included, lets it continue.
                                    if (a_2.compareVersion(imageVersion, imageOtaVersion, currentInfo.getVersion(), deviceInfo.specVersion, versionFormat) == -1) {
                                        AppLog.v(String.format(Locale.US, "active image: bitNumber=%d, file(%08X)<device(%08X)", Integer.valueOf(index), Integer.valueOf(imageVersion), Integer.valueOf(currentInfo.getVersion())));
                                        versionRejected = 1;
                                        continue;
                                    }
                                    AppLog.v("version validate ok: " + imageVersion);
                                    AppLog.v(String.format("version validate ok :0x%04X", Integer.valueOf(imageVersion)));
                                }
                            }
                            // The inactive entry is checked the same way, so an image must not
                            // compare as older than either device entry to stay.
                            ImageVersionInfo inactiveInfo = deviceInfo.getInActiveImageVersionInfo(index);
                            if (inactiveInfo != null) {
                                if (inactiveInfo.getVersion() == -1) {
                                    AppLog.v(String.format("invalid inactive version:0x%04X, no need to check", Integer.valueOf(imageVersion)));
                                } else {
                                    if (a_2.compareVersion(imageVersion, imageOtaVersion, inactiveInfo.getVersion(), deviceInfo.specVersion, versionFormat) == -1) {
                                        AppLog.v(String.format(Locale.US, "inactive image: bitNumber=%d, file(%08X)<device(%08X)", Integer.valueOf(index), Integer.valueOf(imageVersion), Integer.valueOf(inactiveInfo.getVersion())));
                                        versionRejected = 1;
                                        continue;
                                    }
                                    a$$ExternalSyntheticOutline0.m("version validate ok: ", imageVersion);
                                }
                            }
                        }
                    }
                    // When the header pre-check passed, per-image section checks are skipped;
                    // otherwise b tests each image at its unwrapped index, and a result other than
                    // 1 drops it without touching versionRejected.
                    if (sectionCheckEnabled) {
                        if (headerVerified) {
                            AppLog.d("preVerify OTA_HEADER_FILE ok, no need to check section size");
                        } else if (1 != b(index, binStream, deviceInfo)) {
                            continue;
                        }
                    }
                    // Support streams and their SubFileInfo entries are added together, so both
                    // lists keep the same order and length.
                    supportInputStreams.add(binStream);
                    supportSubFileInfos.add(fileInfo);
                }
            } else {
                AppLog.w("pre verify failed");
                versionRejected = 0;
            }
            // dataStream is closed once the image streams have been taken from it; a close failure
            // is only logged.
            try {
                dataStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                AppLog.e(e.toString());
            }
        }
        // The three lists are stored together here; the early returns above leave the BinInfo's
        // lists as a_2.a produced them.
        obtainBinInfo.subBinInputStreams = subBinInputStreams;
        obtainBinInfo.supportBinInputStreams = supportInputStreams;
        obtainBinInfo.supportSubFileInfos = supportSubFileInfos;
        // Status 4104 is set only when a version check rejected something and nothing was left to
        // send. Example: two images, one older than the device and one newer, leave one support
        // stream and no status change.
        if (versionCheckEnabled && versionRejected != 0 && supportInputStreams.size() < 1) {
            obtainBinInfo.updateEnabled = false;
            obtainBinInfo.status = 4104;
        }
        return obtainBinInfo;
    }

    public static int b(int bitNumber, com.realsil.sdk.dfu.g.a_2 inputStream, OtaDeviceInfo deviceInfo) {
        int totalSize = inputStream.j;
        int icType = deviceInfo.icType;
        if (icType != 4 && icType != 6 && icType != 7 && icType != 8 && icType != 10) {
            a$$ExternalSyntheticOutline0.m$1(new StringBuilder("not support section size check for ic:"), deviceInfo.icType);
        } else {
            ArrayList versionInfos = deviceInfo.y;
            if (versionInfos != null && versionInfos.size() > 0) {
                Iterator iterator = versionInfos.iterator();
                ImageVersionInfo imageVersionInfo;
                do {
                    if (!iterator.hasNext()) {
                        return 1;
                    }
                    imageVersionInfo = (ImageVersionInfo) iterator.next();
                } while (imageVersionInfo.getBitNumber() != bitNumber);
                if (imageVersionInfo.getSectionSize() > 0 && totalSize > imageVersionInfo.getSectionSize()) {
                    AppLog.w(String.format(Locale.US, "image size is %d exceed the limit of the section size %d", Integer.valueOf(totalSize), Integer.valueOf(imageVersionInfo.getSectionSize())));
                    return 2;
                }
                a$$ExternalSyntheticOutline0.m("version validate ok: ", totalSize);
            }
        }
        return 1;
    }

    public static int b$1(int bitNumber, com.realsil.sdk.dfu.g.a_2 inputStream, OtaDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return 1;
        }
        int totalSize = inputStream.j;
        ArrayList versionInfos = deviceInfo.y;
        if (versionInfos != null && versionInfos.size() > 0) {
            Iterator iterator = versionInfos.iterator();
            ImageVersionInfo imageVersionInfo;
            do {
                if (!iterator.hasNext()) {
                    return 1;
                }
                imageVersionInfo = (ImageVersionInfo) iterator.next();
            } while (imageVersionInfo.getBitNumber() != bitNumber);
            if (imageVersionInfo.getSectionSize() > 0 && totalSize > imageVersionInfo.getSectionSize()) {
                AppLog.w(String.format(Locale.US, "image size is %d exceed the limit of the section size %d", Integer.valueOf(totalSize), Integer.valueOf(imageVersionInfo.getSectionSize())));
                return 2;
            }
            a$$ExternalSyntheticOutline0.m("section validate ok: ", totalSize);
        }
        return 1;
    }

    /**
     * Loader for protocol-17 devices with specVersion 5, the x flag set and params.o equal to 19.
     * A LoadFileException from d.b_2.c becomes the returned status instead of being thrown. A
     * single image gets ic and version checks only. For a pack, every enabled image with an
     * indicator row is compared with the device's active and inactive versions, the results are
     * stored in each stream's v and w fields, and the active results are folded into a code-image
     * flag and a data-image flag that decide statuses 6 and 7.
     */
    public static BinInfo c(LoadParams params) throws LoadFileException {
        int primaryType = params.b;
        String filePath = params.f;
        String suffix = params.e();
        int fileIndicator = params.h;
        OtaDeviceInfo deviceInfo = params.i;
        boolean versionCheckEnabled = params.j;
        boolean icTypeCheckEnabled = params.k;
        // otaVersion is used only in the log line below.
        int otaVersion = deviceInfo != null ? deviceInfo.specVersion : 1;
        AppLog.v(String.format(Locale.US, "device >> preferredIcType=%d, icType=0x%02X", Integer.valueOf(otaVersion), Integer.valueOf(primaryType)));
        ArrayList supportSubFileInfos = new ArrayList<>();
        ArrayList subBinInputStreams = new ArrayList<>();
        ArrayList supportInputStreams = new ArrayList<>();
        BinInfo binInfo = a_2.a(filePath, suffix);
        binInfo.updateBank = params.q;
        com.realsil.sdk.dfu.e.a_2 dataStream;
        try {
            dataStream = com.realsil.sdk.dfu.d.b_2.c(params);
        } catch (LoadFileException e) {
            binInfo.updateEnabled = false;
            binInfo.status = e.getErrCode();
            return binInfo;
        }
        if (dataStream == null) {
            try {
                // No extended header is read on this path; the image is opened with the preferred
                // ic type from offset 0.
                com.realsil.sdk.dfu.g.a_2 binStream = a_2.openFileInputStream(primaryType, filePath, 0L);
                if (binStream != null) {
                    subBinInputStreams.add(binStream);
                    byte fileIcType = (byte) (binInfo.icType = binStream.icType);
                    binInfo.version = binStream.imageVersion;
                    // A false a_2.a result returns status 4101 after closing the stream, before
                    // the local lists are stored.
                    if (icTypeCheckEnabled && !a_2.a(fileIcType, primaryType)) {
                        AppLog.d(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(binInfo.icType)));
                        binInfo.updateEnabled = false;
                        binInfo.status = 4101;
                        try {
                            binStream.close();
                        } catch (Exception e) {
                            AppLog.e(e.toString());
                        }
                        return binInfo;
                    }
                    // A version failure simply leaves the image out; this path keeps no rejection
                    // flag, so it never sets status 4104.
                    if (!versionCheckEnabled || 1 == a_2.checkSingleImageVersion(binStream, deviceInfo)) {
                        supportInputStreams.add(binStream);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException while opening becomes a LoadFileException with code 4097.
                throw new LoadFileException(e.getMessage(), 4097);
            }
        } else {
            AppLog.v(dataStream.toString());
            // dataStream.g becomes the BinInfo ic type, and the e(0) and e(1) lists are stored as
            // read.
            binInfo.isPackFile = true;
            binInfo.icType = dataStream.g;
            binInfo.subFileInfos = dataStream.e(0);
            binInfo.subFileInfos1 = dataStream.e(1);
            if (icTypeCheckEnabled && !a_2.a(binInfo.icType, primaryType)) {
                AppLog.d(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(binInfo.icType)));
                binInfo.updateEnabled = false;
                binInfo.status = 4101;
                try {
                    dataStream.close();
                } catch (IOException e) {
                    AppLog.e(e.toString());
                }
                return binInfo;
            }
            // Folded active-version results: nonConfigVersionFlag for images a(int) classes as
            // code, configVersionFlag for the rest; 0 means no result yet or equal versions, and a
            // negative value is read below as a file image older than the device.
            int nonConfigVersionFlag = 0;
            int configVersionFlag = 0;
            for (int index = 0; index < 16; index++) {
                // deviceInfo is dereferenced without a test here, so this pack branch needs a
                // device.
                int wrapperBitNumber = a_2.wrapperBitNumber(index, deviceInfo.imageVersionIndicator, deviceInfo.updateBankIndicator);
                // bankIndicator is updated for every index, before the enable mask and before
                // knowing whether the pack holds the image.
                binInfo.bankIndicator = wrapperBitNumber < 16 ? binInfo.bankIndicator | 1 : binInfo.bankIndicator | 2;
                if (!BinIndicator.isIndicatorEnabled(fileIndicator, wrapperBitNumber)) {
                    a$$ExternalSyntheticOutline0.m("image file disable: bitNumber=", wrapperBitNumber);
                    continue;
                }
                SubFileInfo fileInfo = dataStream.d(wrapperBitNumber);
                // A null SubFileInfo or an unopenable stream leaves image null, which is logged
                // and skipped.
                BaseBinInputStream image = fileInfo != null ? fileInfo.getBinInputStream(binInfo.icType) : null;
                if (image == null) {
                    AppLog.v("not find image: bitNumber=" + wrapperBitNumber, false);
                    continue;
                }
                // Images with no indicator row for their index are skipped entirely: not listed
                // anywhere and not counted in the flags.
                BinIndicator configBinInfo = BinIndicator.getByBitNumber(index, BinIndicator.BBPRO);
                if (configBinInfo == null) {
                    continue;
                }
                AppLog.v(configBinInfo.toString());
                ImageVersionInfo currentInfo = deviceInfo.getActiveImageVersionInfo(index);
                int versionFormat = configBinInfo.versionFormat;
                if (currentInfo != null) {
                    if (currentInfo.getVersion() == -1) {
                        AppLog.v(String.format("invalid active version:0x%04X, no need to check", Integer.valueOf(currentInfo.getVersion())));
                        // v holds the active comparison; a missing device entry or a device
                        // version of -1 counts as 1, the same as a newer file image.
                        image.v = 1;
                    } else {
                        int compareVersion = a_2.compareVersion(image.imageVersion, image.otaVersion, currentInfo.getVersion(), deviceInfo.specVersion, versionFormat);
                        AppLog.d("compare active image, bitNumber=" + wrapperBitNumber + ", compare=" + compareVersion + " ");
                        image.v = compareVersion;
                    }
                } else {
                    AppLog.d("not find active image, bitNumber=" + wrapperBitNumber);
                    image.v = 1;
                }
                ImageVersionInfo inactiveInfo = deviceInfo.getInActiveImageVersionInfo(index);
                if (inactiveInfo != null) {
                    int inactiveCompare;
                    if (inactiveInfo.getVersion() == -1) {
                        AppLog.v(String.format("invalid inactive version:0x%04X, no need to check", Integer.valueOf(inactiveInfo.getVersion())));
                        inactiveCompare = 1;
                    } else {
                        inactiveCompare = a_2.compareVersion(image.imageVersion, image.otaVersion, inactiveInfo.getVersion(), deviceInfo.specVersion, versionFormat);
                        AppLog.v("compare inactive image, bitNumber=" + wrapperBitNumber + ", compare=" + inactiveCompare + " ");
                    }
                    // w holds the inactive comparison with the same defaults; only v feeds the
                    // flags below.
                    image.w = inactiveCompare;
                } else {
                    AppLog.d("not find inactive image, bitNumber=" + wrapperBitNumber, true);
                    image.w = 1;
                }
                // Every image that got this far is listed in subBinInputStreams, including those
                // at indexes 2 and 1 which are kept out of the support lists.
                subBinInputStreams.add(image);
                // Per the log text index 2 is the OTA header file and index 1 the system config
                // file; neither is sent, and neither is counted in the flags.
                if (index == 2) {
                    AppLog.v("ignore OTA_HEADER_FILE");
                } else if (index == 1) {
                    AppLog.v("ignore SYSTEM_CONFIG_FILE");
                } else {
                    supportInputStreams.add(image);
                    supportSubFileInfos.add(fileInfo);
                    // keep the first result, but a downgrade overrides an upgrade
                    if (a(wrapperBitNumber)) {
                        // Zero does not latch: a first v of 0 leaves the flag at 0, so a later 1
                        // or -1 still takes over. Example: v values 0, 1, -1, 1 give flags 0, 1,
                        // -1, -1.
                        if (nonConfigVersionFlag > 0 ? image.v < 0 : nonConfigVersionFlag == 0) {
                            nonConfigVersionFlag = image.v;
                        }
                    } else if (configVersionFlag > 0 ? image.v < 0 : configVersionFlag == 0) {
                        configVersionFlag = image.v;
                    }
                }
            }
            // The pack stream is closed before the version rules run, so an early return below
            // does not leave it open.
            try {
                dataStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                AppLog.e(e.toString());
            }
            // Decision order: a negative code flag, some code image older than the device, gives
            // status 6; a code flag of 0 with a data flag of 0 or below gives status 7; a positive
            // code flag skips the data test. Example: code 0 and data 1 passes, code 0 and data 0
            // fails with 7.
            if (versionCheckEnabled && nonConfigVersionFlag <= 0) {
                if (nonConfigVersionFlag != 0) {
                    AppLog.d("all code image version must >= active image version");
                    binInfo.updateEnabled = false;
                    binInfo.status = 6;
                    // Returning here skips storing the lists, so a rejected result carries no
                    // streams.
                    return binInfo;
                }
                if (configVersionFlag <= 0) {
                    AppLog.d("there must be at least one data image version> active image version");
                    binInfo.updateEnabled = false;
                    binInfo.status = 7;
                    return binInfo;
                }
            }
        }
        // Reached by both the single-image path and a pack that passed the version rules.
        binInfo.subBinInputStreams = subBinInputStreams;
        binInfo.supportBinInputStreams = supportInputStreams;
        binInfo.supportSubFileInfos = supportSubFileInfos;
        return binInfo;
    }

    /**
     * Fallback loader used by b(LoadParams) when the device's protocolType is neither 16 nor 17, a
     * null device included. It refuses multi-pack files, then tries e.a_2.a on the path; for a
     * pack the walk depends on the device's spec version: 0 and 2 go through the pack's stored
     * SubFileInfo list k in order, 1 walks the 16 wrapped indexes, and other values collect
     * nothing. Without a pack it loads the path as one image. fileType records which case applied:
     * 1 single, 2 pack, 4 multi-pack.
     */
    public static BinInfo loadImageBinInfo(LoadParams params) throws LoadFileException {
        int primaryType = params.b;
        String filePath = params.f;
        String suffix = params.e();
        int fileIndicator = params.h;
        OtaDeviceInfo deviceInfo = params.i;
        boolean versionCheckEnabled = params.j;
        boolean icTypeCheckEnabled = params.k;
        boolean updateBankEnableCheck = params.l;
        BinInfo obtainBinInfo = a_2.a(filePath, suffix);
        obtainBinInfo.updateBank = params.q;
        ArrayList supportSubFileInfos = new ArrayList<>();
        ArrayList subBinInputStreams = new ArrayList<>();
        ArrayList supportInputStreams = new ArrayList<>();
        // A null deviceInfo gives otaVersion 0, which selects the stored-list walk below and
        // avoids reading device fields in it.
        int otaVersion;
        if (deviceInfo != null) {
            otaVersion = deviceInfo.specVersion;
        } else {
            otaVersion = 0;
        }
        // icType starts as the preferred type and is replaced by the pack's or image's value once
        // one is read.
        obtainBinInfo.icType = primaryType;
        // A non-null result from d.b_2.a is logged as a multi-pack file and refused with
        // updateEnabled false, fileType 4 and status 1, before the path is opened any other way.
        if (com.realsil.sdk.dfu.d.b_2.a(params) != null) {
            AppLog.w("not support multi pack file");
            obtainBinInfo.updateEnabled = false;
            obtainBinInfo.fileType = 4;
            obtainBinInfo.status = 1;
            return obtainBinInfo;
        }
        com.realsil.sdk.dfu.e.a_2 dataStream = com.realsil.sdk.dfu.e.a_2.a(filePath);
        int versionRejected = 0;
        if (dataStream != null) {
            AppLog.v(dataStream.toString());
            obtainBinInfo.fileType = 2;
            obtainBinInfo.isPackFile = true;
            obtainBinInfo.icType = dataStream.g;
            obtainBinInfo.subFileInfos = dataStream.e(0);
            obtainBinInfo.subFileInfos1 = dataStream.e(1);
            // bankIndicator is cleared because this loader rebuilds it from the sub files it
            // meets.
            obtainBinInfo.bankIndicator = 0;
            // On a false a_2.a result status 4101 is returned before any image stream is opened.
            if (icTypeCheckEnabled && !a_2.a(obtainBinInfo.icType, primaryType)) {
                AppLog.w(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(obtainBinInfo.icType)));
                obtainBinInfo.updateEnabled = false;
                obtainBinInfo.status = 4101;
                return obtainBinInfo;
            }
            // otaVersion 0 also covers a null deviceInfo; each sub file's own bitNumber is used,
            // not a wrapped index.
            if (otaVersion == 0) {
                ArrayList subFileInfos = dataStream.k;
                if (subFileInfos != null && subFileInfos.size() > 0) {
                    for (int index = 0; index < subFileInfos.size(); index++) {
                        SubFileInfo fileInfo = (SubFileInfo) subFileInfos.get(index);
                        int bitNumber = fileInfo.bitNumber;
                        // bankIndicator is set for every sub file in the list, including ones
                        // later disabled or unopenable.
                        obtainBinInfo.bankIndicator = bitNumber < 16 ? obtainBinInfo.bankIndicator | 1 : obtainBinInfo.bankIndicator | 2;
                        if (!BinIndicator.isIndicatorEnabled(fileIndicator, bitNumber)) {
                            a$$ExternalSyntheticOutline0.m("image file disable: bitNumber=", bitNumber);
                        } else {
                            com.realsil.sdk.dfu.g.a_2 image = fileInfo.getBinInputStream(obtainBinInfo.icType);
                            if (image != null) {
                                subBinInputStreams.add(image);
                                // Bank filter for ic types 3 and below when params.l is set: sub
                                // file 1 is kept only when appFreeBank is 0 and sub file 2 only
                                // when it is 1, and a null deviceInfo skips the filter. Example:
                                // appFreeBank 1 drops bit number 1 and keeps bit number 2. Dropped
                                // images remain in subBinInputStreams and do not set
                                // versionRejected.
                                if (updateBankEnableCheck && obtainBinInfo.icType <= 3) {
                                    if (bitNumber == 1) {
                                        if (deviceInfo != null && deviceInfo.appFreeBank != 0) {
                                            a$$ExternalSyntheticOutline0.m$1(new StringBuilder("ignore subfile, appFreeBank="), deviceInfo.appFreeBank);
                                            continue;
                                        }
                                    } else if (bitNumber == 2 && deviceInfo != null && deviceInfo.appFreeBank != 1) {
                                        a$$ExternalSyntheticOutline0.m$1(new StringBuilder("ignore subfile, appFreeBank="), deviceInfo.appFreeBank);
                                        continue;
                                    }
                                }
                                // checkPackImageVersion receives the sub file's own bit number; a
                                // result other than 1 drops the image and marks the rejection for
                                // the 4104 test.
                                if (versionCheckEnabled && 1 != a_2.checkPackImageVersion(bitNumber, image, deviceInfo)) {
                                    versionRejected = 1;
                                } else {
                                    supportInputStreams.add(image);
                                    supportSubFileInfos.add(fileInfo);
                                }
                            }
                        }
                    }
                }
            } else if (otaVersion == 1) {
                // otaVersion 1 can only come from a non-null deviceInfo, so its wrapping fields
                // can be read here.
                for (int index = 0; index < 16; index++) {
                    int wrapperBitNumber = a_2.wrapperBitNumber(index, deviceInfo.imageVersionIndicator, deviceInfo.updateBankIndicator);
                    // bankIndicator follows the wrapped number for every index, whether or not the
                    // pack holds that image.
                    if (wrapperBitNumber < 16) {
                        obtainBinInfo.bankIndicator |= 1;
                    } else {
                        obtainBinInfo.bankIndicator |= 2;
                    }
                    if (!BinIndicator.isIndicatorEnabled(fileIndicator, wrapperBitNumber)) {
                        a$$ExternalSyntheticOutline0.m("image file disable: bitNumber=", wrapperBitNumber);
                    } else {
                        SubFileInfo fileInfo = dataStream.d(wrapperBitNumber);
                        com.realsil.sdk.dfu.g.a_2 image = fileInfo != null ? fileInfo.getBinInputStream(obtainBinInfo.icType) : null;
                        if (image != null) {
                            subBinInputStreams.add(image);
                            // Same version rule as the stored-list walk, with the wrapped number
                            // passed to checkPackImageVersion.
                            if (versionCheckEnabled && 1 != a_2.checkPackImageVersion(wrapperBitNumber, image, deviceInfo)) {
                                versionRejected = 1;
                            } else {
                                supportInputStreams.add(image);
                                supportSubFileInfos.add(fileInfo);
                            }
                        }
                    }
                }
            } else if (otaVersion == 2) {
                // otaVersion 2 walks the stored list like version 0 but without the bank filter.
                ArrayList subFileInfos = dataStream.k;
                if (subFileInfos != null && subFileInfos.size() > 0) {
                    for (int index = 0; index < subFileInfos.size(); index++) {
                        SubFileInfo fileInfo = (SubFileInfo) subFileInfos.get(index);
                        int bitNumber = fileInfo.bitNumber;
                        obtainBinInfo.bankIndicator = bitNumber < 16 ? obtainBinInfo.bankIndicator | 1 : obtainBinInfo.bankIndicator | 2;
                        if (!BinIndicator.isIndicatorEnabled(fileIndicator, bitNumber)) {
                            a$$ExternalSyntheticOutline0.m("image file disable: bitNumber=", bitNumber);
                        } else {
                            com.realsil.sdk.dfu.g.a_2 image = fileInfo.getBinInputStream(obtainBinInfo.icType);
                            if (image != null) {
                                subBinInputStreams.add(image);
                                if (versionCheckEnabled && 1 != a_2.checkPackImageVersion(bitNumber, image, deviceInfo)) {
                                    versionRejected = 1;
                                } else {
                                    supportInputStreams.add(image);
                                    supportSubFileInfos.add(fileInfo);
                                }
                            }
                        }
                    }
                }
            }
            // The pack stream is closed after all image streams have been taken; close errors are
            // only logged.
            try {
                dataStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                AppLog.e(e.toString());
            }
        } else {
            // Not a pack: fileType 1, and the path is opened as one image with the preferred ic
            // type from offset 0.
            obtainBinInfo.fileType = 1;
            obtainBinInfo.bankIndicator = 0;
            try {
                com.realsil.sdk.dfu.g.a_2 binStream = a_2.openFileInputStream(primaryType, filePath, 0L);
                if (binStream != null) {
                    subBinInputStreams.add(binStream);
                    byte fileIcType = (byte) (obtainBinInfo.icType = binStream.icType);
                    obtainBinInfo.version = binStream.imageVersion;
                    // A false a_2.a result returns status 4101 before the lists are stored, so the
                    // result keeps the lists a_2.a gave it.
                    if (icTypeCheckEnabled && !a_2.a(fileIcType, primaryType)) {
                        AppLog.w(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(obtainBinInfo.icType)));
                        obtainBinInfo.updateEnabled = false;
                        obtainBinInfo.status = 4101;
                        return obtainBinInfo;
                    }
                    // A version failure drops the single image and records the rejection; there is
                    // no section check in this loader.
                    if (versionCheckEnabled && 1 != a_2.checkSingleImageVersion(binStream, deviceInfo)) {
                        versionRejected = 1;
                    } else {
                        supportInputStreams.add(binStream);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException while opening becomes a LoadFileException with code 4097.
                throw new LoadFileException(e.getMessage(), 4097);
            }
        }
        obtainBinInfo.subBinInputStreams = subBinInputStreams;
        obtainBinInfo.supportBinInputStreams = supportInputStreams;
        obtainBinInfo.supportSubFileInfos = supportSubFileInfos;
        // Status 4104 when version checks rejected images and none remain to send.
        if (versionCheckEnabled && versionRejected != 0 && supportInputStreams.size() < 1) {
            obtainBinInfo.updateEnabled = false;
            obtainBinInfo.status = 4104;
        }
        return obtainBinInfo;
    }

    /**
     * Main entry point. With params.e equal to 1 it reads from assets through the Context and
     * branches on deviceInfo.protocolType: 16, any value other than 17, or 17 split by specVersion
     * 6 and above (then by the x flag) and below 6. Any other params.e goes to b(LoadParams).
     * Every branch leaves the labelled block holding a BinInfo or null, and a final check for ic
     * types 5, 9 and 12 then rewrites the status of a still-successful result depending on whether
     * a sub file with bin id 2048, the OTA header, is present.
     */
    public static BinInfo loadImageBinInfo$1(LoadParams params) throws LoadFileException {
        AppLog.v(params.toString());
        BinInfo obtainBinInfo;
        load:
        {
            // params.e equal to 1 sends loading through context.getAssets and
            // getAssetsBinInputStream; other values take the file-path loaders in b(LoadParams).
            if (params.e == 1) {
                OtaDeviceInfo deviceInfo = params.i;
                int protocolType;
                if (deviceInfo != null) {
                    protocolType = deviceInfo.protocolType;
                } else {
                    protocolType = 0;
                }
                // A null deviceInfo gives protocolType 0, which lands in the generic asset branch
                // below.
                if (protocolType == 16) {
                    Context context = params.a;
                    // Context, path and suffix are validated before anything is opened; each
                    // failure throws LoadFileException with its own code, 4097, 4098 or 4099.
                    if (context == null) {
                        throw new LoadFileException("invalid context", 4097);
                    }
                    String filePath = params.f;
                    if (TextUtils.isEmpty(filePath)) {
                        throw new LoadFileException("invalid path", 4098);
                    }
                    String suffix = params.e();
                    String fileSuffix = AndroidUtils.getSuffix(filePath);
                    // The suffix comparison ignores case, so a path ending in upper-case letters
                    // passes when params.e() returns the lower-case form; a path with no suffix is
                    // refused.
                    if (fileSuffix == null || !fileSuffix.equalsIgnoreCase(suffix)) {
                        AppLog.w("the file suffix is not right, suffix=" + fileSuffix);
                        throw new LoadFileException("invalid suffix", 4099);
                    }
                    int fileIndicator = params.h;
                    boolean versionCheckEnabled = params.j;
                    boolean icTypeCheckEnabled = params.k;
                    int primaryType = params.b;
                    // A fresh BinInfo is filled in by hand here rather than through a_2.a;
                    // fileName comes from DfuUtils.getAssetsFileName.
                    obtainBinInfo = new BinInfo();
                    obtainBinInfo.path = filePath;
                    obtainBinInfo.fileName = DfuUtils.getAssetsFileName(filePath);
                    obtainBinInfo.icType = primaryType;
                    obtainBinInfo.updateBank = params.q;
                    ArrayList supportSubFileInfos = new ArrayList<>();
                    ArrayList subBinInputStreams = new ArrayList<>();
                    ArrayList supportInputStreams = new ArrayList<>();
                    AppLog.v(String.format(Locale.US, "fileIndicator=0x%08X, filePath=%s, versionCheckEnabled=%b", Integer.valueOf(fileIndicator), filePath, Boolean.valueOf(versionCheckEnabled)));
                    // A null result sends the asset down the single-image branch.
                    com.realsil.sdk.dfu.e.a_2 dataStream = com.realsil.sdk.dfu.d.b_2.b(params);
                    int versionRejected = 0;
                    if (dataStream != null) {
                        obtainBinInfo.isPackFile = true;
                        obtainBinInfo.icType = dataStream.g;
                        obtainBinInfo.subFileInfos = dataStream.e(0);
                        obtainBinInfo.subFileInfos1 = dataStream.e(1);
                        if (icTypeCheckEnabled && !a_2.a(obtainBinInfo.icType, primaryType)) {
                            AppLog.w(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(obtainBinInfo.icType)));
                            obtainBinInfo.updateEnabled = false;
                            obtainBinInfo.status = 4101;
                            // break load skips the rest of the branch, storing the lists included,
                            // and goes straight to the final check, which leaves the result alone
                            // because its status is no longer 0.
                            break load;
                        }
                        for (int index = 0; index < 16; index++) {
                            // deviceInfo is non-null here, since protocolType 16 can only have
                            // been read from it.
                            int wrapperBitNumber = a_2.wrapperBitNumber(index, deviceInfo.imageVersionIndicator, deviceInfo.updateBankIndicator);
                            // bankIndicator is updated for every index, before the enable mask and
                            // before the sub file lookup.
                            obtainBinInfo.bankIndicator = wrapperBitNumber < 16 ? obtainBinInfo.bankIndicator | 1 : obtainBinInfo.bankIndicator | 2;
                            if (!BinIndicator.isIndicatorEnabled(fileIndicator, wrapperBitNumber)) {
                                a$$ExternalSyntheticOutline0.m("image file disable: bitNumber=", wrapperBitNumber);
                            } else {
                                SubFileInfo fileInfo = dataStream.d(wrapperBitNumber);
                                // Asset streams are opened through the Context with the pack's ic
                                // type; a null SubFileInfo or stream skips the index.
                                com.realsil.sdk.dfu.g.a_2 assetsStream = fileInfo != null ? fileInfo.getAssetsBinInputStream(obtainBinInfo.icType, context) : null;
                                if (assetsStream != null) {
                                    subBinInputStreams.add(assetsStream);
                                    // A version failure drops the asset and records the rejection;
                                    // asset loaders have no section check.
                                    if (versionCheckEnabled && 1 != a_2.checkPackImageVersion(wrapperBitNumber, assetsStream, deviceInfo)) {
                                        versionRejected = 1;
                                    } else {
                                        supportInputStreams.add(assetsStream);
                                        supportSubFileInfos.add(fileInfo);
                                    }
                                }
                            }
                        }
                        try {
                            dataStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            AppLog.e(e.toString());
                        }
                    } else {
                        try {
                            // The single asset is opened with the BinInfo's ic type, still the
                            // preferred type set above, from offset 0.
                            com.realsil.sdk.dfu.g.a_2 binStream = a_2.openAssetsInputStream(obtainBinInfo.icType, 0L, context, filePath);
                            if (binStream != null) {
                                subBinInputStreams.add(binStream);
                                byte fileIcType = (byte) (obtainBinInfo.icType = binStream.icType);
                                obtainBinInfo.version = binStream.imageVersion;
                                if (icTypeCheckEnabled && !a_2.a(fileIcType, primaryType)) {
                                    AppLog.w(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(obtainBinInfo.icType)));
                                    obtainBinInfo.updateEnabled = false;
                                    obtainBinInfo.status = 4101;
                                    break load;
                                }
                                // A version failure drops the asset and marks the rejection for
                                // the 4104 test.
                                if (versionCheckEnabled && 1 != a_2.checkSingleImageVersion(binStream, deviceInfo)) {
                                    versionRejected = 1;
                                } else {
                                    supportInputStreams.add(binStream);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // An IOException while opening the asset becomes a LoadFileException
                            // with code 4097.
                            throw new LoadFileException(e.getMessage(), 4097);
                        }
                    }
                    obtainBinInfo.subBinInputStreams = subBinInputStreams;
                    obtainBinInfo.supportBinInputStreams = supportInputStreams;
                    obtainBinInfo.supportSubFileInfos = supportSubFileInfos;
                    // Status 4104 only when version checks emptied the support list.
                    if (versionCheckEnabled && versionRejected != 0 && supportInputStreams.size() < 1) {
                        obtainBinInfo.updateEnabled = false;
                        obtainBinInfo.status = 4104;
                    }
                } else if (protocolType != 17) {
                    Context context = params.a;
                    int primaryType = params.b;
                    String filePath = params.f;
                    String suffix = params.e();
                    int fileIndicator = params.h;
                    boolean versionCheckEnabled = params.j;
                    boolean icTypeCheckEnabled = params.k;
                    boolean updateBankEnableCheck = params.l;
                    if (context == null) {
                        throw new LoadFileException("invalid context", 4097);
                    }
                    if (TextUtils.isEmpty(filePath)) {
                        throw new LoadFileException("invalid path", 4098);
                    }
                    String fileSuffix = AndroidUtils.getSuffix(filePath);
                    if (fileSuffix == null || !fileSuffix.equalsIgnoreCase(suffix)) {
                        AppLog.w("the file suffix is not right, suffix=" + fileSuffix);
                        throw new LoadFileException("invalid suffix", 4099);
                    }
                    InputStream assetsInput;
                    try {
                        // The asset is opened once here and handed to e.a_2.a; if it cannot be
                        // opened the method ends with a null BinInfo rather than an exception, and
                        // the final check skips a null result.
                        assetsInput = context.getAssets().open(filePath);
                    } catch (IOException e) {
                        AppLog.e(e.toString());
                        e.printStackTrace();
                        obtainBinInfo = null;
                        break load;
                    }
                    obtainBinInfo = new BinInfo();
                    obtainBinInfo.path = filePath;
                    obtainBinInfo.fileName = DfuUtils.getAssetsFileName(filePath);
                    ArrayList supportSubFileInfos = new ArrayList<>();
                    ArrayList subBinInputStreams = new ArrayList<>();
                    ArrayList supportInputStreams = new ArrayList<>();
                    int icType;
                    int otaVersion;
                    // With a device known, the device's ic type replaces params.b; without one,
                    // otaVersion 0 selects the stored-list walk, which needs no device fields.
                    if (deviceInfo != null) {
                        otaVersion = deviceInfo.specVersion;
                        icType = deviceInfo.icType;
                        obtainBinInfo.icType = icType;
                    } else {
                        obtainBinInfo.icType = primaryType;
                        icType = primaryType;
                        otaVersion = 0;
                    }
                    AppLog.v(String.format(Locale.US, "device >> otaVersion=%d, icType=0x%02X", Integer.valueOf(otaVersion), Integer.valueOf(icType)));
                    AppLog.v(String.format(Locale.US, "fileIndicator=0x%08X, filePath=%s, versionCheckEnabled=%b", Integer.valueOf(fileIndicator), filePath, Boolean.valueOf(versionCheckEnabled)));
                    // e.a_2.a receives the already-open asset with offset 0; a null result sends
                    // the path down the single-image branch, which opens the asset again by name.
                    com.realsil.sdk.dfu.e.a_2 dataStream = com.realsil.sdk.dfu.e.a_2.a(context, filePath, assetsInput, 0L);
                    int versionRejected = 0;
                    if (dataStream != null) {
                        obtainBinInfo.isPackFile = true;
                        obtainBinInfo.icType = dataStream.g;
                        obtainBinInfo.subFileInfos = dataStream.e(0);
                        obtainBinInfo.subFileInfos1 = dataStream.e(1);
                        // bankIndicator is cleared before the walk rebuilds it.
                        obtainBinInfo.bankIndicator = 0;
                        if (icTypeCheckEnabled && !a_2.a(obtainBinInfo.icType, primaryType)) {
                            AppLog.w(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(obtainBinInfo.icType)));
                            obtainBinInfo.updateEnabled = false;
                            obtainBinInfo.status = 4101;
                            break load;
                        }
                        // Spec versions 0, 1 and 2 select the same three walks as
                        // loadImageBinInfo, with asset streams; any other version leaves the lists
                        // empty.
                        if (otaVersion == 0) {
                            ArrayList subFileInfos = dataStream.k;
                            if (subFileInfos != null && subFileInfos.size() > 0) {
                                for (int index = 0; index < subFileInfos.size(); index++) {
                                    SubFileInfo fileInfo = (SubFileInfo) subFileInfos.get(index);
                                    int bitNumber = fileInfo.bitNumber;
                                    // bankIndicator is set for each stored sub file, disabled or
                                    // not.
                                    obtainBinInfo.bankIndicator = bitNumber < 16 ? obtainBinInfo.bankIndicator | 1 : obtainBinInfo.bankIndicator | 2;
                                    if (!BinIndicator.isIndicatorEnabled(fileIndicator, bitNumber)) {
                                        a$$ExternalSyntheticOutline0.m("image file disable: bitNumber=", bitNumber);
                                    } else {
                                        com.realsil.sdk.dfu.g.a_2 assetsStream = fileInfo.getAssetsBinInputStream(obtainBinInfo.icType, context);
                                        if (assetsStream != null) {
                                            subBinInputStreams.add(assetsStream);
                                            // Same bank filter as loadImageBinInfo: for ic types 3
                                            // and below with params.l set, bit number 1 needs
                                            // appFreeBank 0 and bit number 2 needs appFreeBank 1;
                                            // filtered assets stay listed in subBinInputStreams
                                            // only.
                                            if (updateBankEnableCheck && obtainBinInfo.icType <= 3) {
                                                if (bitNumber == 1) {
                                                    if (deviceInfo != null && deviceInfo.appFreeBank != 0) {
                                                        a$$ExternalSyntheticOutline0.m$1(new StringBuilder("ignore subfile, appFreeBank="), deviceInfo.appFreeBank);
                                                        continue;
                                                    }
                                                } else if (bitNumber == 2 && deviceInfo != null && deviceInfo.appFreeBank != 1) {
                                                    a$$ExternalSyntheticOutline0.m$1(new StringBuilder("ignore subfile, appFreeBank="), deviceInfo.appFreeBank);
                                                    continue;
                                                }
                                            }
                                            // A version failure drops the asset and records the
                                            // rejection for the 4104 test.
                                            if (versionCheckEnabled && 1 != a_2.checkPackImageVersion(bitNumber, assetsStream, deviceInfo)) {
                                                versionRejected = 1;
                                            } else {
                                                supportInputStreams.add(assetsStream);
                                                supportSubFileInfos.add(fileInfo);
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (otaVersion == 1) {
                            // Reached only with a device, since a null device gives otaVersion 0.
                            for (int index = 0; index < 16; index++) {
                                int wrapperBitNumber = a_2.wrapperBitNumber(index, deviceInfo.imageVersionIndicator, deviceInfo.updateBankIndicator);
                                if (wrapperBitNumber < 16) {
                                    obtainBinInfo.bankIndicator |= 1;
                                } else {
                                    obtainBinInfo.bankIndicator |= 2;
                                }
                                if (!BinIndicator.isIndicatorEnabled(fileIndicator, wrapperBitNumber)) {
                                    a$$ExternalSyntheticOutline0.m("image file disable: bitNumber=", wrapperBitNumber);
                                } else {
                                    SubFileInfo fileInfo = dataStream.d(wrapperBitNumber);
                                    // A null SubFileInfo or unopenable asset stream skips the
                                    // index after bankIndicator was set.
                                    com.realsil.sdk.dfu.g.a_2 assetsStream = fileInfo != null ? fileInfo.getAssetsBinInputStream(obtainBinInfo.icType, context) : null;
                                    if (assetsStream != null) {
                                        subBinInputStreams.add(assetsStream);
                                        if (versionCheckEnabled && 1 != a_2.checkPackImageVersion(wrapperBitNumber, assetsStream, deviceInfo)) {
                                            versionRejected = 1;
                                        } else {
                                            supportInputStreams.add(assetsStream);
                                            supportSubFileInfos.add(fileInfo);
                                        }
                                    }
                                }
                            }
                        } else if (otaVersion == 2) {
                            ArrayList subFileInfos = dataStream.k;
                            if (subFileInfos != null && subFileInfos.size() > 0) {
                                for (int index = 0; index < subFileInfos.size(); index++) {
                                    SubFileInfo fileInfo = (SubFileInfo) subFileInfos.get(index);
                                    int bitNumber = fileInfo.bitNumber;
                                    obtainBinInfo.bankIndicator = bitNumber < 16 ? obtainBinInfo.bankIndicator | 1 : obtainBinInfo.bankIndicator | 2;
                                    if (!BinIndicator.isIndicatorEnabled(fileIndicator, bitNumber)) {
                                        a$$ExternalSyntheticOutline0.m("image file disable: bitNumber=", bitNumber);
                                    } else {
                                        com.realsil.sdk.dfu.g.a_2 assetsStream = fileInfo.getAssetsBinInputStream(obtainBinInfo.icType, context);
                                        if (assetsStream != null) {
                                            subBinInputStreams.add(assetsStream);
                                            if (versionCheckEnabled && 1 != a_2.checkPackImageVersion(bitNumber, assetsStream, deviceInfo)) {
                                                versionRejected = 1;
                                                // continue here has the same effect as the else
                                                // branches in the other walks: the rejected asset is
                                                // not added to the support lists.
                                                continue;
                                            }
                                            supportInputStreams.add(assetsStream);
                                            supportSubFileInfos.add(fileInfo);
                                        }
                                    }
                                }
                            }
                        }
                        try {
                            dataStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            AppLog.e(e.toString());
                        }
                    } else {
                        try {
                            // Opened with the BinInfo's ic type, which is the device's ic type
                            // when a device is known.
                            com.realsil.sdk.dfu.g.a_2 binStream = a_2.openAssetsInputStream(obtainBinInfo.icType, 0L, context, filePath);
                            if (binStream != null) {
                                subBinInputStreams.add(binStream);
                                byte fileIcType = (byte) (obtainBinInfo.icType = binStream.icType);
                                obtainBinInfo.version = binStream.imageVersion;
                                if (icTypeCheckEnabled && !a_2.a(fileIcType, primaryType)) {
                                    AppLog.w(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(obtainBinInfo.icType)));
                                    obtainBinInfo.updateEnabled = false;
                                    obtainBinInfo.status = 4101;
                                    break load;
                                }
                                if (versionCheckEnabled && 1 != a_2.checkSingleImageVersion(binStream, deviceInfo)) {
                                    versionRejected = 1;
                                } else {
                                    supportInputStreams.add(binStream);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw new LoadFileException(e.getMessage(), 4097);
                        }
                    }
                    obtainBinInfo.subBinInputStreams = subBinInputStreams;
                    obtainBinInfo.supportBinInputStreams = supportInputStreams;
                    obtainBinInfo.supportSubFileInfos = supportSubFileInfos;
                    // Status 4104 only when version checks emptied the support list.
                    if (versionCheckEnabled && versionRejected != 0 && supportInputStreams.size() < 1) {
                        obtainBinInfo.updateEnabled = false;
                        obtainBinInfo.status = 4104;
                    }
                } else if (deviceInfo.specVersion >= 6) {
                    // With x set the asset must be a pack with an OTA header; images come from the
                    // list e returns for params.q and are judged by the code and data version
                    // flags.
                    if (deviceInfo.x) {
                        Context context = params.a;
                        int primaryType = params.b;
                        String filePath = params.f;
                        String suffix = params.e();
                        int fileIndicator = params.h;
                        boolean icTypeCheckEnabled = params.k;
                        boolean versionCheckEnabled = params.j;
                        int updateBank = params.q;
                        ArrayList supportSubFileInfos = new ArrayList<>();
                        ArrayList subBinInputStreams = new ArrayList<>();
                        ArrayList supportInputStreams = new ArrayList<>();
                        // The protocol-17 asset branches start from a_2.b(filePath, suffix) rather
                        // than the a_2.a used by the file loaders.
                        obtainBinInfo = a_2.b(filePath, suffix);
                        obtainBinInfo.updateBank = params.q;
                        com.realsil.sdk.dfu.e.a_2 dataStream;
                        try {
                            dataStream = com.realsil.sdk.dfu.d.b_2.b(params);
                        } catch (LoadFileException e) {
                            obtainBinInfo.updateEnabled = false;
                            obtainBinInfo.status = e.getErrCode();
                            break load;
                        }
                        // dataStream is used without a null test, so this branch handles only pack
                        // assets.
                        AppLog.v(dataStream.toString());
                        obtainBinInfo.isPackFile = true;
                        obtainBinInfo.icType = dataStream.g;
                        obtainBinInfo.subFileInfos = dataStream.e(0);
                        obtainBinInfo.subFileInfos1 = dataStream.e(1);
                        if (icTypeCheckEnabled && !a_2.a(obtainBinInfo.icType, primaryType)) {
                            AppLog.w(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(obtainBinInfo.icType)));
                            obtainBinInfo.updateEnabled = false;
                            obtainBinInfo.status = 4101;
                            break load;
                        }
                        // the OTA header sub file carries bin id 2048
                        SubFileInfo headerInfo = null;
                        // Only the first sub file in k with bin id 2048 is taken; the loop stops
                        // there.
                        Iterator iterator = dataStream.k.iterator();
                        while (iterator.hasNext()) {
                            SubFileInfo candidate = (SubFileInfo) iterator.next();
                            if (candidate.binId == 2048) {
                                headerInfo = candidate;
                                break;
                            }
                        }
                        boolean headerPresent = false;
                        if (headerInfo != null) {
                            // modulus is dataStream.i times four, a multiple of four, so whenever
                            // it is nonzero its magnitude is at least four and 2 % modulus is 2;
                            // the argument to dataStream.a is 2 either way.
                            int modulus = dataStream.i * 4;
                            headerPresent = dataStream.a(modulus == 0 ? 2 : 2 % modulus);
                        }
                        // The header needs both a sub file with bin id 2048 and a true answer from
                        // dataStream.a; failing either is logged as a missing OTA header and gives
                        // status 5.
                        if (!headerPresent) {
                            AppLog.w("OtaHeader Miss");
                            obtainBinInfo.updateEnabled = false;
                            obtainBinInfo.status = 5;
                            break load;
                        }
                        int nonConfigVersionFlag = 0;
                        int configVersionFlag = 0;
                        // Only the list e returns for updateBank, copied from params.q, is walked;
                        // sub files outside it are not considered.
                        for (SubFileInfo fileInfo : (ArrayList<SubFileInfo>) dataStream.e(updateBank)) {
                            // The enable mask is tested against the sub file's wrapped bit number,
                            // and a disabled image is logged by its image id.
                            if (!BinIndicator.isIndicatorEnabled(fileIndicator, fileInfo.wrapperBitNumber())) {
                                a$$ExternalSyntheticOutline0.m(new StringBuilder("prohibit upgrade image_id="), fileInfo.imageId);
                                continue;
                            }
                            // Indicator rows are found by the wrapped bit number here, unlike the
                            // index-based lookups in c and b$1(LoadParams); a missing row skips
                            // the image.
                            BinIndicator configBinInfo = BinIndicator.getByBitNumber(fileInfo.wrapperBitNumber(), BinIndicator.BBPRO);
                            if (configBinInfo == null) {
                                continue;
                            }
                            AppLog.v(configBinInfo.toString(), true);
                            BaseBinInputStream assetsStream = fileInfo.getAssetsBinInputStream(obtainBinInfo.icType, context);
                            if (assetsStream == null) {
                                AppLog.v("not find image: " + configBinInfo.imageId, true);
                                continue;
                            }
                            // Device versions are looked up by the stream's h_2 image id, not by
                            // position.
                            ImageVersionInfo currentInfo = deviceInfo.getActiveImageVersionInfoByImageId(assetsStream.h_2);
                            int bitNumber = fileInfo.bitNumber;
                            int versionFormat = configBinInfo.versionFormat;
                            if (currentInfo != null) {
                                if (currentInfo.getVersion() == -1) {
                                    AppLog.v(String.format("invalid active version:0x%04X, no need to check", Integer.valueOf(currentInfo.getVersion())), true);
                                    // A device version of -1 counts as 1, the same as a newer file
                                    // image.
                                    assetsStream.v = 1;
                                } else {
                                    int compareVersion = a_2.compareVersion(assetsStream.imageVersion, assetsStream.otaVersion, currentInfo.getVersion(), deviceInfo.specVersion, versionFormat);
                                    AppLog.v("compare active image, bitNumber=" + bitNumber + ", compare=" + compareVersion + " ");
                                    assetsStream.v = compareVersion;
                                }
                            } else {
                                AppLog.v(String.format("not find active image, imageId=0x%04X", Integer.valueOf(assetsStream.h_2)), true);
                                // No active entry for this image id also counts as 1.
                                assetsStream.v = 1;
                            }
                            ImageVersionInfo inactiveInfo = deviceInfo.getInActiveImageVersionInfoByImageId(assetsStream.h_2);
                            if (inactiveInfo != null) {
                                if (inactiveInfo.getVersion() != -1) {
                                    int compareVersion = a_2.compareVersion(assetsStream.imageVersion, assetsStream.otaVersion, inactiveInfo.getVersion(), deviceInfo.specVersion, versionFormat);
                                    AppLog.v("compare inactive image, bitNumber=" + bitNumber + ", compare=" + compareVersion + " ");
                                    // w keeps the inactive comparison; only v feeds the flags.
                                    assetsStream.w = compareVersion;
                                } else {
                                    AppLog.v(String.format("invalid inactive version:0x%04X, no need to check", Integer.valueOf(inactiveInfo.getVersion())), true);
                                    assetsStream.w = 1;
                                }
                            } else {
                                AppLog.v(String.format("not find inactive image, imageId=0x%04X", Integer.valueOf(assetsStream.h_2)), true);
                                assetsStream.w = 1;
                            }
                            // Same flag folding as in c, with a$1(int) classifying the wrapped bit
                            // number; this branch excludes no image, so header and config images
                            // count too.
                            if (a$1(fileInfo.wrapperBitNumber())) {
                                if (nonConfigVersionFlag > 0 ? assetsStream.v < 0 : nonConfigVersionFlag == 0) {
                                    nonConfigVersionFlag = assetsStream.v;
                                }
                            } else if (configVersionFlag > 0 ? assetsStream.v < 0 : configVersionFlag == 0) {
                                configVersionFlag = assetsStream.v;
                            }
                            // Every image that reached this point is both listed and sent.
                            subBinInputStreams.add(assetsStream);
                            supportInputStreams.add(assetsStream);
                            supportSubFileInfos.add(fileInfo);
                        }
                        try {
                            dataStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            AppLog.e(e.toString());
                        }
                        // Same status 6 and 7 rules as in c; failing here leaves the lists
                        // unstored.
                        if (versionCheckEnabled) {
                            AppLog.v("nonConfigVersionFlag=" + nonConfigVersionFlag + ", configVersionFlag=" + configVersionFlag);
                            if (nonConfigVersionFlag <= 0) {
                                if (nonConfigVersionFlag != 0) {
                                    AppLog.w("all code image version must >= active image version");
                                    obtainBinInfo.updateEnabled = false;
                                    obtainBinInfo.status = 6;
                                    break load;
                                }
                                if (configVersionFlag <= 0) {
                                    AppLog.d("there must be at least one data image version> active image version");
                                    obtainBinInfo.updateEnabled = false;
                                    obtainBinInfo.status = 7;
                                    break load;
                                }
                            }
                        }
                        obtainBinInfo.subBinInputStreams = subBinInputStreams;
                        obtainBinInfo.supportBinInputStreams = supportInputStreams;
                        obtainBinInfo.supportSubFileInfos = supportSubFileInfos;
                    } else {
                        Context context = params.a;
                        int primaryType = params.b;
                        String filePath = params.f;
                        String suffix = params.e();
                        int fileIndicator = params.h;
                        boolean versionCheckEnabled = params.j;
                        boolean icTypeCheckEnabled = params.k;
                        // Only the Context is validated in this branch; path and suffix are not
                        // checked.
                        if (context == null) {
                            throw new LoadFileException("invalid context", 4097);
                        }
                        obtainBinInfo = a_2.b(filePath, suffix);
                        obtainBinInfo.updateBank = params.q;
                        ArrayList supportSubFileInfos = new ArrayList<>();
                        ArrayList subBinInputStreams = new ArrayList<>();
                        ArrayList supportInputStreams = new ArrayList<>();
                        AppLog.v(String.format(Locale.US, "device >> primaryIcType=0x%02X", Integer.valueOf(primaryType)));
                        AppLog.v(String.format(Locale.US, "fileIndicator=0x%08X, filePath=%s, versionCheckEnabled=%b", Integer.valueOf(fileIndicator), filePath, Boolean.valueOf(versionCheckEnabled)));
                        com.realsil.sdk.dfu.e.a_2 dataStream = com.realsil.sdk.dfu.d.b_2.b(params);
                        int versionRejected = 0;
                        if (dataStream != null) {
                            obtainBinInfo.isPackFile = true;
                            obtainBinInfo.icType = dataStream.g;
                            obtainBinInfo.subFileInfos = dataStream.e(0);
                            obtainBinInfo.subFileInfos1 = dataStream.e(1);
                            // A false a_2.a result leaves the block with status 4101 before any
                            // image is opened.
                            if (icTypeCheckEnabled && !a_2.a(obtainBinInfo.icType, primaryType)) {
                                AppLog.w(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(obtainBinInfo.icType)));
                                obtainBinInfo.updateEnabled = false;
                                obtainBinInfo.status = 4101;
                                break load;
                            }
                            for (int index = 0; index < 16; index++) {
                                int wrapperBitNumber = a_2.wrapperBitNumber(index, deviceInfo.imageVersionIndicator, deviceInfo.updateBankIndicator);
                                // bankIndicator is updated for every index before the enable mask.
                                obtainBinInfo.bankIndicator = wrapperBitNumber < 16 ? obtainBinInfo.bankIndicator | 1 : obtainBinInfo.bankIndicator | 2;
                                if (!BinIndicator.isIndicatorEnabled(fileIndicator, wrapperBitNumber)) {
                                    a$$ExternalSyntheticOutline0.m("image file disable: bitNumber=", wrapperBitNumber);
                                } else {
                                    SubFileInfo fileInfo = dataStream.d(wrapperBitNumber);
                                    com.realsil.sdk.dfu.g.a_2 assetsStream = fileInfo != null ? fileInfo.getAssetsBinInputStream(obtainBinInfo.icType, context) : null;
                                    if (assetsStream != null) {
                                        subBinInputStreams.add(assetsStream);
                                        // A version failure drops the asset and records the
                                        // rejection for the 4104 test.
                                        if (versionCheckEnabled && 1 != a_2.checkPackImageVersion(wrapperBitNumber, assetsStream, deviceInfo)) {
                                            versionRejected = 1;
                                        } else {
                                            supportInputStreams.add(assetsStream);
                                            supportSubFileInfos.add(fileInfo);
                                        }
                                    }
                                }
                            }
                            try {
                                dataStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                AppLog.e(e.toString());
                            }
                        } else {
                            try {
                                // The single asset is opened with the preferred ic type params.b.
                                com.realsil.sdk.dfu.g.a_2 binStream = a_2.openAssetsInputStream(primaryType, 0L, context, filePath);
                                if (binStream != null) {
                                    subBinInputStreams.add(binStream);
                                    byte fileIcType = (byte) (obtainBinInfo.icType = binStream.icType);
                                    obtainBinInfo.version = binStream.imageVersion;
                                    if (icTypeCheckEnabled && !a_2.a(fileIcType, primaryType)) {
                                        AppLog.w(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(obtainBinInfo.icType)));
                                        obtainBinInfo.updateEnabled = false;
                                        obtainBinInfo.status = 4101;
                                        break load;
                                    }
                                    if (versionCheckEnabled && 1 != a_2.checkSingleImageVersion(binStream, deviceInfo)) {
                                        versionRejected = 1;
                                    } else {
                                        supportInputStreams.add(binStream);
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                throw new LoadFileException(e.getMessage(), 4097);
                            }
                        }
                        obtainBinInfo.subBinInputStreams = subBinInputStreams;
                        obtainBinInfo.supportBinInputStreams = supportInputStreams;
                        obtainBinInfo.supportSubFileInfos = supportSubFileInfos;
                        // Status 4104 only when version checks emptied the support list.
                        if (versionCheckEnabled && versionRejected != 0 && supportInputStreams.size() < 1) {
                            obtainBinInfo.updateEnabled = false;
                            obtainBinInfo.status = 4104;
                        }
                    }
                } else {
                    // protocolType 17 with specVersion below 6.
                    Context context = params.a;
                    int primaryType = params.b;
                    String filePath = params.f;
                    String suffix = params.e();
                    int fileIndicator = params.h;
                    boolean versionCheckEnabled = params.j;
                    boolean icTypeCheckEnabled = params.k;
                    // The BinInfo is created before the Context test, but a null Context still
                    // throws.
                    obtainBinInfo = a_2.b(filePath, suffix);
                    obtainBinInfo.updateBank = params.q;
                    if (context == null) {
                        throw new LoadFileException("invalid context", 4097);
                    }
                    ArrayList supportSubFileInfos = new ArrayList<>();
                    ArrayList subBinInputStreams = new ArrayList<>();
                    ArrayList supportInputStreams = new ArrayList<>();
                    int otaVersion;
                    if (deviceInfo != null) {
                        otaVersion = deviceInfo.specVersion;
                    } else {
                        otaVersion = 1;
                    }
                    AppLog.v(String.format(Locale.US, "device >> otaVersion=%d, primaryIcType=0x%02X", Integer.valueOf(otaVersion), Integer.valueOf(primaryType)));
                    AppLog.v(String.format(Locale.US, "fileIndicator=0x%08X, filePath=%s, versionCheckEnabled=%b", Integer.valueOf(fileIndicator), filePath, Boolean.valueOf(versionCheckEnabled)));
                    com.realsil.sdk.dfu.e.a_2 dataStream = com.realsil.sdk.dfu.d.b_2.b(params);
                    int versionRejected = 0;
                    if (dataStream != null) {
                        // Packs need otaVersion 2 or more here; lower values throw
                        // LoadFileException 4107 instead of returning a status.
                        if (otaVersion <= 1) {
                            throw new LoadFileException("not support pack file", 4107);
                        }
                        obtainBinInfo.isPackFile = true;
                        obtainBinInfo.icType = dataStream.g;
                        obtainBinInfo.subFileInfos = dataStream.e(0);
                        obtainBinInfo.subFileInfos1 = dataStream.e(1);
                        if (icTypeCheckEnabled && !a_2.a(obtainBinInfo.icType, primaryType)) {
                            AppLog.w(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(obtainBinInfo.icType)));
                            obtainBinInfo.updateEnabled = false;
                            obtainBinInfo.status = 4101;
                            break load;
                        }
                        for (int index = 0; index < 16; index++) {
                            int wrapperBitNumber = a_2.wrapperBitNumber(index, deviceInfo.imageVersionIndicator, deviceInfo.updateBankIndicator);
                            // bankIndicator is updated for every index before the enable mask.
                            obtainBinInfo.bankIndicator = wrapperBitNumber < 16 ? obtainBinInfo.bankIndicator | 1 : obtainBinInfo.bankIndicator | 2;
                            if (!BinIndicator.isIndicatorEnabled(fileIndicator, wrapperBitNumber)) {
                                a$$ExternalSyntheticOutline0.m("image file disable: bitNumber=", wrapperBitNumber);
                            } else {
                                SubFileInfo fileInfo = dataStream.d(wrapperBitNumber);
                                com.realsil.sdk.dfu.g.a_2 assetsStream = fileInfo != null ? fileInfo.getAssetsBinInputStream(obtainBinInfo.icType, context) : null;
                                if (assetsStream != null) {
                                    subBinInputStreams.add(assetsStream);
                                    // A version failure drops the asset and records the rejection
                                    // for the 4104 test.
                                    if (versionCheckEnabled && 1 != a_2.checkPackImageVersion(wrapperBitNumber, assetsStream, deviceInfo)) {
                                        versionRejected = 1;
                                    } else {
                                        supportInputStreams.add(assetsStream);
                                        supportSubFileInfos.add(fileInfo);
                                    }
                                }
                            }
                        }
                        try {
                            dataStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            AppLog.e(e.toString());
                        }
                    } else {
                        try {
                            // The single asset is opened with the preferred ic type from offset 0.
                            com.realsil.sdk.dfu.g.a_2 binStream = a_2.openAssetsInputStream(primaryType, 0L, context, filePath);
                            if (binStream != null) {
                                subBinInputStreams.add(binStream);
                                byte fileIcType = (byte) (obtainBinInfo.icType = binStream.icType);
                                obtainBinInfo.version = binStream.imageVersion;
                                if (icTypeCheckEnabled && !a_2.a(fileIcType, primaryType)) {
                                    AppLog.w(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(obtainBinInfo.icType)));
                                    obtainBinInfo.updateEnabled = false;
                                    obtainBinInfo.status = 4101;
                                    break load;
                                }
                                if (versionCheckEnabled && 1 != a_2.checkSingleImageVersion(binStream, deviceInfo)) {
                                    versionRejected = 1;
                                } else {
                                    supportInputStreams.add(binStream);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw new LoadFileException(e.getMessage(), 4097);
                        }
                    }
                    obtainBinInfo.subBinInputStreams = subBinInputStreams;
                    obtainBinInfo.supportBinInputStreams = supportInputStreams;
                    obtainBinInfo.supportSubFileInfos = supportSubFileInfos;
                    // Status 4104 only when version checks emptied the support list.
                    if (versionCheckEnabled && versionRejected != 0 && supportInputStreams.size() < 1) {
                        obtainBinInfo.updateEnabled = false;
                        obtainBinInfo.status = 4104;
                    }
                }
            } else {
                // Any params.e other than 1 goes to the file-path dispatcher, whose result still
                // passes through the final check below.
                obtainBinInfo = b(params);
            }
        }
        // The final check runs only for results still at status 0; null results and failed ones
        // pass through unchanged.
        if (obtainBinInfo != null && obtainBinInfo.status == 0) {
            OtaDeviceInfo otaDeviceInfo = params.i;
            int status = 0;
            if (otaDeviceInfo != null) {
                int icType = otaDeviceInfo.icType;
                // Applies to ic types 5, 9 and 12; for other ic types the status is written back
                // as 0, which it already was.
                if (icType == 5 || icType == 9 || icType == 12) {
                    // x clear: a sub file or stream with 2048, the OTA header bin id, must not be
                    // present. For a pack the list picked by updateBankIndicator, 2 selecting
                    // subFileInfos1 and anything else subFileInfos, must be non-empty, else 4110,
                    // and must not hold bin id 2048, else 4112.
                    if (!otaDeviceInfo.x) {
                        if (obtainBinInfo.isPackFile) {
                            List subFileInfos;
                            if (otaDeviceInfo.updateBankIndicator != 2) {
                                subFileInfos = obtainBinInfo.subFileInfos;
                            } else {
                                subFileInfos = obtainBinInfo.subFileInfos1;
                            }
                            if (subFileInfos == null || subFileInfos.size() <= 0) {
                                status = 4110;
                            } else {
                                Iterator iterator = subFileInfos.iterator();
                                while (iterator.hasNext()) {
                                    if (((SubFileInfo) iterator.next()).binId == 2048) {
                                        status = 4112;
                                        break;
                                    }
                                }
                            }
                        } else {
                            // For a single image each listed stream's l value is compared with
                            // 2048; a null or empty list leaves the status at 0.
                            ArrayList subBinInputStreams = obtainBinInfo.subBinInputStreams;
                            if (subBinInputStreams != null && subBinInputStreams.size() > 0) {
                                Iterator iterator = obtainBinInfo.subBinInputStreams.iterator();
                                while (iterator.hasNext()) {
                                    if (((BaseBinInputStream) iterator.next()).l == 2048) {
                                        status = 4112;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // x set: a single image is refused with 4108; a pack's selected list must
                        // be non-empty, else 4110, and must hold bin id 2048, else 4111.
                        if (!obtainBinInfo.isPackFile) {
                            status = 4108;
                        } else {
                            List subFileInfos;
                            if (otaDeviceInfo.updateBankIndicator != 2) {
                                subFileInfos = obtainBinInfo.subFileInfos;
                            } else {
                                subFileInfos = obtainBinInfo.subFileInfos1;
                            }
                            if (subFileInfos == null || subFileInfos.size() <= 0) {
                                status = 4110;
                            } else {
                                // 4111 is the default until a sub file with bin id 2048 is found,
                                // which resets it to 0.
                                status = 4111;
                                Iterator iterator = subFileInfos.iterator();
                                while (iterator.hasNext()) {
                                    if (((SubFileInfo) iterator.next()).binId == 2048) {
                                        status = 0;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Writes the computed status over the earlier 0; it stays 0 only when no rule above
            // matched.
            obtainBinInfo.status = status;
        }
        return obtainBinInfo;
    }

    /**
     * File loader for protocol-17 devices with specVersion 6 or above and the x flag clear. A
     * single image gets its extended header read first, then a version check and the a$3 section
     * check. A pack looks up the OTA header at bit number 2: when section checking is on and the
     * header's size check fails the load stops with status 4109, and when it passes the per-image
     * section checks are skipped. Images then come from the list e returns for params.q, with
     * device versions looked up by image id.
     */
    public static BinInfo loadImageBinInfo$4(LoadParams params) throws LoadFileException {
        int primaryType = params.b;
        String filePath = params.f;
        String suffix = params.e();
        int fileIndicator = params.h;
        OtaDeviceInfo deviceInfo = params.i;
        boolean versionCheckEnabled = params.j;
        boolean icTypeCheckEnabled = params.k;
        boolean sectionCheckEnabled = params.m;
        int updateBank = params.q;
        ArrayList supportSubFileInfos = new ArrayList<>();
        ArrayList subBinInputStreams = new ArrayList<>();
        ArrayList supportInputStreams = new ArrayList<>();
        BinInfo obtainBinInfo = a_2.a(filePath, suffix);
        obtainBinInfo.updateBank = params.q;
        com.realsil.sdk.dfu.e.a_2 dataStream;
        try {
            // A pack read error becomes the status instead of an exception.
            dataStream = com.realsil.sdk.dfu.d.b_2.c(params);
        } catch (LoadFileException e) {
            obtainBinInfo.updateEnabled = false;
            obtainBinInfo.status = e.getErrCode();
            return obtainBinInfo;
        }
        int versionRejected;
        if (dataStream == null) {
            // The BinInfo ic type starts as the preferred type and is replaced by the stream's
            // value once the image is opened.
            obtainBinInfo.icType = primaryType;
            try {
                // read the extended header once, then reopen the file for the image itself
                com.realsil.sdk.dfu.g.a_2 headerStream = a_2.openFileInputStream(primaryType, filePath, 0L);
                byte[] extendedHeader = null;
                if (headerStream != null) {
                    // parseImageHeaderEx must run before s is read; an IOException from it ends
                    // the load through the catch below with code 4097.
                    headerStream.parseImageHeaderEx();
                    extendedHeader = headerStream.s;
                    try {
                        headerStream.close();
                    } catch (Exception e) {
                        AppLog.e(e.toString());
                    }
                }
                com.realsil.sdk.dfu.g.a_2 binStream = a_2.openFileInputStream(primaryType, filePath, 0L);
                if (binStream != null) {
                    // The kept stream receives the extended header parsed from the first stream.
                    binStream.s = extendedHeader;
                    subBinInputStreams.add(binStream);
                    byte fileIcType = (byte) (obtainBinInfo.icType = binStream.icType);
                    obtainBinInfo.version = binStream.imageVersion;
                    // A false a_2.a result returns status 4101 before the lists are stored.
                    if (icTypeCheckEnabled && !a_2.a(fileIcType, primaryType)) {
                        AppLog.w(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(obtainBinInfo.icType)));
                        obtainBinInfo.updateEnabled = false;
                        obtainBinInfo.status = 4101;
                        return obtainBinInfo;
                    }
                    // A version failure drops the image and skips the section check.
                    if (versionCheckEnabled && 1 != a_2.checkSingleImageVersion(binStream, deviceInfo)) {
                        versionRejected = 1;
                    } else {
                        // a$3 applies the section check to every ic type; a section failure drops
                        // the image without marking a rejection.
                        if (!sectionCheckEnabled || 1 == a$3(binStream, deviceInfo)) {
                            supportInputStreams.add(binStream);
                        }
                        versionRejected = 0;
                    }
                } else {
                    versionRejected = 0;
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw new LoadFileException(e.getMessage(), 4097);
            }
        } else {
            obtainBinInfo.isPackFile = true;
            obtainBinInfo.icType = dataStream.g;
            obtainBinInfo.subFileInfos = dataStream.e(0);
            obtainBinInfo.subFileInfos1 = dataStream.e(1);
            if (icTypeCheckEnabled && !a_2.a(obtainBinInfo.icType, primaryType)) {
                AppLog.w(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(obtainBinInfo.icType)));
                obtainBinInfo.updateEnabled = false;
                obtainBinInfo.status = 4101;
                return obtainBinInfo;
            }
            // As in the asset loader, modulus is a multiple of four, so the bit number looked up
            // works out to 2.
            int modulus = dataStream.i * 4;
            SubFileInfo headerInfo = dataStream.d(modulus == 0 ? 2 : 2 % modulus);
            boolean headerVerified;
            if (headerInfo != null) {
                com.realsil.sdk.dfu.g.a_2 headerStream = headerInfo.getBinInputStream(obtainBinInfo.icType);
                // With section checking off, or when the header stream cannot be opened,
                // headerVerified stays false and each image is checked on its own.
                if (sectionCheckEnabled && headerStream != null) {
                    // b$1(int, ...) has no ic type filter; a header larger than its section ends
                    // the whole load with status 4109 and no lists stored.
                    if (1 != b$1(2, headerStream, deviceInfo)) {
                        AppLog.w("ota header section size check failed: ");
                        obtainBinInfo.updateEnabled = false;
                        obtainBinInfo.status = 4109;
                        return obtainBinInfo;
                    }
                    headerVerified = true;
                } else {
                    headerVerified = false;
                }
            } else {
                headerVerified = false;
            }
            versionRejected = 0;
            // Only the list e returns for updateBank, copied from params.q, is walked.
            for (SubFileInfo fileInfo : (ArrayList<SubFileInfo>) dataStream.e(updateBank)) {
                if (!BinIndicator.isIndicatorEnabled(fileIndicator, fileInfo.wrapperBitNumber())) {
                    a$$ExternalSyntheticOutline0.m(new StringBuilder("prohibit upgrade image_id="), fileInfo.imageId);
                    continue;
                }
                ArrayList indicators = BinIndicator.BBPRO;
                // A sub file whose wrapped bit number has no indicator row is skipped entirely.
                BinIndicator configBinInfo = BinIndicator.getByBitNumber(fileInfo.wrapperBitNumber(), indicators);
                if (configBinInfo == null) {
                    continue;
                }
                AppLog.v(configBinInfo.toString(), true);
                // A sub file without a readable stream is logged by its indicator image id and
                // skipped without touching any list.
                com.realsil.sdk.dfu.g.a_2 image = fileInfo.getBinInputStream(obtainBinInfo.icType);
                if (image == null) {
                    AppLog.v("not find image: " + configBinInfo.imageId, true);
                    continue;
                }
                // Version rejection: a file image that compares as older than either the active or
                // the inactive device entry, both matched by the stream's h_2 image id, is dropped
                // and versionRejected set.
                if (versionCheckEnabled) {
                    int bitNumber = fileInfo.wrapperBitNumber();
                    // Repeats the row lookup with the same bit number and list, so it returns the
                    // row already found above.
                    BinIndicator configBinInfo2 = BinIndicator.getByBitNumber(bitNumber, indicators);
                    if (configBinInfo2 != null) {
                        AppLog.v(configBinInfo2.toString());
                        int imageVersion = image.imageVersion;
                        int imageOtaVersion = image.otaVersion;
                        ImageVersionInfo currentInfo = deviceInfo.getActiveImageVersionInfoByImageId(image.h_2);
                        int versionFormat = configBinInfo2.versionFormat;
                        if (currentInfo != null) {
                            if (currentInfo.getVersion() == -1) {
                                AppLog.v(String.format("invalid active version:0x%04X, no need to check", Integer.valueOf(imageVersion)));
                            } else {
                                if (a_2.compareVersion(imageVersion, imageOtaVersion, currentInfo.getVersion(), deviceInfo.specVersion, versionFormat) == -1) {
                                    AppLog.v(String.format(Locale.US, "active image: bitNumber=%d, file(%08X)<device(%08X)", Integer.valueOf(bitNumber), Integer.valueOf(imageVersion), Integer.valueOf(currentInfo.getVersion())));
                                    versionRejected = 1;
                                    continue;
                                }
                                AppLog.v("version validate ok: " + imageVersion);
                                AppLog.v(String.format("version validate ok :0x%04X", Integer.valueOf(imageVersion)));
                            }
                        }
                        ImageVersionInfo inactiveInfo = deviceInfo.getInActiveImageVersionInfoByImageId(image.h_2);
                        if (inactiveInfo != null) {
                            if (inactiveInfo.getVersion() == -1) {
                                AppLog.v(String.format("invalid inactive version:0x%04X, no need to check", Integer.valueOf(imageVersion)));
                            } else {
                                if (a_2.compareVersion(imageVersion, imageOtaVersion, inactiveInfo.getVersion(), deviceInfo.specVersion, versionFormat) == -1) {
                                    AppLog.v(String.format(Locale.US, "inactive image: bitNumber=%d, file(%08X)<device(%08X)", Integer.valueOf(bitNumber), Integer.valueOf(imageVersion), Integer.valueOf(inactiveInfo.getVersion())));
                                    versionRejected = 1;
                                    continue;
                                }
                                a$$ExternalSyntheticOutline0.m("version validate ok: ", imageVersion);
                            }
                        }
                    }
                }
                // Section check by wrapped bit number through b$1 unless the header pre-check
                // passed; a failure drops the image without marking a rejection.
                if (sectionCheckEnabled) {
                    if (headerVerified) {
                        AppLog.d("preVerify OTA_HEADER_FILE ok, no need to check section size");
                    } else if (1 != b$1(fileInfo.wrapperBitNumber(), image, deviceInfo)) {
                        continue;
                    }
                }
                // Here subBinInputStreams receives only images that passed every check, unlike the
                // other loaders, which list each opened image first.
                subBinInputStreams.add(image);
                supportInputStreams.add(image);
                supportSubFileInfos.add(fileInfo);
            }
            try {
                dataStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                AppLog.e(e.toString());
            }
        }
        obtainBinInfo.subBinInputStreams = subBinInputStreams;
        obtainBinInfo.supportBinInputStreams = supportInputStreams;
        obtainBinInfo.supportSubFileInfos = supportSubFileInfos;
        // Status 4104 only when version checks emptied the support list.
        if (versionCheckEnabled && versionRejected != 0 && supportInputStreams.size() < 1) {
            obtainBinInfo.updateEnabled = false;
            obtainBinInfo.status = 4104;
        }
        return obtainBinInfo;
    }

    /**
     * Returns the supported streams of loadImageBinInfo$1 when the result exists and has status 0,
     * and null otherwise, so a caller cannot tell a null result from a failed check; a
     * LoadFileException still propagates.
     */
    public static ArrayList loadImageFile(LoadParams params) throws LoadFileException {
        BinInfo binInfo = loadImageBinInfo$1(params);
        if (binInfo != null && binInfo.status == 0) {
            return binInfo.supportBinInputStreams;
        }
        return null;
    }

    /**
     * Pack-only loader for protocol-17 devices with specVersion 5, the x flag set and params.o
     * other than 19. It requires the OTA header to be present (status 5 otherwise), compares every
     * enabled image that has an indicator row with the device's active and inactive versions, and
     * folds the results into the code and data flags for statuses 6 and 7. With params.p set,
     * missing images at wrapped bit numbers 8, 9, 10, 24, 25 or 26 are recorded in
     * forceCopyImages, which is stored only when the version rules pass.
     */
    public static BinInfo b$1(LoadParams params) throws LoadFileException {
        int primaryType = params.b;
        String filePath = params.f;
        String suffix = params.e();
        int fileIndicator = params.h;
        OtaDeviceInfo deviceInfo = params.i;
        boolean icTypeCheckEnabled = params.k;
        boolean versionCheckEnabled = params.j;
        ArrayList supportSubFileInfos = new ArrayList<>();
        ArrayList subBinInputStreams = new ArrayList<>();
        ArrayList supportInputStreams = new ArrayList<>();
        SparseIntArray forceCopyImages = new SparseIntArray();
        BinInfo obtainBinInfo = a_2.a(filePath, suffix);
        obtainBinInfo.icType = primaryType;
        obtainBinInfo.updateBank = params.q;
        com.realsil.sdk.dfu.e.a_2 dataStream;
        try {
            // A read error becomes the status and the method returns without touching the lists.
            dataStream = com.realsil.sdk.dfu.d.b_2.c(params);
        } catch (LoadFileException e) {
            obtainBinInfo.updateEnabled = false;
            obtainBinInfo.status = e.getErrCode();
            return obtainBinInfo;
        }
        // dataStream is used without a null test, so this loader handles only pack files.
        AppLog.v(dataStream.toString());
        obtainBinInfo.isPackFile = true;
        obtainBinInfo.icType = dataStream.g;
        obtainBinInfo.subFileInfos = dataStream.e(0);
        obtainBinInfo.subFileInfos1 = dataStream.e(1);
        if (icTypeCheckEnabled && !a_2.a(obtainBinInfo.icType, primaryType)) {
            AppLog.d(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(obtainBinInfo.icType)));
            obtainBinInfo.updateEnabled = false;
            obtainBinInfo.status = 4101;
            return obtainBinInfo;
        }
        // dataStream.a is asked about the wrapped bit number of index 2; a false answer is logged
        // as a missing OTA header and stops the load with status 5.
        if (!dataStream.a(a_2.wrapperBitNumber(2, deviceInfo.imageVersionIndicator, deviceInfo.updateBankIndicator))) {
            AppLog.w("OtaHeader Miss");
            obtainBinInfo.updateEnabled = false;
            obtainBinInfo.status = 5;
            return obtainBinInfo;
        }
        int nonConfigVersionFlag = 0;
        int configVersionFlag = 0;
        for (int index = 0; index < 16; index++) {
            int wrapperBitNumber = a_2.wrapperBitNumber(index, deviceInfo.imageVersionIndicator, deviceInfo.updateBankIndicator);
            if (!BinIndicator.isIndicatorEnabled(fileIndicator, wrapperBitNumber)) {
                a$$ExternalSyntheticOutline0.m("image file disable: bitNumber=", wrapperBitNumber);
                continue;
            }
            // The indicator row is found by the unwrapped index; indexes without a row are skipped
            // before bankIndicator is touched.
            BinIndicator configBinInfo = BinIndicator.getByBitNumber(index, BinIndicator.BBPRO);
            if (configBinInfo == null) {
                continue;
            }
            // bankIndicator counts only indexes with an enabled indicator row, and is set even
            // when the image itself turns out to be missing.
            if (wrapperBitNumber < 16) {
                obtainBinInfo.bankIndicator |= 1;
            } else {
                obtainBinInfo.bankIndicator |= 2;
            }
            SubFileInfo fileInfo = dataStream.d(wrapperBitNumber);
            BaseBinInputStream inputStream = null;
            if (fileInfo != null) {
                inputStream = fileInfo.getBinInputStream(obtainBinInfo.icType);
            }
            if (inputStream == null) {
                AppLog.v("not find image: " + configBinInfo.toString(), true);
                // With params.p set, a missing image at wrapped bit number 8, 9, 10, 24, 25 or 26
                // is recorded under its indicator image id with that bit number as value; other
                // missing images are only logged.
                if (params.p && (wrapperBitNumber == 8 || wrapperBitNumber == 24 || wrapperBitNumber == 9 || wrapperBitNumber == 25 || wrapperBitNumber == 10 || wrapperBitNumber == 26)) {
                    forceCopyImages.append(configBinInfo.imageId, wrapperBitNumber);
                }
                continue;
            }
            AppLog.v(configBinInfo.toString());
            ImageVersionInfo currentInfo = deviceInfo.getActiveImageVersionInfo(index);
            int versionFormat = configBinInfo.versionFormat;
            if (currentInfo != null) {
                if (currentInfo.getVersion() == -1) {
                    AppLog.v(String.format("invalid active version:0x%04X, no need to check", Integer.valueOf(currentInfo.getVersion())));
                    inputStream.v = 1;
                } else {
                    // Comparisons use the index-based device lookups, not image ids; a missing
                    // entry or a device version of -1 counts as 1.
                    int compareVersion = a_2.compareVersion(inputStream.imageVersion, inputStream.otaVersion, currentInfo.getVersion(), deviceInfo.specVersion, versionFormat);
                    AppLog.v("compare active image, bitNumber=" + wrapperBitNumber + ", compare=" + compareVersion + " ");
                    inputStream.v = compareVersion;
                }
            } else {
                AppLog.d("not find active image, bitNumber=" + wrapperBitNumber);
                inputStream.v = 1;
            }
            ImageVersionInfo inactiveInfo = deviceInfo.getInActiveImageVersionInfo(index);
            if (inactiveInfo != null) {
                if (inactiveInfo.getVersion() == -1) {
                    AppLog.v(String.format("invalid inactive version:0x%04X, no need to check", Integer.valueOf(inactiveInfo.getVersion())));
                    inputStream.w = 1;
                } else {
                    int compareVersion = a_2.compareVersion(inputStream.imageVersion, inputStream.otaVersion, inactiveInfo.getVersion(), deviceInfo.specVersion, versionFormat);
                    AppLog.v("compare inactive image, bitNumber=" + wrapperBitNumber + ", compare=" + compareVersion + " ");
                    inputStream.w = compareVersion;
                }
            } else {
                AppLog.d("not find inactive image, bitNumber=" + wrapperBitNumber);
                inputStream.w = 1;
            }
            // Same flag folding as in c: a 0 flag takes v, a positive flag is replaced only by a
            // negative v, and a negative flag stays.
            if (a(wrapperBitNumber)) {
                if (nonConfigVersionFlag > 0 ? inputStream.v < 0 : nonConfigVersionFlag == 0) {
                    nonConfigVersionFlag = inputStream.v;
                }
            } else if (configVersionFlag > 0 ? inputStream.v < 0 : configVersionFlag == 0) {
                configVersionFlag = inputStream.v;
            }
            // Every checked image, the header at index 2 included, is both listed and sent on this
            // path.
            subBinInputStreams.add(inputStream);
            supportInputStreams.add(inputStream);
            supportSubFileInfos.add(fileInfo);
        }
        try {
            dataStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.e(e.toString());
        }
        // A negative code flag gives status 6; a code flag of 0 with a data flag of 0 or below
        // gives status 7; either return leaves the lists and forceCopyImages unstored.
        if (versionCheckEnabled && nonConfigVersionFlag <= 0) {
            if (nonConfigVersionFlag != 0) {
                AppLog.d("all code image version must >= active image version");
                obtainBinInfo.updateEnabled = false;
                obtainBinInfo.status = 6;
                return obtainBinInfo;
            }
            if (configVersionFlag <= 0) {
                AppLog.d("there must be at least one data image version> active image version");
                obtainBinInfo.updateEnabled = false;
                obtainBinInfo.status = 7;
                return obtainBinInfo;
            }
        }
        // forceCopyImages is stored only on success, together with the three lists.
        obtainBinInfo.forceCopyImages = forceCopyImages;
        obtainBinInfo.subBinInputStreams = subBinInputStreams;
        obtainBinInfo.supportBinInputStreams = supportInputStreams;
        obtainBinInfo.supportSubFileInfos = supportSubFileInfos;
        return obtainBinInfo;
    }

    /**
     * Sub-bin-id section check for ic types 4, 6, 7 and 8, used by the protocol-16 single-file
     * path of b(LoadParams). It works like a$2 except that ic type 10 is not checked: the first
     * BinIndicator row with the stream's sub bin id must have version checking enabled, and the
     * device's y entry with that row's bit number must have a positive section size smaller than
     * the stream's j value for the result to be 2; every other case returns 1.
     */
    public static int a(com.realsil.sdk.dfu.g.a_2 inputStream, OtaDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return 1;
        }
        int subBinId = inputStream.l;
        int totalSize = inputStream.j;
        int icType = deviceInfo.icType;
        if (icType == 4 || icType == 6 || icType == 7 || icType == 8) {
            BinIndicator configBinInfo = null;
            Iterator iterator = BinIndicator.BBPRO.iterator();
            while (iterator.hasNext()) {
                BinIndicator candidate = (BinIndicator) iterator.next();
                // The first matching row ends the search even when its version checking is off,
                // which leaves configBinInfo null and the image passing.
                if (candidate.subBinId == subBinId) {
                    if (candidate.versionCheckEnabled) {
                        configBinInfo = candidate;
                    }
                    break;
                }
            }
            if (configBinInfo != null) {
                AppLog.d(configBinInfo.toString());
                ArrayList versionInfos = deviceInfo.y;
                if (versionInfos != null && versionInfos.size() > 0) {
                    Iterator iterator1 = versionInfos.iterator();
                    ImageVersionInfo imageVersionInfo;
                    do {
                        if (!iterator1.hasNext()) {
                            return 1;
                        }
                        imageVersionInfo = (ImageVersionInfo) iterator1.next();
                    } while (imageVersionInfo.getBitNumber() != configBinInfo.bitNumber);
                    // Strictly greater: a stream whose j equals the section size passes.
                    if (imageVersionInfo.getSectionSize() > 0 && totalSize > imageVersionInfo.getSectionSize()) {
                        AppLog.w(String.format(Locale.US, "image size is %d exceed the limit of the section size %d", Integer.valueOf(totalSize), Integer.valueOf(imageVersionInfo.getSectionSize())));
                        return 2;
                    }
                    a$$ExternalSyntheticOutline0.m("version validate ok: ", totalSize);
                    return 1;
                }
            }
            return 1;
        }
        a$$ExternalSyntheticOutline0.m$1(new StringBuilder("not support section size check for ic:"), deviceInfo.icType);
        return 1;
    }

    /**
     * Same as a(stream, deviceInfo) with ic type 10 added to the checked types; the
     * specVersion-below-5 single-file path of b(LoadParams) uses it.
     */
    public static int a$1(com.realsil.sdk.dfu.g.a_2 inputStream, OtaDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return 1;
        }
        int subBinId = inputStream.l;
        int totalSize = inputStream.j;
        int icType = deviceInfo.icType;
        if (icType == 4 || icType == 6 || icType == 7 || icType == 8 || icType == 10) {
            BinIndicator configBinInfo = null;
            Iterator iterator = BinIndicator.BBPRO.iterator();
            while (iterator.hasNext()) {
                BinIndicator candidate = (BinIndicator) iterator.next();
                if (candidate.subBinId == subBinId) {
                    if (candidate.versionCheckEnabled) {
                        configBinInfo = candidate;
                    }
                    break;
                }
            }
            if (configBinInfo != null) {
                AppLog.d(configBinInfo.toString());
                ArrayList versionInfos = deviceInfo.y;
                if (versionInfos != null && versionInfos.size() > 0) {
                    Iterator iterator1 = versionInfos.iterator();
                    ImageVersionInfo imageVersionInfo;
                    do {
                        if (!iterator1.hasNext()) {
                            return 1;
                        }
                        imageVersionInfo = (ImageVersionInfo) iterator1.next();
                    } while (imageVersionInfo.getBitNumber() != configBinInfo.bitNumber);
                    // Returns 2 only for a positive section size smaller than j.
                    if (imageVersionInfo.getSectionSize() > 0 && totalSize > imageVersionInfo.getSectionSize()) {
                        AppLog.w(String.format(Locale.US, "image size is %d exceed the limit of the section size %d", Integer.valueOf(totalSize), Integer.valueOf(imageVersionInfo.getSectionSize())));
                        return 2;
                    }
                    a$$ExternalSyntheticOutline0.m("version validate ok: ", totalSize);
                    return 1;
                }
            }
            return 1;
        }
        a$$ExternalSyntheticOutline0.m$1(new StringBuilder("not support section size check for ic:"), deviceInfo.icType);
        return 1;
    }

    /**
     * File-path dispatcher reached from loadImageBinInfo$1. protocolType 16 loads here with
     * optional section checks; protocolType 17 splits by specVersion: 6 and above with x set
     * chooses by params.o (19 mixed pack or single, 20 pack with forced copies, other values pack
     * only), 6 and above with x clear goes to loadImageBinInfo$4, 5 goes to c, b$1 or a$4, and
     * lower versions load inline with a$1 checks. Every other protocol type, a null device
     * included, goes to loadImageBinInfo.
     */
    public static BinInfo b(LoadParams params) throws LoadFileException {
        OtaDeviceInfo deviceInfo = params.i;
        int protocolType;
        if (deviceInfo != null) {
            protocolType = deviceInfo.protocolType;
        } else {
            protocolType = 0;
        }
        if (protocolType == 16) {
            int primaryType = params.b;
            String filePath = params.f;
            String suffix = params.e();
            int fileIndicator = params.h;
            boolean versionCheckEnabled = params.j;
            boolean icTypeCheckEnabled = params.k;
            boolean updateBankEnableCheck = params.l;
            boolean sectionCheckEnabled = params.m;
            BinInfo obtainBinInfo = a_2.a(filePath, suffix);
            AppLog.v(String.format(Locale.US, "fileIndicator=0x%08X, filePath=%s, versionCheckEnabled=%b, bankCheckEnabled=%b\uff0c isSectionSizeCheckEnabled=%b", Integer.valueOf(fileIndicator), filePath, Boolean.valueOf(versionCheckEnabled), Boolean.valueOf(updateBankEnableCheck), Boolean.valueOf(sectionCheckEnabled)));
            ArrayList supportSubFileInfos = new ArrayList<>();
            ArrayList subBinInputStreams = new ArrayList<>();
            ArrayList supportInputStreams = new ArrayList<>();
            // otaVersion only feeds the log; deviceInfo is non-null here since protocolType 16
            // came from it.
            int otaVersion = deviceInfo != null ? deviceInfo.specVersion : 1;
            obtainBinInfo.icType = primaryType;
            obtainBinInfo.updateBank = params.q;
            AppLog.v(String.format(Locale.US, "device >> otaVersion=%d, icType=0x%02X", Integer.valueOf(otaVersion), Integer.valueOf(primaryType)));
            // Unlike c and the protocol-17 loaders, a LoadFileException from d.b_2.c is not caught
            // here and reaches the caller; a null result means a single image.
            com.realsil.sdk.dfu.e.a_2 dataStream = com.realsil.sdk.dfu.d.b_2.c(params);
            int versionRejected;
            if (dataStream != null) {
                obtainBinInfo.isPackFile = true;
                obtainBinInfo.icType = dataStream.g;
                obtainBinInfo.subFileInfos = dataStream.e(0);
                obtainBinInfo.subFileInfos1 = dataStream.e(1);
                // bankIndicator is cleared before the walk rebuilds it.
                obtainBinInfo.bankIndicator = 0;
                if (icTypeCheckEnabled && !a_2.a(obtainBinInfo.icType, primaryType)) {
                    AppLog.w(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(obtainBinInfo.icType)));
                    obtainBinInfo.updateEnabled = false;
                    obtainBinInfo.status = 4101;
                    return obtainBinInfo;
                }
                boolean preVerifyPassed;
                boolean headerVerified;
                if (sectionCheckEnabled) {
                    int icType = obtainBinInfo.icType;
                    SubFileInfo headerInfo;
                    // The header pre-check runs only for the pack's ic types 4, 6, 7, 8 and 10 and
                    // looks the header up at raw bit number 2, not a wrapped one; a pass lets
                    // images skip their own section check.
                    if ((icType == 4 || icType == 6 || icType == 7 || icType == 8 || icType == 10)
                            && (headerInfo = dataStream.d(2)) != null) {
                        com.realsil.sdk.dfu.g.a_2 headerStream = headerInfo.getBinInputStream(obtainBinInfo.icType);
                        // A header whose stream cannot be opened passes and still sets
                        // headerVerified.
                        preVerifyPassed = headerStream == null || 1 == a(2, headerStream, deviceInfo);
                        headerVerified = true;
                    } else {
                        preVerifyPassed = true;
                        headerVerified = false;
                    }
                } else {
                    preVerifyPassed = true;
                    headerVerified = false;
                }
                // If the header check fails, no image is collected and no status is set, so the
                // caller gets empty lists.
                if (preVerifyPassed) {
                    versionRejected = 0;
                    for (int index = 0; index < 16; index++) {
                        int wrapperBitNumber = a_2.wrapperBitNumber(index, deviceInfo.imageVersionIndicator, deviceInfo.updateBankIndicator);
                        // bankIndicator is updated for every index before the enable mask and the
                        // sub file lookup.
                        obtainBinInfo.bankIndicator = wrapperBitNumber < 16 ? obtainBinInfo.bankIndicator | 1 : obtainBinInfo.bankIndicator | 2;
                        if (!BinIndicator.isIndicatorEnabled(fileIndicator, wrapperBitNumber)) {
                            a$$ExternalSyntheticOutline0.m("image file disable: bitNumber=", wrapperBitNumber);
                        } else {
                            SubFileInfo fileInfo = dataStream.d(wrapperBitNumber);
                            com.realsil.sdk.dfu.g.a_2 image = fileInfo != null ? fileInfo.getBinInputStream(obtainBinInfo.icType) : null;
                            if (image != null) {
                                subBinInputStreams.add(image);
                                // A version failure drops the image before any section check and
                                // records the rejection.
                                if (versionCheckEnabled && 1 != a_2.checkPackImageVersion(wrapperBitNumber, image, deviceInfo)) {
                                    versionRejected = 1;
                                    continue;
                                }
                                if (sectionCheckEnabled) {
                                    if (headerVerified) {
                                        AppLog.d("preVerify OTA_HEADER_FILE ok, need to check section size");
                                    } else if (1 != a(wrapperBitNumber, image, deviceInfo)) {
                                        continue;
                                    }
                                }
                                supportInputStreams.add(image);
                                supportSubFileInfos.add(fileInfo);
                            }
                        }
                    }
                } else {
                    AppLog.w("pre verify failed");
                    versionRejected = 0;
                }
                try {
                    dataStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    AppLog.e(e.toString());
                }
            } else {
                try {
                    // The single image is opened with the BinInfo's ic type, here still the
                    // preferred type.
                    com.realsil.sdk.dfu.g.a_2 binStream = a_2.openFileInputStream(obtainBinInfo.icType, filePath, 0L);
                    if (binStream != null) {
                        subBinInputStreams.add(binStream);
                        byte fileIcType = (byte) (obtainBinInfo.icType = binStream.icType);
                        obtainBinInfo.version = binStream.imageVersion;
                        if (icTypeCheckEnabled && !a_2.a(fileIcType, primaryType)) {
                            AppLog.w(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(obtainBinInfo.icType)));
                            obtainBinInfo.updateEnabled = false;
                            obtainBinInfo.status = 4101;
                            return obtainBinInfo;
                        }
                        if (versionCheckEnabled && 1 != a_2.checkSingleImageVersion(binStream, deviceInfo)) {
                            versionRejected = 1;
                        } else {
                            // The single-image section check uses the sub-bin-id form a(stream,
                            // deviceInfo), limited to ic types 4, 6, 7 and 8.
                            if (!sectionCheckEnabled || 1 == a(binStream, deviceInfo)) {
                                supportInputStreams.add(binStream);
                            }
                            versionRejected = 0;
                        }
                    } else {
                        versionRejected = 0;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new LoadFileException(e.getMessage(), 4097);
                }
            }
            obtainBinInfo.subBinInputStreams = subBinInputStreams;
            obtainBinInfo.supportBinInputStreams = supportInputStreams;
            obtainBinInfo.supportSubFileInfos = supportSubFileInfos;
            // Status 4104 only when version checks emptied the support list.
            if (versionCheckEnabled && versionRejected != 0 && supportInputStreams.size() < 1) {
                obtainBinInfo.updateEnabled = false;
                obtainBinInfo.status = 4104;
            }
            return obtainBinInfo;
        }
        // deviceInfo is non-null here, since protocolType 17 can only be read from it.
        if (protocolType == 17) {
            int specVersion = deviceInfo.specVersion;
            if (specVersion >= 6) {
                if (deviceInfo.x) {
                    int loadMode = params.o;
                    // Mode 19: a pack or a single file; packs are judged by the code and data
                    // version flags, with header and system config images listed but not sent.
                    if (loadMode == 19) {
                        int primaryType = params.b;
                        String filePath = params.f;
                        String suffix = params.e();
                        int fileIndicator = params.h;
                        boolean versionCheckEnabled = params.j;
                        boolean icTypeCheckEnabled = params.k;
                        int updateBank = params.q;
                        ArrayList supportSubFileInfos = new ArrayList<>();
                        ArrayList subBinInputStreams = new ArrayList<>();
                        ArrayList supportInputStreams = new ArrayList<>();
                        BinInfo obtainBinInfo = a_2.a(filePath, suffix);
                        obtainBinInfo.updateBank = params.q;
                        com.realsil.sdk.dfu.e.a_2 dataStream;
                        try {
                            dataStream = com.realsil.sdk.dfu.d.b_2.c(params);
                        } catch (LoadFileException e) {
                            obtainBinInfo.updateEnabled = false;
                            obtainBinInfo.status = e.getErrCode();
                            return obtainBinInfo;
                        }
                        if (dataStream == null) {
                            try {
                                com.realsil.sdk.dfu.g.a_2 binStream = a_2.openFileInputStream(primaryType, filePath, 0L);
                                if (binStream != null) {
                                    subBinInputStreams.add(binStream);
                                    byte fileIcType = (byte) (obtainBinInfo.icType = binStream.icType);
                                    obtainBinInfo.version = binStream.imageVersion;
                                    if (icTypeCheckEnabled && !a_2.a(fileIcType, primaryType)) {
                                        AppLog.w(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(obtainBinInfo.icType)));
                                        obtainBinInfo.updateEnabled = false;
                                        obtainBinInfo.status = 4101;
                                        return obtainBinInfo;
                                    }
                                    // A version failure leaves the single image out; no rejection
                                    // flag is kept, so status 4104 is never set on this path.
                                    if (!versionCheckEnabled || 1 == a_2.checkSingleImageVersion(binStream, deviceInfo)) {
                                        supportInputStreams.add(binStream);
                                    }
                                }
                            } catch (IOException e) {
                                // An IOException here is only logged; the result comes back with
                                // whatever lists were built, unlike the other single-file paths,
                                // which throw code 4097.
                                AppLog.v(e.toString());
                            }
                        } else {
                            AppLog.v(dataStream.toString());
                            obtainBinInfo.isPackFile = true;
                            obtainBinInfo.icType = dataStream.g;
                            obtainBinInfo.subFileInfos = dataStream.e(0);
                            obtainBinInfo.subFileInfos1 = dataStream.e(1);
                            if (icTypeCheckEnabled && !a_2.a(obtainBinInfo.icType, primaryType)) {
                                AppLog.d(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(obtainBinInfo.icType)));
                                obtainBinInfo.updateEnabled = false;
                                obtainBinInfo.status = 4101;
                                return obtainBinInfo;
                            }
                            int nonConfigVersionFlag = 0;
                            int configVersionFlag = 0;
                            // Only the list e returns for updateBank, copied from params.q, is
                            // walked.
                            for (SubFileInfo fileInfo : (ArrayList<SubFileInfo>) dataStream.e(updateBank)) {
                                if (!BinIndicator.isIndicatorEnabled(fileIndicator, fileInfo.wrapperBitNumber())) {
                                    a$$ExternalSyntheticOutline0.m(new StringBuilder("prohibit upgrade image_id="), fileInfo.imageId);
                                    continue;
                                }
                                // Rows are looked up by wrapped bit number; a sub file without a
                                // row is skipped before any stream is opened.
                                BinIndicator configBinInfo = BinIndicator.getByBitNumber(fileInfo.wrapperBitNumber(), BinIndicator.BBPRO);
                                if (configBinInfo == null) {
                                    continue;
                                }
                                AppLog.v(configBinInfo.toString(), true);
                                BaseBinInputStream image = fileInfo.getBinInputStream(obtainBinInfo.icType);
                                if (image == null) {
                                    AppLog.v("not find image: " + configBinInfo.imageId, true);
                                    continue;
                                }
                                // Device versions are matched by the stream's h_2 image id; a
                                // missing entry or a device version of -1 counts as 1.
                                ImageVersionInfo currentInfo = deviceInfo.getActiveImageVersionInfoByImageId(image.h_2);
                                int bitNumber = fileInfo.bitNumber;
                                int versionFormat = configBinInfo.versionFormat;
                                if (currentInfo != null) {
                                    if (currentInfo.getVersion() == -1) {
                                        AppLog.v(String.format("invalid active version:0x%04X, no need to check", Integer.valueOf(currentInfo.getVersion())), true);
                                        image.v = 1;
                                    } else {
                                        int compareVersion = a_2.compareVersion(image.imageVersion, image.otaVersion, currentInfo.getVersion(), deviceInfo.specVersion, versionFormat);
                                        AppLog.v("compare active image, bitNumber=" + bitNumber + ", compare=" + compareVersion + " ");
                                        image.v = compareVersion;
                                    }
                                } else {
                                    AppLog.v(String.format("not find active image, imageId=0x%04X", Integer.valueOf(image.h_2)), true);
                                    image.v = 1;
                                }
                                ImageVersionInfo inactiveInfo = deviceInfo.getInActiveImageVersionInfoByImageId(image.h_2);
                                if (inactiveInfo != null) {
                                    if (inactiveInfo.getVersion() == -1) {
                                        AppLog.v(String.format("invalid inactive version:0x%04X, no need to check", Integer.valueOf(inactiveInfo.getVersion())), true);
                                        image.w = 1;
                                    } else {
                                        int compareVersion = a_2.compareVersion(image.imageVersion, image.otaVersion, inactiveInfo.getVersion(), deviceInfo.specVersion, versionFormat);
                                        AppLog.v("compare inactive image, bitNumber=" + bitNumber + ", compare=" + compareVersion + " ");
                                        image.w = compareVersion;
                                    }
                                } else {
                                    AppLog.v(String.format("not find inactive image, imageId=0x%04X", Integer.valueOf(image.h_2)), true);
                                    image.w = 1;
                                }
                                // Unlike c, the flags are updated before the header and config
                                // exclusion below, so those images count toward the flags here.
                                if (a$1(fileInfo.wrapperBitNumber())) {
                                    if (nonConfigVersionFlag > 0 ? image.v < 0 : nonConfigVersionFlag == 0) {
                                        nonConfigVersionFlag = image.v;
                                    }
                                } else if (configVersionFlag > 0 ? image.v < 0 : configVersionFlag == 0) {
                                    configVersionFlag = image.v;
                                }
                                subBinInputStreams.add(image);
                                // Wrapped bit numbers 2 and 1 are listed but not sent.
                                if (fileInfo.wrapperBitNumber() == 2) {
                                    AppLog.v("ignore OTA_HEADER_FILE");
                                } else if (fileInfo.wrapperBitNumber() == 1) {
                                    AppLog.v("ignore SYSTEM_CONFIG_FILE");
                                } else {
                                    supportInputStreams.add(image);
                                    supportSubFileInfos.add(fileInfo);
                                }
                            }
                            try {
                                dataStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                AppLog.e(e.toString());
                            }
                            // Same status 6 and 7 rules as in c; a failure returns before the
                            // lists are stored.
                            if (versionCheckEnabled) {
                                AppLog.v("nonConfigVersionFlag=" + nonConfigVersionFlag + ", configVersionFlag=" + configVersionFlag);
                                if (nonConfigVersionFlag <= 0) {
                                    if (nonConfigVersionFlag != 0) {
                                        AppLog.w("all code image version must >= active image version");
                                        obtainBinInfo.updateEnabled = false;
                                        obtainBinInfo.status = 6;
                                        return obtainBinInfo;
                                    }
                                    if (configVersionFlag <= 0) {
                                        AppLog.d("there must be at least one data image version> active image version");
                                        obtainBinInfo.updateEnabled = false;
                                        obtainBinInfo.status = 7;
                                        return obtainBinInfo;
                                    }
                                }
                            }
                        }
                        obtainBinInfo.subBinInputStreams = subBinInputStreams;
                        obtainBinInfo.supportBinInputStreams = supportInputStreams;
                        obtainBinInfo.supportSubFileInfos = supportSubFileInfos;
                        return obtainBinInfo;
                    }
                    // Mode 20: pack only, OTA header required, and images eligible for forced copy
                    // that are missing are recorded before the version pass.
                    if (loadMode == 20) {
                        int primaryType = params.b;
                        String filePath = params.f;
                        String suffix = params.e();
                        int fileIndicator = params.h;
                        boolean icTypeCheckEnabled = params.k;
                        boolean versionCheckEnabled = params.j;
                        int updateBank = params.q;
                        ArrayList supportSubFileInfos = new ArrayList<>();
                        ArrayList subBinInputStreams = new ArrayList<>();
                        ArrayList supportInputStreams = new ArrayList<>();
                        SparseIntArray forceCopyImages = new SparseIntArray();
                        BinInfo obtainBinInfo = a_2.a(filePath, suffix);
                        obtainBinInfo.updateBank = params.q;
                        com.realsil.sdk.dfu.e.a_2 dataStream;
                        try {
                            dataStream = com.realsil.sdk.dfu.d.b_2.c(params);
                        } catch (LoadFileException e) {
                            obtainBinInfo.updateEnabled = false;
                            obtainBinInfo.status = e.getErrCode();
                            return obtainBinInfo;
                        }
                        // dataStream is used without a null test, so mode 20 handles only pack
                        // files.
                        obtainBinInfo.isPackFile = true;
                        obtainBinInfo.icType = dataStream.g;
                        obtainBinInfo.subFileInfos = dataStream.e(0);
                        obtainBinInfo.subFileInfos1 = dataStream.e(1);
                        if (icTypeCheckEnabled && !a_2.a(obtainBinInfo.icType, primaryType)) {
                            AppLog.w(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(obtainBinInfo.icType)));
                            obtainBinInfo.updateEnabled = false;
                            obtainBinInfo.status = 4101;
                            return obtainBinInfo;
                        }
                        int modulus = dataStream.i * 4;
                        // The header test uses bit number 2, as the modulus arithmetic shows; a
                        // false answer falls to the status-5 return after this block.
                        if (dataStream.a(modulus == 0 ? 2 : 2 % modulus)) {
                            // record enabled images that are missing from the pack so the device copies them
                            for (int index = 0; index < 16; index++) {
                                // This pass walks all 16 indexes so that images absent from the
                                // walked list are still found.
                                int wrapperBitNumber = a_2.wrapperBitNumber(index, deviceInfo.imageVersionIndicator, deviceInfo.updateBankIndicator);
                                if (!BinIndicator.isIndicatorEnabled(fileIndicator, wrapperBitNumber)) {
                                    a$$ExternalSyntheticOutline0.m("image file disable: bitNumber=", wrapperBitNumber);
                                } else {
                                    BinIndicator configBinInfo = BinIndicator.getByBitNumber(index, BinIndicator.BBPRO);
                                    if (configBinInfo != null) {
                                        AppLog.v(configBinInfo.toString());
                                        SubFileInfo fileInfo = dataStream.d(wrapperBitNumber);
                                        // Only a missing or unopenable image is of interest here;
                                        // present images are handled by the second pass.
                                        if ((fileInfo != null ? fileInfo.getBinInputStream(obtainBinInfo.icType) : null) == null) {
                                            int imageId = configBinInfo.imageId;
                                            AppLog.v("not find image: " + imageId, true);
                                            // b$1(int) limits forced copies to bit numbers 8, 9,
                                            // 10, 24, 25 and 26, and only when params.p is set.
                                            if (params.p && b$1(wrapperBitNumber)) {
                                                forceCopyImages.append(imageId, wrapperBitNumber);
                                            }
                                        }
                                    }
                                }
                            }
                            int nonConfigVersionFlag = 0;
                            int configVersionFlag = 0;
                            // Second pass: the list e returns for params.q, with version
                            // comparisons matched by image id.
                            for (SubFileInfo fileInfo : (ArrayList<SubFileInfo>) dataStream.e(updateBank)) {
                                if (!BinIndicator.isIndicatorEnabled(fileIndicator, fileInfo.wrapperBitNumber())) {
                                    a$$ExternalSyntheticOutline0.m(new StringBuilder("prohibit upgrade image_id="), fileInfo.imageId);
                                    continue;
                                }
                                BinIndicator configBinInfo = BinIndicator.getByBitNumber(fileInfo.wrapperBitNumber(), BinIndicator.BBPRO);
                                if (configBinInfo == null) {
                                    continue;
                                }
                                AppLog.v(configBinInfo.toString(), true);
                                BaseBinInputStream image = fileInfo.getBinInputStream(obtainBinInfo.icType);
                                if (image == null) {
                                    int imageId = configBinInfo.imageId;
                                    AppLog.v("not find image: " + imageId, true);
                                    // A listed sub file without a readable stream may be recorded
                                    // too; appending an image id already present replaces its
                                    // value, since SparseIntArray.append falls back to put for
                                    // keys not larger than the last one.
                                    if (params.p && b$1(fileInfo.wrapperBitNumber())) {
                                        forceCopyImages.append(imageId, fileInfo.wrapperBitNumber());
                                    }
                                    continue;
                                }
                                ImageVersionInfo currentInfo = deviceInfo.getActiveImageVersionInfoByImageId(image.h_2);
                                int bitNumber = fileInfo.bitNumber;
                                int versionFormat = configBinInfo.versionFormat;
                                if (currentInfo != null) {
                                    if (currentInfo.getVersion() == -1) {
                                        AppLog.v(String.format("invalid active version:0x%04X, no need to check", Integer.valueOf(currentInfo.getVersion())), true);
                                        image.v = 1;
                                    } else {
                                        int compareVersion = a_2.compareVersion(image.imageVersion, image.otaVersion, currentInfo.getVersion(), deviceInfo.specVersion, versionFormat);
                                        AppLog.v("compare active image, bitNumber=" + bitNumber + ", compare=" + compareVersion + " ");
                                        image.v = compareVersion;
                                    }
                                } else {
                                    AppLog.v(String.format("not find active image, imageId=0x%04X", Integer.valueOf(image.h_2)), true);
                                    image.v = 1;
                                }
                                ImageVersionInfo inactiveInfo = deviceInfo.getInActiveImageVersionInfoByImageId(image.h_2);
                                if (inactiveInfo != null) {
                                    if (inactiveInfo.getVersion() == -1) {
                                        AppLog.v(String.format("invalid inactive version:0x%04X, no need to check", Integer.valueOf(inactiveInfo.getVersion())), true);
                                        image.w = 1;
                                    } else {
                                        int compareVersion = a_2.compareVersion(image.imageVersion, image.otaVersion, inactiveInfo.getVersion(), deviceInfo.specVersion, versionFormat);
                                        AppLog.v("compare inactive image, bitNumber=" + bitNumber + ", compare=" + compareVersion + " ");
                                        image.w = compareVersion;
                                    }
                                } else {
                                    AppLog.v(String.format("not find inactive image, imageId=0x%04X", Integer.valueOf(image.h_2)), true);
                                    image.w = 1;
                                }
                                // Same flag folding as the other loaders, counting every sub file
                                // in the walked list that has a readable stream.
                                if (a$1(fileInfo.wrapperBitNumber())) {
                                    if (nonConfigVersionFlag > 0 ? image.v < 0 : nonConfigVersionFlag == 0) {
                                        nonConfigVersionFlag = image.v;
                                    }
                                } else if (configVersionFlag > 0 ? image.v < 0 : configVersionFlag == 0) {
                                    configVersionFlag = image.v;
                                }
                                subBinInputStreams.add(image);
                                supportInputStreams.add(image);
                                supportSubFileInfos.add(fileInfo);
                            }
                            try {
                                dataStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                AppLog.e(e.toString());
                            }
                            // Same status 6 and 7 rules; a failure returns before forceCopyImages
                            // and the lists are stored.
                            if (versionCheckEnabled) {
                                AppLog.v("nonConfigVersionFlag=" + nonConfigVersionFlag + ", configVersionFlag=" + configVersionFlag);
                                if (nonConfigVersionFlag <= 0) {
                                    if (nonConfigVersionFlag != 0) {
                                        AppLog.w("all code image version must >= active image version");
                                        obtainBinInfo.updateEnabled = false;
                                        obtainBinInfo.status = 6;
                                        return obtainBinInfo;
                                    }
                                    if (configVersionFlag <= 0) {
                                        AppLog.d("there must be at least one data image version> active image version");
                                        obtainBinInfo.updateEnabled = false;
                                        obtainBinInfo.status = 7;
                                        return obtainBinInfo;
                                    }
                                }
                            }
                            // forceCopyImages is stored only on success, together with the three
                            // lists.
                            obtainBinInfo.forceCopyImages = forceCopyImages;
                            obtainBinInfo.subBinInputStreams = subBinInputStreams;
                            obtainBinInfo.supportBinInputStreams = supportInputStreams;
                            obtainBinInfo.supportSubFileInfos = supportSubFileInfos;
                            return obtainBinInfo;
                        }
                        AppLog.w("OtaHeader Miss");
                        obtainBinInfo.updateEnabled = false;
                        obtainBinInfo.status = 5;
                        return obtainBinInfo;
                    }
                    // Any other mode: pack only, OTA header required, same flag rules, no forced
                    // copies.
                    int primaryType = params.b;
                    String filePath = params.f;
                    String suffix = params.e();
                    int fileIndicator = params.h;
                    boolean icTypeCheckEnabled = params.k;
                    boolean versionCheckEnabled = params.j;
                    int updateBank = params.q;
                    ArrayList supportSubFileInfos = new ArrayList<>();
                    ArrayList subBinInputStreams = new ArrayList<>();
                    ArrayList supportInputStreams = new ArrayList<>();
                    BinInfo obtainBinInfo = a_2.a(filePath, suffix);
                    obtainBinInfo.updateBank = params.q;
                    com.realsil.sdk.dfu.e.a_2 dataStream;
                    try {
                        // A read error becomes the status instead of an exception.
                        dataStream = com.realsil.sdk.dfu.d.b_2.c(params);
                    } catch (LoadFileException e) {
                        obtainBinInfo.updateEnabled = false;
                        obtainBinInfo.status = e.getErrCode();
                        return obtainBinInfo;
                    }
                    obtainBinInfo.isPackFile = true;
                    obtainBinInfo.icType = dataStream.g;
                    obtainBinInfo.subFileInfos = dataStream.e(0);
                    obtainBinInfo.subFileInfos1 = dataStream.e(1);
                    if (icTypeCheckEnabled && !a_2.a(obtainBinInfo.icType, primaryType)) {
                        AppLog.w(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(obtainBinInfo.icType)));
                        obtainBinInfo.updateEnabled = false;
                        // This branch does not return at once; the status is set and the method
                        // reaches the shared return below without storing lists.
                        obtainBinInfo.status = 4101;
                    } else {
                        int modulus = dataStream.i * 4;
                        // A false answer for bit number 2 is logged as a missing OTA header and
                        // gives status 5.
                        if (!dataStream.a(modulus == 0 ? 2 : 2 % modulus)) {
                            AppLog.w("OtaHeader Miss");
                            obtainBinInfo.updateEnabled = false;
                            obtainBinInfo.status = 5;
                        } else {
                            int nonConfigVersionFlag = 0;
                            int configVersionFlag = 0;
                            for (SubFileInfo fileInfo : (ArrayList<SubFileInfo>) dataStream.e(updateBank)) {
                                if (!BinIndicator.isIndicatorEnabled(fileIndicator, fileInfo.wrapperBitNumber())) {
                                    a$$ExternalSyntheticOutline0.m(new StringBuilder("prohibit upgrade image_id="), fileInfo.imageId);
                                    continue;
                                }
                                BinIndicator configBinInfo = BinIndicator.getByBitNumber(fileInfo.wrapperBitNumber(), BinIndicator.BBPRO);
                                if (configBinInfo == null) {
                                    continue;
                                }
                                AppLog.v(configBinInfo.toString(), true);
                                BaseBinInputStream image = fileInfo.getBinInputStream(obtainBinInfo.icType);
                                if (image == null) {
                                    AppLog.v("not find image: " + configBinInfo.imageId, true);
                                    continue;
                                }
                                ImageVersionInfo currentInfo = deviceInfo.getActiveImageVersionInfoByImageId(image.h_2);
                                int bitNumber = fileInfo.bitNumber;
                                int versionFormat = configBinInfo.versionFormat;
                                if (currentInfo != null) {
                                    if (currentInfo.getVersion() == -1) {
                                        AppLog.v(String.format("invalid active version:0x%04X, no need to check", Integer.valueOf(currentInfo.getVersion())), true);
                                        image.v = 1;
                                    } else {
                                        int compareVersion = a_2.compareVersion(image.imageVersion, image.otaVersion, currentInfo.getVersion(), deviceInfo.specVersion, versionFormat);
                                        AppLog.v("compare active image, bitNumber=" + bitNumber + ", compare=" + compareVersion + " ");
                                        image.v = compareVersion;
                                    }
                                } else {
                                    AppLog.v(String.format("not find active image, imageId=0x%04X", Integer.valueOf(image.h_2)), true);
                                    image.v = 1;
                                }
                                ImageVersionInfo inactiveInfo = deviceInfo.getInActiveImageVersionInfoByImageId(image.h_2);
                                if (inactiveInfo != null) {
                                    if (inactiveInfo.getVersion() == -1) {
                                        AppLog.v(String.format("invalid inactive version:0x%04X, no need to check", Integer.valueOf(inactiveInfo.getVersion())), true);
                                        image.w = 1;
                                    } else {
                                        int compareVersion = a_2.compareVersion(image.imageVersion, image.otaVersion, inactiveInfo.getVersion(), deviceInfo.specVersion, versionFormat);
                                        AppLog.v("compare inactive image, bitNumber=" + bitNumber + ", compare=" + compareVersion + " ");
                                        image.w = compareVersion;
                                    }
                                } else {
                                    AppLog.v(String.format("not find inactive image, imageId=0x%04X", Integer.valueOf(image.h_2)), true);
                                    image.w = 1;
                                }
                                // Same flag folding as the other loaders, with every walked image
                                // counted and sent.
                                if (a$1(fileInfo.wrapperBitNumber())) {
                                    if (nonConfigVersionFlag > 0 ? image.v < 0 : nonConfigVersionFlag == 0) {
                                        nonConfigVersionFlag = image.v;
                                    }
                                } else if (configVersionFlag > 0 ? image.v < 0 : configVersionFlag == 0) {
                                    configVersionFlag = image.v;
                                }
                                subBinInputStreams.add(image);
                                supportInputStreams.add(image);
                                supportSubFileInfos.add(fileInfo);
                            }
                            try {
                                dataStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                AppLog.e(e.toString());
                            }
                            if (versionCheckEnabled) {
                                AppLog.v("nonConfigVersionFlag=" + nonConfigVersionFlag + ", configVersionFlag=" + configVersionFlag);
                                // Same status 6 and 7 rules; a failure returns before the lists
                                // are stored.
                                if (nonConfigVersionFlag <= 0) {
                                    if (nonConfigVersionFlag != 0) {
                                        AppLog.w("all code image version must >= active image version");
                                        obtainBinInfo.updateEnabled = false;
                                        obtainBinInfo.status = 6;
                                        return obtainBinInfo;
                                    }
                                    if (configVersionFlag <= 0) {
                                        AppLog.d("there must be at least one data image version> active image version");
                                        obtainBinInfo.updateEnabled = false;
                                        obtainBinInfo.status = 7;
                                        return obtainBinInfo;
                                    }
                                }
                            }
                            obtainBinInfo.subBinInputStreams = subBinInputStreams;
                            obtainBinInfo.supportBinInputStreams = supportInputStreams;
                            obtainBinInfo.supportSubFileInfos = supportSubFileInfos;
                        }
                    }
                    return obtainBinInfo;
                }
                // x clear with specVersion 6 or above goes to the image-id based file loader.
                return loadImageBinInfo$4(params);
            }
            // specVersion 5: x set chooses c for mode 19 and b$1 for any other mode; x clear uses
            // a$4.
            if (specVersion == 5) {
                if (deviceInfo.x) {
                    if (params.o == 19) {
                        return c(params);
                    }
                    return b$1(params);
                }
                return a$4(params);
            }
            // specVersion below 5: inline loader close to a$4, but its section checks go through
            // a$1, which includes ic type 10, and its version and section lookups use the
            // unwrapped index.
            int primaryType = params.b;
            String filePath = params.f;
            String suffix = params.e();
            int fileIndicator = params.h;
            boolean versionCheckEnabled = params.j;
            boolean icTypeCheckEnabled = params.k;
            boolean sectionCheckEnabled = params.m;
            ArrayList supportSubFileInfos = new ArrayList<>();
            ArrayList subBinInputStreams = new ArrayList<>();
            ArrayList supportInputStreams = new ArrayList<>();
            BinInfo obtainBinInfo = a_2.a(filePath, suffix);
            obtainBinInfo.updateBank = params.q;
            // A LoadFileException from d.b_2.c propagates to the caller here; a null result means
            // a single image.
            com.realsil.sdk.dfu.e.a_2 dataStream = com.realsil.sdk.dfu.d.b_2.c(params);
            int versionRejected;
            if (dataStream == null) {
                try {
                    // read the extended header once, then reopen the file for the image itself
                    com.realsil.sdk.dfu.g.a_2 headerStream = a_2.openFileInputStream(primaryType, filePath, 0L);
                    byte[] extendedHeader = null;
                    if (headerStream != null) {
                        // parseImageHeaderEx must run before s is read; an IOException from it
                        // ends the load with code 4097.
                        headerStream.parseImageHeaderEx();
                        extendedHeader = headerStream.s;
                        try {
                            headerStream.close();
                        } catch (Exception e) {
                            AppLog.e(e.toString());
                        }
                    }
                    com.realsil.sdk.dfu.g.a_2 binStream = a_2.openFileInputStream(primaryType, filePath, 0L);
                    if (binStream != null) {
                        // The kept stream receives the extended header parsed from the first
                        // stream.
                        binStream.s = extendedHeader;
                        subBinInputStreams.add(binStream);
                        byte fileIcType = (byte) (obtainBinInfo.icType = binStream.icType);
                        obtainBinInfo.version = binStream.imageVersion;
                        // A false a_2.a result returns status 4101 before the lists are stored.
                        if (icTypeCheckEnabled && !a_2.a(fileIcType, primaryType)) {
                            AppLog.d(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(obtainBinInfo.icType)));
                            obtainBinInfo.updateEnabled = false;
                            obtainBinInfo.status = 4101;
                            return obtainBinInfo;
                        }
                        if (versionCheckEnabled && 1 != a_2.checkSingleImageVersion(binStream, deviceInfo)) {
                            versionRejected = 1;
                        } else {
                            // With section checking on, the single image must pass a$1, the
                            // sub-bin-id form that includes ic type 10.
                            if (!sectionCheckEnabled || 1 == a$1(binStream, deviceInfo)) {
                                supportInputStreams.add(binStream);
                            }
                            versionRejected = 0;
                        }
                    } else {
                        versionRejected = 0;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new LoadFileException(e.getMessage(), 4097);
                }
            } else {
                AppLog.v(dataStream.toString());
                obtainBinInfo.isPackFile = true;
                obtainBinInfo.icType = dataStream.g;
                obtainBinInfo.subFileInfos = dataStream.e(0);
                obtainBinInfo.subFileInfos1 = dataStream.e(1);
                if (icTypeCheckEnabled && !a_2.a(obtainBinInfo.icType, primaryType)) {
                    AppLog.d(String.format("ic conflict: 0x%02X, 0x%02X", Integer.valueOf(primaryType), Integer.valueOf(obtainBinInfo.icType)));
                    obtainBinInfo.updateEnabled = false;
                    obtainBinInfo.status = 4101;
                    return obtainBinInfo;
                }
                SubFileInfo headerInfo;
                boolean preVerifyPassed;
                boolean headerVerified;
                // The header pre-check looks up the wrapped bit number of index 2 and tests its
                // size with a$1 at bit number 2; a header whose stream cannot be opened counts as
                // passed.
                if (sectionCheckEnabled && (headerInfo = dataStream.d(a_2.wrapperBitNumber(2, deviceInfo.imageVersionIndicator, deviceInfo.updateBankIndicator))) != null) {
                    com.realsil.sdk.dfu.g.a_2 headerStream = headerInfo.getBinInputStream(obtainBinInfo.icType);
                    preVerifyPassed = headerStream == null || 1 == a$1(2, headerStream, deviceInfo);
                    headerVerified = true;
                } else {
                    preVerifyPassed = true;
                    headerVerified = false;
                }
                // A failed header check leaves every list empty and no status set.
                if (preVerifyPassed) {
                    versionRejected = 0;
                    for (int index = 0; index < 16; index++) {
                        int wrapperBitNumber = a_2.wrapperBitNumber(index, deviceInfo.imageVersionIndicator, deviceInfo.updateBankIndicator);
                        // bankIndicator is updated for every index before the presence test, so
                        // missing images still mark their bank.
                        obtainBinInfo.bankIndicator |= wrapperBitNumber < 16 ? 1 : 2;
                        SubFileInfo fileInfo = dataStream.d(wrapperBitNumber);
                        com.realsil.sdk.dfu.g.a_2 image;
                        if (fileInfo != null) {
                            image = fileInfo.getBinInputStream(obtainBinInfo.icType);
                        } else {
                            image = null;
                        }
                        if (image == null) {
                            continue;
                        }
                        // Each opened image is listed before the enable mask, so disabled images
                        // still appear in subBinInputStreams.
                        subBinInputStreams.add(image);
                        if (!BinIndicator.isIndicatorEnabled(fileIndicator, wrapperBitNumber)) {
                            a$$ExternalSyntheticOutline0.m("image file disable: bitNumber=", wrapperBitNumber);
                            continue;
                        }
                        // checkPackImageVersion receives the raw index rather than the wrapped bit
                        // number; a failure drops the image and records the rejection.
                        if (versionCheckEnabled && 1 != a_2.checkPackImageVersion(index, image, deviceInfo)) {
                            versionRejected = 1;
                            continue;
                        }
                        // A verified header skips the per-image section check; otherwise a$1 must
                        // return 1 at the raw index for the image to be sent.
                        if (sectionCheckEnabled) {
                            if (headerVerified) {
                                AppLog.d("preVerify OTA_HEADER_FILE ok, no need to check section size");
                                supportInputStreams.add(image);
                                supportSubFileInfos.add(fileInfo);
                            } else if (1 == a$1(index, image, deviceInfo)) {
                                supportInputStreams.add(image);
                                supportSubFileInfos.add(fileInfo);
                            }
                        } else {
                            supportInputStreams.add(image);
                            supportSubFileInfos.add(fileInfo);
                        }
                    }
                } else {
                    AppLog.w("pre verify failed");
                    versionRejected = 0;
                }
                try {
                    dataStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    AppLog.e(e.toString());
                }
            }
            obtainBinInfo.subBinInputStreams = subBinInputStreams;
            obtainBinInfo.supportBinInputStreams = supportInputStreams;
            obtainBinInfo.supportSubFileInfos = supportSubFileInfos;
            // Status 4104 only when version checks rejected images and none remain to send.
            if (versionCheckEnabled && versionRejected != 0 && supportInputStreams.size() < 1) {
                obtainBinInfo.updateEnabled = false;
                obtainBinInfo.status = 4104;
            }
            return obtainBinInfo;
        }
        // Protocol types other than 16 and 17, a null device included, fall back to
        // loadImageBinInfo.
        return loadImageBinInfo(params);
    }

    /**
     * Classifies a wrapped bit number as a code image for the version flags: true for 2, 4, 5, 6
     * and 7 and the same numbers plus 16 (18, 20, 21, 22, 23); every other number counts as a data
     * image.
     */
    public static boolean a(int bitNumber) {
        return bitNumber == 5 || bitNumber == 21 || bitNumber == 4 || bitNumber == 20 || bitNumber == 2 || bitNumber == 18 || bitNumber == 7 || bitNumber == 23 || bitNumber == 6 || bitNumber == 22;
    }

    /**
     * Same set as a(int); the loaders keyed by image id call this copy.
     */
    public static boolean a$1(int bitNumber) {
        return bitNumber == 5 || bitNumber == 21 || bitNumber == 4 || bitNumber == 20 || bitNumber == 2 || bitNumber == 18 || bitNumber == 7 || bitNumber == 23 || bitNumber == 6 || bitNumber == 22;
    }

    /**
     * Bit numbers eligible for forced copy when missing from a pack: 8, 9 and 10 and the same plus
     * 16 (24, 25, 26).
     */
    public static boolean b$1(int bitNumber) {
        return bitNumber == 8 || bitNumber == 24 || bitNumber == 9 || bitNumber == 25 || bitNumber == 10 || bitNumber == 26;
    }
}
