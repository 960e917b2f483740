/*
 * Turns a received BasePacket into a typed command object for the OTA protocol. A packet whose
 * type is 1 becomes a freshly built request, and any other type becomes a reply attached to a
 * command object. The final classId picks one group of op codes in parseDataToCmd: 0 hands off to
 * parseUpdateCmd for op codes 225 to 232, 1 to 8 each accept a single op code, and every other
 * value handles 194 to 196. For replies, a passed-in command of the matching class is reused and
 * its sequence number, status and response are overwritten; otherwise a new command with zeroed
 * parameters is made. Length checks guard each payload read, and a payload too short for a field
 * leaves that field at a default.
 */
package com.jieli.jl_bt_ota.model.cmdHandler;

import com.jieli.jl_bt_ota.interfaces.command.ICmdHandler;
import com.jieli.jl_bt_ota.model.base.BasePacket;
import com.jieli.jl_bt_ota.model.base.BaseParameter;
import com.jieli.jl_bt_ota.model.base.CommandBase;
import com.jieli.jl_bt_ota.model.command.CustomCmd;
import com.jieli.jl_bt_ota.model.command.DataCmd;
import com.jieli.jl_bt_ota.model.command.DataHasResponseCmd;
import com.jieli.jl_bt_ota.model.command.DisconnectClassicBluetoothCmd;
import com.jieli.jl_bt_ota.model.command.EnterUpdateModeCmd;
import com.jieli.jl_bt_ota.model.command.ExitUpdateModeCmd;
import com.jieli.jl_bt_ota.model.command.FirmwareUpdateBlockCmd;
import com.jieli.jl_bt_ota.model.command.FirmwareUpdateStatusCmd;
import com.jieli.jl_bt_ota.model.command.GetDevMD5Cmd;
import com.jieli.jl_bt_ota.model.command.GetTargetFeatureMapCmd;
import com.jieli.jl_bt_ota.model.command.GetTargetInfoCmd;
import com.jieli.jl_bt_ota.model.command.GetUpdateFileOffsetCmd;
import com.jieli.jl_bt_ota.model.command.InquireUpdateCmd;
import com.jieli.jl_bt_ota.model.command.NotifyCommunicationWayCmd;
import com.jieli.jl_bt_ota.model.command.NotifyUpdateContentSizeCmd;
import com.jieli.jl_bt_ota.model.command.RebootDeviceCmd;
import com.jieli.jl_bt_ota.model.command.SettingsMtuCmd;
import com.jieli.jl_bt_ota.model.command.tws.NotifyAdvInfoCmd;
import com.jieli.jl_bt_ota.model.command.tws.RequestAdvOpCmd;
import com.jieli.jl_bt_ota.model.command.tws.SetDeviceNotifyAdvInfoCmd;
import com.jieli.jl_bt_ota.model.parameter.CustomParam;
import com.jieli.jl_bt_ota.model.parameter.DataParam;
import com.jieli.jl_bt_ota.model.parameter.FirmwareUpdateBlockParam;
import com.jieli.jl_bt_ota.model.parameter.GetTargetInfoParam;
import com.jieli.jl_bt_ota.model.parameter.NotifyCommunicationWayParam;
import com.jieli.jl_bt_ota.model.parameter.NotifyUpdateContentSizeParam;
import com.jieli.jl_bt_ota.model.parameter.RebootDeviceParam;
import com.jieli.jl_bt_ota.model.parameter.SettingsMtuParam;
import com.jieli.jl_bt_ota.model.parameter.tws.NotifyAdvInfoParam;
import com.jieli.jl_bt_ota.model.response.CustomResponse;
import com.jieli.jl_bt_ota.model.response.EnterUpdateModeResponse;
import com.jieli.jl_bt_ota.model.response.ExitUpdateModeResponse;
import com.jieli.jl_bt_ota.model.response.FirmwareUpdateStatusResponse;
import com.jieli.jl_bt_ota.model.response.GetDevMD5Response;
import com.jieli.jl_bt_ota.model.response.InquireUpdateResponse;
import com.jieli.jl_bt_ota.model.response.NotifyCommunicationWayResponse;
import com.jieli.jl_bt_ota.model.response.RebootDeviceResponse;
import com.jieli.jl_bt_ota.model.response.SettingsMtuResponse;
import com.jieli.jl_bt_ota.model.response.TargetInfoResponse;
import com.jieli.jl_bt_ota.model.response.UpdateFileOffsetResponse;
import com.jieli.jl_bt_ota.tool.ParseHelper;
import com.jieli.jl_bt_ota.util.CHexConver;
import com.jieli.jl_bt_ota.util.JL_Log;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

/**
 * Holds no state beyond classId, so each result depends only on classId and the two arguments. The
 * base argument itself can change, because a base of the matching class is filled in place and
 * returned.
 */
public final class OtaCmdHandler implements ICmdHandler {
    /** Selects which group of commands this handler parses. */
    public final int classId;

    /**
     * The selector is not checked, so an out-of-range value is not rejected; it lands in the
     * 194-196 branch of parseDataToCmd.
     */
    public OtaCmdHandler(int classId) {
        this.classId = classId;
    }

