/*
 * Builds OTA upgrade data packets sized to the link MTU and tracks them by sequence number until
 * they are acknowledged. Both builders read startAddress (or the zero default) and mtuLength, take
 * SNs from nextSequenceNumber, and store what they send in the upgrade manager's temp data holder
 * under the SN. attachSendUpdateDataListSync frames the data once and cuts the frame into MTU
 * chunks. attachSendUpdateDataListSyncByAddHead cuts the data first and gives each chunk its own
 * header, SN and advancing address. handleResponseSn later reads the SN from a response and drops
 * the matching entries.
 */
package ota.upgrade;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.collections.ArraysKt;

import oneid.Intrinsics;

import org.beldetec.android.ota.internal.UpgradeManager;
import org.beldetec.android.ota.protocol.CommonFuns;
import org.beldetec.android.ota.utils.WuQiLog;

/**
 * 升级包构建器
 */
public final class UpgradePacketBuilder {
    public final UpgradeManager upgradeManager;
    public final byte[] defaultAddress = {0, 0, 0, 0};
    public final byte[] placeholderBytes = {0, 0};
    public final byte[] defaultLength = {0, 0};
    /**
     * Address placed after the SN in each frame; when it is null, both builders fall back to
     * defaultStartAddress.
     */
    public byte[] startAddress;
    /**
     * Last SN issued, which both builders and the record maps key on. It is a signed byte, so it
     * runs 1..127, then -128..-1, then 0.
     */
    public byte sequenceNumber;
    public byte[] payloadBuffer;
    public byte[] dataBuffer;
    public Byte state;
    public Byte flag;
    public Byte checksum;
    public String firmwareVersion;
    public String deviceName;
    public Boolean isEncrypted;
    public Boolean isCrcEnabled;
    public byte[] defaultStartAddress = {0, 0, 0, 0};
    public final String[] errorMessages = new String[3];
    public Byte retryCount;
    public Byte responseCode;
    public Byte errorCode;
    public Byte modeFlag;
    public final Integer[] pendingResults = new Integer[2];
    public Boolean isCompleted;
    /**
     * Must be set before building, since every chunk size is derived from it.
     */
    public int mtuLength;


    public UpgradePacketBuilder(UpgradeManager upgradeManager) {
        Intrinsics.checkNotNullParameter(upgradeManager, "upgradeManager");
        this.upgradeManager = upgradeManager;
    }

    /**
     * Pre-increments, so the first SN after construction is 1. Wrapping from -1 (0xFF) to 0 clears
     * the holder's sequenceRecords before 0 is returned and used.
     */
    public final byte nextSequenceNumber() {
        if (++this.sequenceNumber == 0) {
            this.upgradeManager.getTempDataHolder().sequenceRecords.clear();
        }
        return this.sequenceNumber;
    }