    /** Parses the update commands (op codes 225 to 232). */
    private static DataCmd parseUpdateCmd(BasePacket packet, CommandBase base) {
        // A null packet gives null before any field is read. A null base is handled too, because
        // instanceof is false for null, so every reply case then builds a new command instead.
        if (packet == null) {
            return null;
        }
        int opCode = packet.opCode;
        // Any other op code skips both switches and reaches the final return null, so this method
        // answers only for the eight update op codes.
        if (opCode == 225 || opCode == 226 || opCode == 227 || opCode == 228 || opCode == 229 || opCode == 230
                || opCode == 231 || opCode == 232) {
            byte[] paramData = packet.paramData;
            // A type of 1 is built into a command with parameters, and every other type is read as
            // a reply and attached to a command object. value is a scratch integer shared by the
            // cases; it is 0 at the start of each call, and only the case that runs can fill it.
            int type = packet.type;
            int value = 0;
            if (type == 1) {
                switch (opCode) {
                    case 225:
                        {
                            GetUpdateFileOffsetCmd cmd = new GetUpdateFileOffsetCmd();
                            cmd.OpCodeSn = packet.opCodeSn;
                            return cmd;
                        }
                    case 226:
                        {
                            // A null or empty payload becomes a zero-length array, so the
                            // CustomParam never receives null. The second argument, 1, is passed
                            // as it stands.
                            byte[] empty = new byte[0];
                            byte[] data = paramData == null || paramData.length <= 0 ? empty : paramData;
                            CustomParam param = new CustomParam(data, 1);
                            InquireUpdateCmd cmd = new InquireUpdateCmd(param);
                            cmd.OpCodeSn = packet.opCodeSn;
                            return cmd;
                        }
                    case 227:
                        {
                            EnterUpdateModeCmd cmd = new EnterUpdateModeCmd();
                            cmd.OpCodeSn = packet.opCodeSn;
                            return cmd;
                        }
                    case 228:
                        {
                            ExitUpdateModeCmd cmd = new ExitUpdateModeCmd();
                            cmd.OpCodeSn = packet.opCodeSn;
                            return cmd;
                        }
                    case 229:
                        {
                            int blockLen;
                            // Needs six bytes: bytes 0-3 become the offset in value and bytes 4-5
                            // the block length. With fewer bytes both stay 0, so a 5-byte payload
                            // yields FirmwareUpdateBlockParam(0, 0) rather than a partial read.
                            if (paramData != null && paramData.length >= 6) {
                                byte[] buf = new byte[4];
                                System.arraycopy(paramData, 0, buf, 0, 4);
                                value = CHexConver.bytesToInt(buf);
                                blockLen = CHexConver.bytesToInt(paramData[4], paramData[5]);
                            } else {
                                blockLen = 0;
                            }
                            FirmwareUpdateBlockParam param = new FirmwareUpdateBlockParam(value, blockLen);
                            FirmwareUpdateBlockCmd cmd = new FirmwareUpdateBlockCmd(param);
                            cmd.OpCodeSn = packet.opCodeSn;
                            return cmd;
                        }
                    case 230:
                        {
                            FirmwareUpdateStatusCmd cmd = new FirmwareUpdateStatusCmd();
                            cmd.OpCodeSn = packet.opCodeSn;
                            return cmd;
                        }
                    case 231:
                        {
                            int op;
                            // Only the first byte is used, masked with 0xff so a byte of 0xFF
                            // reads as 255 rather than -1; an empty payload gives 0. The second
                            // constructor argument here is 0, while the advertisement commands
                            // further down pass 2 and 1.
                            if (paramData != null && paramData.length > 0) {
                                op = paramData[0] & 0xff;
                            } else {
                                op = 0;
                            }
                            RebootDeviceParam param = new RebootDeviceParam(op, 0);
                            RebootDeviceCmd cmd = new RebootDeviceCmd(param);
                            cmd.OpCodeSn = packet.opCodeSn;
                            return cmd;
                        }
                    case 232:
                        {
                            int contentSize;
                            // Four bytes give the content size. The progress in bytes 4-7 is read
                            // only when all eight bytes are present, so a 6-byte payload sets the
                            // size and leaves currentProgress at value's initial 0. Fewer than
                            // four bytes give size 0 and progress 0.
                            if (paramData != null && paramData.length >= 4) {
                                byte[] buf = new byte[4];
                                System.arraycopy(paramData, 0, buf, 0, 4);
                                contentSize = CHexConver.bytesToInt(buf);
                                if (paramData.length >= 8) {
                                    System.arraycopy(paramData, 4, buf, 0, 4);
                                    value = CHexConver.bytesToInt(buf);
                                }
                            } else {
                                contentSize = 0;
                            }
                            NotifyUpdateContentSizeParam param = new NotifyUpdateContentSizeParam(contentSize);
                            param.currentProgress = value;
                            NotifyUpdateContentSizeCmd cmd = new NotifyUpdateContentSizeCmd(param);
                            cmd.OpCodeSn = packet.opCodeSn;
                            return cmd;
                        }
                    default:
                        break;
                }
            } else {
                // flag starts at -1, so a reply with no first byte reports -1 for canUpdateFlag or
                // result. The exit-mode reply below uses value instead and so reports 0 in the
                // same situation.
                int flag = -1;
                switch (opCode) {
                    case 225:
                        {
                            int flagOffset;
                            // Same six-byte layout as the block request: bytes 0-3 go to
                            // updateFileFlagOffset and bytes 4-5 to updateFileFlagLen. A shorter
                            // reply leaves both 0, while the raw bytes still reach paramData.
                            if (paramData != null && paramData.length >= 6) {
                                byte[] buf = new byte[4];
                                System.arraycopy(paramData, 0, buf, 0, 4);
                                flagOffset = CHexConver.bytesToInt(buf);
                                value = CHexConver.bytesToInt(paramData[4], paramData[5]);
                            } else {
                                flagOffset = 0;
                            }
                            UpdateFileOffsetResponse response = new UpdateFileOffsetResponse(1);
                            response.paramData = paramData;
                            response.updateFileFlagOffset = flagOffset;
                            response.updateFileFlagLen = value;
                            GetUpdateFileOffsetCmd cmd;
                            // The reply is attached to the command passed in when it has the
                            // matching class, so the caller's own object is changed and returned.
                            // Otherwise a fresh command carries the reply. Every reply case in
                            // this method and in parseDataToCmd follows this pattern, and OpCodeSn
                            // and status always come from the packet, replacing earlier values.
                            if (base instanceof GetUpdateFileOffsetCmd) {
                                cmd = (GetUpdateFileOffsetCmd) base;
                            } else {
                                cmd = new GetUpdateFileOffsetCmd();
                            }
                            cmd.OpCodeSn = packet.opCodeSn;
                            cmd.status = packet.status;
                            cmd.response = response;
                            return cmd;
                        }
                    case 226:
                        {
                            if (paramData != null && paramData.length > 0) {
                                flag = paramData[0] & 0xff;
                            }
                            InquireUpdateResponse response = new InquireUpdateResponse(1);
                            response.canUpdateFlag = flag;
                            response.paramData = paramData;
                            InquireUpdateCmd cmd;
                            if (base instanceof InquireUpdateCmd) {
                                cmd = (InquireUpdateCmd) base;
                            } else {
                                // The fallback command gets an empty CustomParam, so its request
                                // side holds no payload; only the attached response carries data.
                                byte[] empty = new byte[0];
                                CustomParam param = new CustomParam(empty, 1);
                                cmd = new InquireUpdateCmd(param);
                            }
                            cmd.OpCodeSn = packet.opCodeSn;
                            cmd.status = packet.status;
                            cmd.response = response;
                            return cmd;
                        }
                    case 227:
                        {
                            if (paramData != null && paramData.length > 0) {
                                flag = paramData[0] & 0xff;
                            }
                            EnterUpdateModeResponse response = new EnterUpdateModeResponse(1);
                            response.canUpdateFlag = flag;
                            response.paramData = paramData;
                            EnterUpdateModeCmd cmd;
                            if (base instanceof EnterUpdateModeCmd) {
                                cmd = (EnterUpdateModeCmd) base;
                            } else {
                                cmd = new EnterUpdateModeCmd();
                            }
                            cmd.OpCodeSn = packet.opCodeSn;
                            cmd.status = packet.status;
                            cmd.response = response;
                            return cmd;
                        }
                    case 228:
                        {
                            // This case uses value instead of flag, so a missing result byte reads
                            // as 0 rather than -1.
                            if (paramData != null && paramData.length > 0) {
                                value = paramData[0] & 0xff;
                            }
                            ExitUpdateModeResponse response = new ExitUpdateModeResponse(1);
                            response.result = value;
                            response.paramData = paramData;
                            ExitUpdateModeCmd cmd;
                            if (base instanceof ExitUpdateModeCmd) {
                                cmd = (ExitUpdateModeCmd) base;
                            } else {
                                cmd = new ExitUpdateModeCmd();
                            }
                            cmd.OpCodeSn = packet.opCodeSn;
                            cmd.status = packet.status;
                            cmd.response = response;
                            return cmd;
                        }
                    case 229:
                        {
                            byte[] empty = new byte[0];
                            // data falls back to an empty array, so it is never null. paramData
                            // keeps the packet's own reference, which may be null.
                            byte[] data = paramData != null && paramData.length > 0 ? paramData : empty;
                            CustomResponse response = new CustomResponse(1);
                            response.paramData = paramData;
                            response.data = data;
                            FirmwareUpdateBlockCmd cmd;
                            if (base instanceof FirmwareUpdateBlockCmd) {
                                cmd = (FirmwareUpdateBlockCmd) base;
                            } else {
                                // The fallback holds offset 0 and length 0 because nothing here
                                // tells which block request this reply answers.
                                FirmwareUpdateBlockParam param = new FirmwareUpdateBlockParam(0, 0);
                                cmd = new FirmwareUpdateBlockCmd(param);
                            }
                            cmd.OpCodeSn = packet.opCodeSn;
                            cmd.status = packet.status;
                            cmd.response = response;
                            return cmd;
                        }
                    case 230:
                        {
                            if (paramData != null && paramData.length > 0) {
                                flag = paramData[0] & 0xff;
                            }
                            FirmwareUpdateStatusResponse response = new FirmwareUpdateStatusResponse(1);
                            response.result = flag;
                            response.paramData = paramData;
                            FirmwareUpdateStatusCmd cmd;
                            if (base instanceof FirmwareUpdateStatusCmd) {
                                cmd = (FirmwareUpdateStatusCmd) base;
                            } else {
                                cmd = new FirmwareUpdateStatusCmd();
                            }
                            cmd.OpCodeSn = packet.opCodeSn;
                            cmd.status = packet.status;
                            cmd.response = response;
                            return cmd;
                        }
                    case 231:
                        {
                            if (paramData != null && paramData.length > 0) {
                                flag = paramData[0] & 0xff;
                            }
                            // The status byte, or -1 when the reply is empty, goes into
                            // RebootDeviceResponse with a second argument of 0. Only paramData and
                            // the response slot are used afterwards, so the value is held through
                            // its BaseParameter type.
                            BaseParameter parameter = new RebootDeviceResponse(flag, 0);
                            parameter.paramData = paramData;
                            RebootDeviceCmd cmd;
                            if (base instanceof RebootDeviceCmd) {
                                cmd = (RebootDeviceCmd) base;
                            } else {
                                RebootDeviceParam param = new RebootDeviceParam(0, 0);
                                cmd = new RebootDeviceCmd(param);
                            }
                            cmd.OpCodeSn = packet.opCodeSn;
                            cmd.status = packet.status;
                            cmd.response = parameter;
                            return cmd;
                        }
                    case 232:
                        {
                            // No field is parsed from this reply; only the raw bytes are kept, in
                            // a plain BaseParameter.
                            BaseParameter parameter = new BaseParameter(1);
                            parameter.paramData = paramData;
                            NotifyUpdateContentSizeCmd cmd;
                            if (base instanceof NotifyUpdateContentSizeCmd) {
                                cmd = (NotifyUpdateContentSizeCmd) base;
                            } else {
                                NotifyUpdateContentSizeParam param = new NotifyUpdateContentSizeParam(0);
                                cmd = new NotifyUpdateContentSizeCmd(param);
                            }
                            cmd.OpCodeSn = packet.opCodeSn;
                            cmd.status = packet.status;
                            cmd.response = parameter;
                            return cmd;
                        }
                    default:
                        break;
                }
            }
        }
        // Reached for op codes outside 225-232. Each switch's default is never taken in practice,
        // because the op-code test above already limits the values to those cases.
        return null;
    }