    // 组装升级数据帧（可选CRC），超过MTU时分包，返回列表
    public final ArrayList<byte[]> attachSendUpdateDataListSync(boolean isEnableCrc, byte[] dataBytes) {
        // CRC32 of the raw data bytes only; it is computed even when isEnableCrc is false and then
        // left out.
        byte[] crc = CommonFuns.ffGetCrc32ByteArray(dataBytes);
        byte[] frameHead = {(byte) 0x70, (byte) 0x07, (byte) 0x6E};
        // The length field is 1 for the SN plus the address, data and CRC lengths. With a 4-byte address and 100
        // data bytes it is 109 with the CRC attached and 105 without.
        byte[] createLengthBytes = WuQiLog.unIntTo2Bytes((isEnableCrc ? 5 : 1) + (startAddress!=null?startAddress:defaultStartAddress).length + dataBytes.length);
        byte[] snBytes = new byte[1];
        snBytes[0] = nextSequenceNumber();
        // Frame layout is 70 07 6E head, C0 E5, 2-byte length, SN, address, data, optional CRC,
        // then a 33 trailer; the length field covers only SN through CRC.
        byte[] OpcodeMsgBody = WuQiLog.concatAll(
                frameHead, new byte[] {(byte) 0xC0, (byte) 0xE5},
                createLengthBytes,
                snBytes, startAddress!=null?startAddress:defaultStartAddress,
                dataBytes,
                isEnableCrc ? crc : null,
                new byte[] {(byte) 0x33}
        );
        ArrayList<byte[]> resultList = new ArrayList<>();
        WuQiLog.writeLogI("UpgradeProtocolInquireAndAnalyze", "requestMtuLength " + mtuLength);
        int i = 0;
        int mtu = mtuLength;
        // Each chunk holds at most mtuLength - 3 bytes. With mtuLength 23 and 100 data bytes plus
        // CRC, the 117-byte frame becomes five 20-byte chunks and one 17-byte chunk.
        int splatSize = mtu - 3;
        if (OpcodeMsgBody.length > splatSize) {
            WuQiLog.writeLogI("UpgradeProtocolInquireAndAnalyze", "需要分包 " + OpcodeMsgBody.length + " = ", dataBytes);
            while (i < OpcodeMsgBody.length) {
                int copyND = OpcodeMsgBody.length - i > splatSize ? splatSize : OpcodeMsgBody.length - i;
                byte[] cardData = ArraysKt.copyOfRange(OpcodeMsgBody, i, i + copyND);
                i += copyND;
                resultList.add(cardData);
            }
        } else {
            resultList.add(OpcodeMsgBody);
        }
        // The whole frame and its chunks are both recorded under the SN just issued, so
        // handleResponseSn can drop them once that SN is acknowledged.
        upgradeManager.getTempDataHolder().sentDataMap.put(sequenceNumber, OpcodeMsgBody);
        upgradeManager.getTempDataHolder().sentPacketMap.put(sequenceNumber, resultList);
        WuQiLog.writeLogI("UpgradeProtocolInquireAndAnalyze", "attachSendUpdateDataListSync opCodeSn", sequenceNumber & 0xFF);

        return resultList;
    }