    /**
     * Dispatches on classId, not on the op code, so a packet whose op code belongs to another
     * group returns null. Each branch checks for a null packet before reading it and returns
     * either null or a command whose OpCodeSn comes from the packet. Reply branches also copy
     * status and attach a response object.
     */
    @Override
    public final CommandBase parseDataToCmd(BasePacket packet, CommandBase base) {
        // md5 and value are shared by the MD5 branch and the advertisement branch. Both start
        // fresh on every call, so nothing carries over from one packet to the next.
        String md5 = "";
        int value = 0;
        switch (classId) {
            case 0:
                // Group 0 has its own method because it covers eight op codes, each with its own
                // payload layout.
                return parseUpdateCmd(packet, base);
            case 1:
                {
                    CommandBase cmd;
                    if (packet == null || packet.opCode != 255) {
                        cmd = null;
                    } else {
                        byte[] paramData = packet.paramData;
                        int cmdType;
                        // hasResponse of 1 selects command type 2, and every other value selects
                        // type 1. The same number goes into the CustomCmd constructor for requests
                        // and for fallback reply commands.
                        if (packet.hasResponse == 1) {
                            cmdType = 2;
                        } else {
                            cmdType = 1;
                        }
                        if (packet.type == 1) {
                            byte[] empty = new byte[0];
                            byte[] data = paramData == null || paramData.length <= 0 ? empty : paramData;
                            // xmOpCode travels beside the payload rather than inside it, so it is
                            // copied onto the parameter separately.
                            CustomParam param = new CustomParam(data, 0);
                            param.xmOpCode = packet.xmOpCode;
                            cmd = new CustomCmd(cmdType, param);
                            cmd.OpCodeSn = packet.opCodeSn;
                        } else {
                            CustomResponse response = new CustomResponse(0);
                            // The reply's paramData is rebuilt as the xmOpCode byte followed by
                            // the payload, and ByteArrayOutputStream.write(int) keeps only the low
                            // eight bits. For example, xmOpCode 0x05 with payload {0x01, 0x02}
                            // gives {0x05, 0x01, 0x02}. If paramData is null, the second write
                            // throws and the exception is printed. paramData then holds just the
                            // one byte, while data stays null.
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            stream.write(packet.xmOpCode);
                            try {
                                stream.write(paramData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            response.paramData = stream.toByteArray();
                            response.data = paramData;
                            response.xmOpCode = packet.xmOpCode;
                            if (base instanceof CustomCmd) {
                                // A fallback reply command gets an empty CustomParam, using the
                                // same cmdType chosen above.
                                cmd = (CustomCmd) base;
                            } else {
                                byte[] empty = new byte[0];
                                CustomParam param = new CustomParam(empty, 0);
                                cmd = new CustomCmd(cmdType, param);
                            }
                            cmd.OpCodeSn = packet.opCodeSn;
                            cmd.status = packet.status;
                            cmd.response = response;
                        }
                    }
                    return cmd;
                }
            case 2:
                {
                    CommandBase cmd;
                    if (packet == null || packet.opCode != 1) {
                        cmd = null;
                    } else if (packet.type == 1) {
                        // hasResponse of 0 builds a DataCmd of type 1, and any other value builds
                        // a DataHasResponseCmd of type 2. Both carry the raw payload in a
                        // DataParam together with xmOpCode.
                        if (packet.hasResponse == 0) {
                            byte[] paramData = packet.paramData;
                            DataParam param = new DataParam(paramData);
                            param.xmOpCode = packet.xmOpCode;
                            cmd = new DataCmd(1, param);
                            cmd.OpCodeSn = packet.opCodeSn;
                        } else {
                            byte[] paramData = packet.paramData;
                            DataParam param = new DataParam(paramData);
                            param.xmOpCode = packet.xmOpCode;
                            cmd = new DataHasResponseCmd(2, param);
                            cmd.OpCodeSn = packet.opCodeSn;
                        }
                    } else {
                        // The reply is attached only to a DataHasResponseCmd. A base of any other
                        // class, a plain DataCmd included, is replaced by a new DataHasResponseCmd
                        // with an empty DataParam. xmOpCode is kept on the reply next to the raw
                        // bytes.
                        BaseParameter parameter = new BaseParameter(1);
                        parameter.paramData = packet.paramData;
                        parameter.xmOpCode = packet.xmOpCode;
                        if (base instanceof DataHasResponseCmd) {
                            cmd = (DataHasResponseCmd) base;
                        } else {
                            byte[] empty = new byte[0];
                            DataParam param = new DataParam(empty);
                            cmd = new DataHasResponseCmd(2, param);
                        }
                        cmd.OpCodeSn = packet.opCodeSn;
                        cmd.status = packet.status;
                        cmd.response = parameter;
                    }
                    return cmd;
                }
            case 3:
                {
                    CommandBase cmd;
                    if (packet == null || packet.opCode != 6) {
                        cmd = null;
                    } else {
                        byte[] paramData = packet.paramData;
                        // The disconnect request carries no parameters, so the payload matters
                        // only for replies, where it is stored unparsed.
                        if (packet.type == 1) {
                            cmd = new DisconnectClassicBluetoothCmd();
                            cmd.OpCodeSn = packet.opCodeSn;
                        } else {
                            BaseParameter parameter = new BaseParameter(1);
                            parameter.paramData = paramData;
                            cmd = base instanceof DisconnectClassicBluetoothCmd ? (DisconnectClassicBluetoothCmd) base
                                    : new DisconnectClassicBluetoothCmd();
                            cmd.OpCodeSn = packet.opCodeSn;
                            cmd.status = packet.status;
                            cmd.response = parameter;
                        }
                    }
                    return cmd;
                }
            case 4:
                {
                    CommandBase cmd;
                    if (packet == null || packet.opCode != 212) {
                        cmd = null;
                    } else {
                        byte[] paramData = packet.paramData;
                        if (packet.type == 1) {
                            cmd = new GetDevMD5Cmd();
                            cmd.OpCodeSn = packet.opCodeSn;
                        } else {
                            // The digest is the first 32 bytes decoded with the platform's default
                            // charset, and any bytes after 32 are ignored. A shorter payload
                            // leaves md5 at the value it got at the top of the method, while the
                            // raw bytes still reach paramData.
                            if (paramData != null && paramData.length >= 32) {
                                try {
                                    md5 = new String(paramData, 0, 32);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            GetDevMD5Response response = new GetDevMD5Response(1);
                            response.md5 = md5;
                            response.paramData = paramData;
                            cmd = base instanceof GetDevMD5Cmd ? (GetDevMD5Cmd) base : new GetDevMD5Cmd();
                            cmd.OpCodeSn = packet.opCodeSn;
                            cmd.response = response;
                            cmd.status = packet.status;
                        }
                    }
                    return cmd;
                }
            case 5:
                {
                    CommandBase cmd;
                    if (packet == null || packet.opCode != 2) {
                        cmd = null;
                    } else {
                        byte[] paramData = packet.paramData;
                        if (packet.type == 1) {
                            cmd = new GetTargetFeatureMapCmd();
                            cmd.OpCodeSn = packet.opCodeSn;
                        } else {
                            // The feature-map reply reuses RebootDeviceResponse. Bytes 0-3 are
                            // combined by CHexConver.bytesToInt into result; with fewer than four
                            // bytes, result stays as the no-argument constructor set it.
                            RebootDeviceResponse response = new RebootDeviceResponse();
                            response.paramData = paramData;
                            if (paramData != null && paramData.length >= 4) {
                                byte[] buf = new byte[4];
                                System.arraycopy(paramData, 0, buf, 0, 4);
                                response.result = CHexConver.bytesToInt(buf);
                            }
                            cmd = base instanceof GetTargetFeatureMapCmd ? (GetTargetFeatureMapCmd) base
                                    : new GetTargetFeatureMapCmd();
                            cmd.OpCodeSn = packet.opCodeSn;
                            cmd.status = packet.status;
                            cmd.response = response;
                        }
                    }
                    return cmd;
                }
            case 6:
                {
                    CommandBase cmd;
                    if (packet == null || packet.opCode != 3) {
                        cmd = null;
                    } else {
                        byte[] paramData = packet.paramData;
                        if (packet.type == 1) {
                            int mask;
                            byte platform;
                            // The request payload is a four-byte mask followed by an optional
                            // platform byte. A 4-byte payload gives platform 0, and anything
                            // shorter gives mask 0 and platform 0.
                            if (paramData != null && paramData.length >= 4) {
                                byte[] buf = new byte[4];
                                System.arraycopy(paramData, 0, buf, 0, 4);
                                mask = CHexConver.bytesToInt(buf);
                                if (paramData.length >= 5) {
                                    platform = paramData[4];
                                } else {
                                    platform = 0;
                                }
                            } else {
                                mask = 0;
                                platform = 0;
                            }
                            GetTargetInfoParam param = new GetTargetInfoParam(mask);
                            param.platform = platform;
                            cmd = new GetTargetInfoCmd(param);
                            cmd.OpCodeSn = packet.opCodeSn;
                        } else {
                            TargetInfoResponse response = new TargetInfoResponse(1);
                            // These values stand for anything the reply does not supply.
                            // lowPowerLimit keeps 30 unless a type-1 block has at least five data
                            // bytes.
                            response.edrStatus = 0;
                            response.edrProfile = 0;
                            response.lowPowerLimit = 30;
                            response.paramData = paramData;
                            // The reply is a run of blocks, read until the data ends or a block is
                            // malformed. paramData keeps the full raw reply either way, and an
                            // empty reply leaves every field at its default.
                            if (paramData != null && paramData.length > 0) {
                                int length = paramData.length;
                                int offset = 0;
                                // Each block is [length][type][data], where length counts the type byte and the data.
                                while (true) {
                                    // The loop stops once fewer than two bytes remain from offset,
                                    // since every block header needs both a length byte and a type
                                    // byte.
                                    int dataStart = offset + 2;
                                    if (dataStart > length) {
                                        break;
                                    }
                                    int blockLen = paramData[offset] & 0xff;
                                    // A length of 0, or one not smaller than the whole reply, is
                                    // treated as corrupt. Control drops to the error log below and
                                    // parsing stops, keeping the blocks already read.
                                    if (blockLen > 0 && blockLen < length) {
                                        int blockType = paramData[offset + 1] & 0xff;
                                        int dataLen = blockLen - 1;
                                        byte[] block = new byte[dataLen];
                                        // The block is used only if all of its data fits, and
                                        // offset then moves past the length byte plus blockLen
                                        // bytes. Example: reply {0x02, 0x00, 0x13} has length 3.
                                        // At offset 0, blockLen is 2, type 0, dataLen 1, and 1 + 0
                                        // + 2 = 3 fits. block becomes {0x13} and offset becomes 3,
                                        // which ends the loop on the next pass.
                                        if (dataLen > 0 && dataLen + offset + 2 <= length) {
                                            System.arraycopy(paramData, dataStart, block, 0, dataLen);
                                            blockLen++;
                                            offset = blockLen + offset;
                                            JL_Log.d("ParseHelper", "-parseTargetInfo- : type= " + blockType
                                                    + "\t data=" + CHexConver.byte2HexStr(dataLen, block));
                                            // Each case reads fixed positions inside block. block
                                            // always holds at least one byte in this switch
                                            // because dataLen > 0 was checked, so the unguarded
                                            // block[0] reads stay in range. Types with no case are
                                            // skipped, because offset has already moved past them.
                                            switch (blockType) {
                                                case 0:
                                                    {
                                                        // The high nibble is the major part and the low
                                                        // nibble the minor part, so 0x13 becomes V_1.3. The
                                                        // & 0xf after the shift also removes the sign bits
                                                        // that a negative byte brings in.
                                                        byte version = block[0];
                                                        response.protocolVersion = "V_" + (version >> 4 & 0xf) + "."
                                                                + (version & 0xf);
                                                        JL_Log.i("ParseHelper", "-parseTargetInfo- >> protocolVer : "
                                                                + response.protocolVersion);
                                                        break;
                                                    }
                                                case 1:
                                                    // Three bytes give quantity, volume and maxVol, and
                                                    // the last two are stored as signed bytes.
                                                    // lowPowerLimit comes from index 4 and needs dataLen
                                                    // above 4, so a four-byte block leaves it at 30, and
                                                    // block[3] is never read.
                                                    if (dataLen >= 3) {
                                                        response.quantity = block[0] & 0xff;
                                                        response.volume = block[1];
                                                        response.maxVol = block[2];
                                                        if (dataLen > 4) {
                                                            response.lowPowerLimit = block[4] & 0xff;
                                                            JL_Log.d("ParseHelper", "-parseTargetInfo- >> LowPowerLimit = "
                                                                    + response.lowPowerLimit);
                                                        }
                                                        JL_Log.i("ParseHelper", "-parseTargetInfo- >> powerup sys info : "
                                                                + CHexConver.byte2HexStr(block));
                                                    }
                                                    break;
                                                case 2:
                                                    // The first six bytes become the address text
                                                    // through ParseHelper.hexDataCovetToAddress. Profile
                                                    // and status are taken only when eight bytes exist;
                                                    // otherwise they keep the zeros set before the loop.
                                                    if (dataLen >= 6) {
                                                        byte[] addr = new byte[6];
                                                        System.arraycopy(block, 0, addr, 0, 6);
                                                        String edrAddr = response.edrAddr = ParseHelper.hexDataCovetToAddress(addr);
                                                        if (dataLen >= 8) {
                                                            byte profile = block[6];
                                                            byte edrStatus = block[7];
                                                            response.edrProfile = profile;
                                                            response.edrStatus = edrStatus;
                                                        }
                                                        JL_Log.i("ParseHelper", "-parseTargetInfo- >> edr address=" + edrAddr
                                                                + "\tprofile=" + response.edrProfile
                                                                + "\tedr connect status =" + response.edrStatus);
                                                    }
                                                    break;
                                                case 4:
                                                    // Needs five bytes: bytes 0-3 build functionMask,
                                                    // and byte 4 is the current function, stored without
                                                    // masking.
                                                    if (dataLen >= 5) {
                                                        byte[] maskBytes = new byte[4];
                                                        System.arraycopy(block, 0, maskBytes, 0, 4);
                                                        response.functionMask = CHexConver.bytesToInt(maskBytes);
                                                        response.curFunction = block[4];
                                                        JL_Log.i("ParseHelper", "-parseTargetInfo- >> functionMask ="
                                                                + CHexConver.byte2HexStr(block) + ", CurFunction = "
                                                                + (int) response.curFunction);
                                                    }
                                                    break;
                                                case 5:
                                                    if (dataLen >= 2) {
                                                        // The two bytes form a code whose four lowest
                                                        // nibbles, high to low, become the name parts, so a
                                                        // versionCode of 0x1234 gives V_1.2.3.4.
                                                        int versionCode = CHexConver.bytesToInt(block[0], block[1]);
                                                        String versionName = "V_" + (versionCode >> 12 & 0xf) + "."
                                                                + (versionCode >> 8 & 0xf) + "." + (versionCode >> 4 & 0xf)
                                                                + "." + (versionCode & 0xf);
                                                        response.versionCode = versionCode;
                                                        response.versionName = versionName;
                                                        JL_Log.i("ParseHelper", "-parseTargetInfo- >> firmware version ="
                                                                + versionCode + "\tsoftVerName=" + versionName);
                                                    }
                                                    break;
                                                case 6:
                                                    // Only the first byte is used; any extra bytes in
                                                    // the block are ignored.
                                                    response.sdkType = block[0] & 0xff;
                                                    JL_Log.i("ParseHelper", "-parseTargetInfo- >> SdkType =" + response.sdkType);
                                                    break;
                                                case 7:
                                                    // Exactly two bytes take the binary path, and any
                                                    // other length is read as version text. In the
                                                    // binary path, highBits[0] and lowBits[0] hold the
                                                    // most significant bits, because the loops fill from
                                                    // index 7 downward while shifting right.
                                                    if (dataLen == 2) {
                                                        // Split both bytes into bits and read each nibble as a version part.
                                                        byte high = block[0];
                                                        byte[] highBits = new byte[8];
                                                        for (int bit = 7; bit >= 0; bit--) {
                                                            highBits[bit] = (byte) (high & 1);
                                                            high >>= 1;
                                                        }
                                                        byte low = block[1];
                                                        byte[] lowBits = new byte[8];
                                                        for (int bit = 7; bit >= 0; bit--) {
                                                            lowBits[bit] = (byte) (low & 1);
                                                            low >>= 1;
                                                        }
                                                        // The first four entries of nibbleBits stay zero.
                                                        // Each step overwrites entries 4-7 with one four-bit
                                                        // group, so ParseHelper.bitsToInt sees one nibble at
                                                        // a time: the high then the low nibble of the first
                                                        // byte, then the same for the second byte.
                                                        // ubootVersionCode keeps both bytes combined.
                                                        byte[] nibbleBits = new byte[8];
                                                        System.arraycopy(highBits, 0, nibbleBits, 4, 4);
                                                        int major = ParseHelper.bitsToInt(nibbleBits);
                                                        System.arraycopy(highBits, 4, nibbleBits, 4, 4);
                                                        int minor = ParseHelper.bitsToInt(nibbleBits);
                                                        System.arraycopy(lowBits, 0, nibbleBits, 4, 4);
                                                        int patch = ParseHelper.bitsToInt(nibbleBits);
                                                        System.arraycopy(lowBits, 4, nibbleBits, 4, 4);
                                                        response.ubootVersionName = major + "." + minor + "." + patch + "."
                                                                + ParseHelper.bitsToInt(nibbleBits);
                                                        response.ubootVersionCode = CHexConver.bytesToInt(block[0], block[1]);
                                                    } else {
                                                        char[] chars = (response.ubootVersionName = new String(block)
                                                                .replace("V", "").replace("v", ""))
                                                                .replace(".", "").toCharArray();
                                                        if (chars.length >= 4) {
                                                            response.ubootVersionCode = CHexConver.bytesToInt(
                                                                    CHexConver.decodeHexChar(chars[0], chars[1]),
                                                                    CHexConver.decodeHexChar(chars[2], chars[3]));
                                                        }
                                                    }
                                                    JL_Log.d("ParseHelper", "-parseTargetInfo- >> uboot version : "
                                                            + response.ubootVersionCode + ", name : "
                                                            + response.ubootVersionName);
                                                    break;
                                                case 8:
                                                    // Each flag counts as true only for the exact value
                                                    // 1. The second and third bytes are read only when
                                                    // present, so a one-byte block sets
                                                    // isSupportDoubleBackup and nothing else.
                                                    response.isSupportDoubleBackup = (block[0] & 0xff) == 1;
                                                    if (dataLen >= 2) {
                                                        response.isNeedBootLoader = (block[1] & 0xff) == 1;
                                                    }
                                                    if (dataLen >= 3) {
                                                        response.singleBackupOtaWay = block[2] & 0xff;
                                                    }
                                                    JL_Log.i("ParseHelper", "-parseTargetInfo- >> SupportDoubleBackup ="
                                                            + response.isSupportDoubleBackup + ", needBootLoader = "
                                                            + response.isNeedBootLoader + ", SingleBackupOtaWay = "
                                                            + response.singleBackupOtaWay);
                                                    break;
                                                case 9:
                                                    // Same rule as type 8: byte 0 is always read, and
                                                    // bytes 1 and 2 only when the block is long enough
                                                    // to hold them.
                                                    response.mandatoryUpgradeFlag = block[0] & 0xff;
                                                    if (dataLen >= 2) {
                                                        response.requestOtaFlag = block[1] & 0xff;
                                                    }
                                                    if (dataLen >= 3) {
                                                        response.expandMode = block[2] & 0xff;
                                                    }
                                                    JL_Log.i("ParseHelper", "-parseTargetInfo- >> MandatoryUpgradeFla ="
                                                            + response.mandatoryUpgradeFlag + "\tRequestOtaFlag="
                                                            + response.requestOtaFlag + "\tExpandMode=" + response.expandMode);
                                                    break;
                                                case 10:
                                                    // vid and pid need four bytes. uid needs six, and
                                                    // otherwise keeps its earlier value, which is what
                                                    // the log then prints.
                                                    if (dataLen >= 4) {
                                                        response.vid = CHexConver.bytesToInt(block[0], block[1]);
                                                        response.pid = CHexConver.bytesToInt(block[2], block[3]);
                                                        if (dataLen >= 6) {
                                                            response.uid = CHexConver.bytesToInt(block[4], block[5]);
                                                        }
                                                        JL_Log.i("ParseHelper", "-parseTargetInfo- >> vid : " + response.vid
                                                                + ", pid : " + response.pid + ", uid : " + response.uid);
                                                    }
                                                    break;
                                                case 11:
                                                    {
                                                        // The bytes are decoded with the default charset.
                                                        // The log line records only that a key arrived, not
                                                        // its content.
                                                        String authKey;
                                                        try {
                                                            authKey = new String(block);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            authKey = null;
                                                        }
                                                        response.authKey = authKey;
                                                        JL_Log.i("ParseHelper", "-parseTargetInfo- >> AuthKey received");
                                                        break;
                                                    }
                                                case 12:
                                                    {
                                                        String projectCode;
                                                        try {
                                                            projectCode = new String(block);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            projectCode = null;
                                                        }
                                                        response.projectCode = projectCode;
                                                        JL_Log.i("ParseHelper", "-parseTargetInfo- >> projectCode ="
                                                                + projectCode);
                                                        break;
                                                    }
                                                case 13:
                                                    // With two bytes, a positive value sets both MTU
                                                    // fields. With four bytes and a positive second
                                                    // value, receiveMtu takes the first value and
                                                    // communicationMtu the second, so values 512 and 256
                                                    // give communicationMtu 256 and receiveMtu 512. A
                                                    // zero first value leaves both fields untouched
                                                    // unless the second value is positive, in which case
                                                    // receiveMtu becomes 0.
                                                    if (dataLen >= 2) {
                                                        int sendMtu = CHexConver.bytesToInt(block[0], block[1]);
                                                        if (sendMtu > 0) {
                                                            response.communicationMtu = sendMtu;
                                                            response.receiveMtu = sendMtu;
                                                        }
                                                        int recvMtu;
                                                        if (dataLen >= 4) {
                                                            recvMtu = CHexConver.bytesToInt(block[2], block[3]);
                                                            if (recvMtu > 0) {
                                                                response.receiveMtu = sendMtu;
                                                                response.communicationMtu = recvMtu;
                                                            }
                                                        } else {
                                                            recvMtu = 0;
                                                        }
                                                        JL_Log.i("ParseHelper", "-parseTargetInfo- >>  sendMtu =" + sendMtu
                                                                + ", recvMtu = " + recvMtu);
                                                    }
                                                    break;
                                                case 14:
                                                    response.allowConnectFlag = block[0] & 0xff;
                                                    JL_Log.i("ParseHelper", "-parseTargetInfo- >>  AllowConnectFlag ="
                                                            + response.allowConnectFlag);
                                                    break;
                                                case 16:
                                                    try {
                                                        // Decoded with the default charset; if decoding
                                                        // throws, name keeps its earlier value.
                                                        response.name = new String(block);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                case 17:
                                                    // bleOnly is true only when byte 0 equals 1. The
                                                    // address is bytes 1-6 and needs at least seven
                                                    // bytes; otherwise bleAddr is not set and nothing is
                                                    // logged.
                                                    response.bleOnly = block[0] == 1;
                                                    if (dataLen > 6) {
                                                        byte[] addr = new byte[6];
                                                        System.arraycopy(block, 1, addr, 0, 6);
                                                        response.bleAddr = ParseHelper.hexDataCovetToAddress(addr);
                                                        JL_Log.i("ParseHelper", "-parseTargetInfo- >>  isBleOnly ="
                                                                + response.bleOnly + ", ble address = " + response.bleAddr);
                                                    }
                                                    break;
                                                case 19:
                                                    {
                                                        // Bit 0 sets isSupportMD5 and bit 1 sets isGameMode,
                                                        // so 0x03 sets both and 0x02 only game mode. Higher
                                                        // bits are ignored, although the log prints the
                                                        // whole byte as two hex digits.
                                                        byte flags = block[0];
                                                        response.isSupportMD5 = (flags & 1) == 1;
                                                        response.isGameMode = (flags >> 1 & 1) == 1;
                                                        Object[] args = new Object[1];
                                                        Locale locale = Locale.ENGLISH;
                                                        args[0] = flags & 0xff;
                                                        JL_Log.i("ParseHelper", "-parseTargetInfo- >>  value = "
                                                                + String.format(locale, "%02x", args) + ", SupportMD5 ="
                                                                + response.isSupportMD5 + ", GameMode = " + response.isGameMode);
                                                        break;
                                                    }
                                                case 31:
                                                    try {
                                                        response.customVersionMsg = new String(block);
                                                        JL_Log.i("ParseHelper", "-parseTargetInfo- >>  CustomVersionMsg ="
                                                                + response.customVersionMsg);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                            // continue restarts the loop at the offset already
                                            // moved forward above, so every parsed block, with a
                                            // known type or not, leads on to the next one.
                                            continue;
                                        }
                                        // A length byte of 1 means a type with no data, so the two
                                        // header bytes are skipped and parsing goes on. Any other
                                        // block whose data would run past the end stops the loop
                                        // here, keeping the earlier blocks.
                                        if (dataLen == 0) {
                                            JL_Log.w("ParseHelper", "-parseTargetInfo- dataBuf is empty.");
                                            offset = dataStart;
                                            continue;
                                        }
                                        JL_Log.w("ParseHelper", "-parseTargetInfo- over limit.");
                                        break;
                                    }
                                    Locale locale = Locale.ENGLISH;
                                    // Reached when the length byte is 0 or at least the size of
                                    // the whole reply; everything from this block on is dropped.
                                    JL_Log.e("ParseHelper", "parseTargetInfo :: data length[" + blockLen
                                            + "] over paramDataLen[" + length + "], cast away");
                                    break;
                                }
                            }
                            // The response is attached even when the loop stopped early, so it
                            // carries whatever blocks were read before the stop.
                            if (base instanceof GetTargetInfoCmd) {
                                cmd = (GetTargetInfoCmd) base;
                            } else {
                                GetTargetInfoParam param = new GetTargetInfoParam(0);
                                param.platform = 0;
                                cmd = new GetTargetInfoCmd(param);
                            }
                            cmd.OpCodeSn = packet.opCodeSn;
                            cmd.status = packet.status;
                            cmd.response = response;
                        }
                    }
                    return cmd;
                }
            case 7:
                {
                    CommandBase cmd;
                    if (packet == null || packet.opCode != 11) {
                        cmd = null;
                    } else {
                        byte[] paramData = packet.paramData;
                        if (packet.type == 1) {
                            int flag;
                            int way;
                            // The request carries the way in byte 0 and a flag in byte 1; each
                            // missing byte reads as 0.
                            if (paramData != null && paramData.length > 0) {
                                way = paramData[0] & 0xff;
                                if (paramData.length > 1) {
                                    flag = paramData[1] & 0xff;
                                } else {
                                    flag = 0;
                                }
                            } else {
                                flag = 0;
                                way = 0;
                            }
                            NotifyCommunicationWayParam param = new NotifyCommunicationWayParam(way, flag);
                            cmd = new NotifyCommunicationWayCmd(param);
                            cmd.OpCodeSn = packet.opCodeSn;
                        } else {
                            NotifyCommunicationWayResponse response = new NotifyCommunicationWayResponse(1);
                            response.paramData = paramData;
                            // Only byte 0 is kept, as flag. An empty reply leaves flag as the
                            // constructor set it.
                            if (paramData != null && paramData.length >= 1) {
                                response.flag = paramData[0] & 0xff;
                            }
                            if (base instanceof NotifyCommunicationWayCmd) {
                                cmd = (NotifyCommunicationWayCmd) base;
                            } else {
                                NotifyCommunicationWayParam param = new NotifyCommunicationWayParam(0, 0);
                                cmd = new NotifyCommunicationWayCmd(param);
                            }
                            cmd.OpCodeSn = packet.opCodeSn;
                            cmd.status = packet.status;
                            cmd.response = response;
                        }
                    }
                    return cmd;
                }
            case 8:
                {
                    CommandBase cmd;
                    if (packet == null || packet.opCode != 209) {
                        cmd = null;
                    } else {
                        byte[] paramData = packet.paramData;
                        int type = packet.type;
                        // 530 is used when a request has fewer than two bytes. The same number is
                        // the reply's starting realMtu and the fallback command's parameter.
                        int defaultMtu = 530;
                        if (type == 1) {
                            int mtu = paramData != null && paramData.length >= 2
                                    ? CHexConver.bytesToInt(paramData[0], paramData[1]) : defaultMtu;
                            SettingsMtuParam param = new SettingsMtuParam(mtu);
                            cmd = new SettingsMtuCmd(param);
                            cmd.OpCodeSn = packet.opCodeSn;
                        } else {
                            SettingsMtuResponse response = new SettingsMtuResponse(1);
                            response.realMtu = 530;
                            response.paramData = paramData;
                            // A reply of at least two bytes replaces the 530 with the value it
                            // carries; a shorter one reports 530.
                            if (paramData != null && paramData.length >= 2) {
                                response.realMtu = CHexConver.bytesToInt(paramData[0], paramData[1]);
                            }
                            if (base instanceof SettingsMtuCmd) {
                                cmd = (SettingsMtuCmd) base;
                            } else {
                                SettingsMtuParam param = new SettingsMtuParam(530);
                                cmd = new SettingsMtuCmd(param);
                            }
                            cmd.OpCodeSn = packet.opCodeSn;
                            cmd.status = packet.status;
                            cmd.response = response;
                        }
                    }
                    return cmd;
                }
            default:
                // Every classId outside 0-8 lands here and accepts op codes 194, 195 and 196. A
                // null packet or any other op code returns null at the end.
                if (packet != null) {
                    int opCode = packet.opCode;
                    if (opCode == 194 || opCode == 195 || opCode == 196) {
                        byte[] paramData = packet.paramData;
                        CommandBase cmd;
                        if (packet.type == 1) {
                            switch (opCode) {
                                case 194:
                                    {
                                        NotifyAdvInfoParam param = new NotifyAdvInfoParam(0);
                                        // Needs all 18 bytes; a shorter payload still builds the
                                        // command, with the NotifyAdvInfoParam(0) left as
                                        // constructed. Layout: 0-1 vid, 2-3 uid, 4-5 pid, 6 device
                                        // type in the high nibble and version in the low, 7-12
                                        // address, 13 action, 14-16 left, right and charging-bin
                                        // status, 17 sequence.
                                        if (paramData != null && paramData.length >= 18) {
                                            byte[] buf = new byte[2];
                                            System.arraycopy(paramData, 0, buf, 0, 2);
                                            int vid = CHexConver.bytesToInt(buf[0], buf[1]);
                                            System.arraycopy(paramData, 2, buf, 0, 2);
                                            int uid = CHexConver.bytesToInt(buf[0], buf[1]);
                                            System.arraycopy(paramData, 4, buf, 0, 2);
                                            int pid = CHexConver.bytesToInt(buf[0], buf[1]);
                                            byte typeAndVersion = paramData[6];
                                            int deviceType = typeAndVersion >> 4 & 0xf;
                                            int version = typeAndVersion & 0xf;
                                            byte[] addr = new byte[6];
                                            System.arraycopy(paramData, 7, addr, 0, 6);
                                            String edrAddr = ParseHelper.hexDataCovetToAddress(addr);
                                            int action = paramData[13] & 0xff;
                                            byte left = paramData[14];
                                            // Each status byte packs a charging bit in bit 7 and a
                                            // 0-127 quantity in the low seven bits. Example: 0xE4
                                            // is -28 as a Java byte. -28 >> 7 is -1, and & 1 gives
                                            // 1 (charging), while -28 & 0x7f gives 100.
                                            int leftCharging = left >> 7 & 1;
                                            int leftQuantity = left & 0x7f;
                                            byte right = paramData[15];
                                            int rightCharging = right >> 7 & 1;
                                            int rightQuantity = right & 0x7f;
                                            byte chargingBin = paramData[16];
                                            int binCharging = chargingBin >> 7 & 1;
                                            int binQuantity = chargingBin & 0x7f;
                                            byte seq = paramData[17];
                                            param.vid = vid;
                                            param.uid = uid;
                                            param.pid = pid;
                                            param.deviceType = deviceType;
                                            param.version = version;
                                            param.edrAddr = edrAddr;
                                            param.action = action;
                                            param.isLeftCharging = leftCharging == 1;
                                            param.leftDeviceQuantity = leftQuantity;
                                            param.isRightCharging = rightCharging == 1;
                                            param.rightDeviceQuantity = rightQuantity;
                                            param.isDeviceCharging = binCharging == 1;
                                            param.chargingBinQuantity = binQuantity;
                                            // Masking keeps sequence values of 128-255 positive.
                                            param.seq = 0xff & seq;
                                        }
                                        cmd = new NotifyAdvInfoCmd(194, "NotifyAdvInfoCmd", param, 1);
                                        cmd.OpCodeSn = packet.opCodeSn;
                                        return cmd;
                                    }
                                case 195:
                                    {
                                        // Both 195 and 196 carry only byte 0, which is 0 when the
                                        // payload is empty, and both reuse RebootDeviceParam. They
                                        // differ by its second argument: 2 for 195 and 1 for 196.
                                        if (paramData != null && paramData.length > 0) {
                                            value = paramData[0] & 0xff;
                                        }
                                        RebootDeviceParam param = new RebootDeviceParam(value, 2);
                                        cmd = new SetDeviceNotifyAdvInfoCmd(param);
                                        cmd.OpCodeSn = packet.opCodeSn;
                                        return cmd;
                                    }
                                case 196:
                                    {
                                        if (paramData != null && paramData.length > 0) {
                                            value = paramData[0] & 0xff;
                                        }
                                        RebootDeviceParam param = new RebootDeviceParam(value, 1);
                                        cmd = new RequestAdvOpCmd(param);
                                        cmd.OpCodeSn = packet.opCodeSn;
                                        return cmd;
                                    }
                                default:
                                    break;
                            }
                        } else {
                            // Only 195 and 196 have reply branches; a 194 reply falls through to
                            // return null.
                            if (opCode == 195) {
                                int result;
                                // A missing result byte gives -1. RebootDeviceResponse receives 1
                                // as its second argument here, while the update reboot reply
                                // passes 0.
                                if (paramData != null && paramData.length > 0) {
                                    result = paramData[0] & 0xff;
                                } else {
                                    result = -1;
                                }
                                BaseParameter parameter = new RebootDeviceResponse(result, 1);
                                parameter.paramData = paramData;
                                if (base instanceof SetDeviceNotifyAdvInfoCmd) {
                                    cmd = (SetDeviceNotifyAdvInfoCmd) base;
                                } else {
                                    RebootDeviceParam param = new RebootDeviceParam(0, 2);
                                    cmd = new SetDeviceNotifyAdvInfoCmd(param);
                                }
                                cmd.OpCodeSn = packet.opCodeSn;
                                cmd.status = packet.status;
                                cmd.response = parameter;
                                return cmd;
                            }
                            if (opCode == 196) {
                                // The 196 reply keeps only the raw bytes, like the 232 update
                                // reply.
                                BaseParameter parameter = new BaseParameter(1);
                                parameter.paramData = paramData;
                                if (base instanceof RequestAdvOpCmd) {
                                    cmd = (RequestAdvOpCmd) base;
                                } else {
                                    RebootDeviceParam param = new RebootDeviceParam(0, 1);
                                    cmd = new RequestAdvOpCmd(param);
                                }
                                cmd.OpCodeSn = packet.opCodeSn;
                                cmd.status = packet.status;
                                cmd.response = parameter;
                                return cmd;
                            }
                        }
                    }
                }
                // null here means a null packet, an op code outside 194-196, or a 194 reply.
                return null;
        }
    }
}