    // 按MTU拆分升级数据，每包加上帧头、长度、SN与地址（可选CRC）
    public final ArrayList<byte[]> attachSendUpdateDataListSyncByAddHead(boolean isEnableCrc,byte[] dataBytes) {
        byte[] addressSplit = (startAddress!=null?startAddress:defaultStartAddress);
        ArrayList<byte[]> headerList = new ArrayList<>();
        headerList.add(addressSplit);
        ArrayList<byte[]> splitList = new ArrayList<>();
        WuQiLog.writeLogI("UpgradeProtocolInquireAndAnalyze","requestMtuLength "+mtuLength);
        // Each packet has fixed bytes for C0 E5, length, SN, a 4-byte address and the CRC: 13 with
        // CRC and 9 without. A full packet is therefore mtuLength - 7 bytes; with mtuLength 247
        // and CRC, a chunk holds 227 bytes.
        int availableSize = isEnableCrc ? mtuLength - 20 : mtuLength - 16;
        if(dataBytes.length>availableSize){
            WuQiLog.writeLogI("UpgradeProtocolInquireAndAnalyze","升级数据需要分包 "+dataBytes.length+" = ",dataBytes);
            for (int i = 0; i < dataBytes.length; ) {
                int copyND = dataBytes.length - i > availableSize ? availableSize : dataBytes.length - i;
                byte[] cardData = ArraysKt.copyOfRange(dataBytes, i, i + copyND);
                i += copyND;
                splitList.add(cardData);
                // 4字节地址按大端转为long，加上分包大小得到下一包的地址
                long address = 0L;
                // The 255L mask strips the sign extension of each byte. Because addressSplit is
                // replaced on each pass, addresses advance by availableSize per chunk, e.g. 0x1000
                // then 0x10E3 for 227-byte chunks. The list ends with one unused address past the
                // last chunk.
                for (int j = 0; j < 4; j++) {
                    int shift = (3 - j) << 3;
                    address |= (255L << shift) & ((long) addressSplit[j] << shift);
                }
                addressSplit = WuQiLog.longTo4Bytes(address + availableSize);
                headerList.add(addressSplit);
            }
        }else{
            splitList.add(dataBytes);
        }
        ArrayList<byte[]> resultList = new ArrayList<>();
        int index=0;
        for (byte[] sendData : splitList) {
            byte[] dataBody;
            byte[] crc;
            if (!isEnableCrc){
                crc = null;
                dataBody = WuQiLog.concatAll(sendData,crc);
            }else{
                crc = CommonFuns.ffGetCrc32ByteArray(sendData);
                dataBody = WuQiLog.concatAll(sendData,crc);
            }
            byte[] crcFlag = new byte[] {(byte) 0xC0, (byte) 0xE5,};
            byte[] addressItem = headerList.get(index++);
            // The length counts the SN, the first address's length, and the data plus CRC, e.g. 1
            // + 4 + 231 = 236 for a 227-byte chunk with CRC.
            byte[] packLength = WuQiLog.unIntTo2Bytes(1+headerList.get(0).length+dataBody.length);
            byte[] cmdId = new byte[1];
            // Each packet takes its own SN, so one call uses one SN per chunk.
            cmdId[0] = nextSequenceNumber();

            // Starts at 2 for the C0 E5 prefix. Arrays.copyOf keeps that prefix and zero-pads the
            // rest, which the second loop then fills while skipping null parts.
            int size = 2;
            for (byte[] part : new byte[][]{packLength, cmdId, addressItem, dataBody}) {
                if (part != null) {
                    size += part.length;
                }
            }
            byte[] packet = Arrays.copyOf(crcFlag, size);
            Intrinsics.checkNotNullExpressionValue(packet, "copyOf(this, newSize)");
            int destLength = 2;
            for (byte[] part : new byte[][]{packLength, cmdId, addressItem, dataBody}) {
                if (part != null) {
                    System.arraycopy(part, 0, packet, destLength, part.length);
                    destLength += part.length;
                }
            }
            WuQiLog.writeLogI("UpgradeProtocolInquireAndAnalyze", "attachSendFirmwareUpdateBlock opCodeSn", sequenceNumber & 0xFF);
            resultList.add(packet);
            // Only the last packet is stored in sentDataMap, so only its SN is matched by
            // handleResponseSn. Unlike the other builder, these packets carry no 70 07 6E head or
            // 33 trailer.
            if (index - 1 == splitList.size()-1){
                upgradeManager.getTempDataHolder().sentDataMap.put(sequenceNumber, packet);
                WuQiLog.writeLogI("UpgradeProtocolInquireAndAnalyze", "记录最后一条 " , upgradeManager.getTempDataHolder().sentDataMap);
            }
        }
        // After the loop, sequenceNumber is the last packet's SN, so the whole list is filed under
        // it.
        upgradeManager.getTempDataHolder().sentPacketMap.put(sequenceNumber, resultList);
        return resultList;
    }

    // 校验应答中的SN，匹配时清除对应的已发送数据
    public final boolean handleResponseSn(int resPos, byte[] full) {
        WuQiLog.writeLogI("UpgradeProtocolInquireAndAnalyze", "当前的已发送的数据:", upgradeManager.getTempDataHolder().sentDataMap,"接收的 SN", "0x" + String.format("%02x", full[resPos] & 0xFF),
                "十进制 " + full[resPos]);
        // 检查 SN 是否存在于已发送数据缓存中
        if (upgradeManager.getTempDataHolder().sentDataMap.containsKey(full[resPos])) {
            // 从缓存中移除已确认的数据
            upgradeManager.getTempDataHolder().sentDataMap.remove(full[resPos]);
            upgradeManager.getTempDataHolder().sentPacketMap.remove(full[resPos]);
            return true;
        } else {
            // An unknown SN leaves both maps unchanged.
            WuQiLog.writeLogI("UpgradeProtocolInquireAndAnalyze", "接收不正确SN的数据:",full[resPos]&0xFF,"--", upgradeManager.getTempDataHolder().sentDataMap);
            return false;
        }
    }
}
