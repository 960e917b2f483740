/*
 * Rebuilds an Android MotionEvent from a byte frame. The frame is a 57-byte header of event fields
 * and a pointer count, followed by one 38-byte record per pointer that holds its id, its tool type
 * and nine float coordinates. The companion sizes the frame from a one-byte pointer count, storing
 * count times 38 in mVariableSize, and getFrameSize adds the 57-byte header. The constructor
 * checks the input against that shared size, decodes the header fields with DataTransformUtil,
 * turns each pointer record into PointerProperties and PointerCoords, and passes them to
 * MotionEvent.obtain. setFrameVariableSize must therefore run with this frame's count byte before
 * getInstance constructs the model.
 */
package com.obrevo.protocol.model

import android.view.MotionEvent
import com.obrevo.protocol.model.base.BaseDataModel
import com.obrevo.protocol.model.base.DynamicLongDataFeature
import com.obrevo.protocol.utils.DataTransformUtil
import com.obrevo.protocol.utils.LogUtil
import kotlin.ExperimentalUnsignedTypes

class TcpMotionEventModel @ExperimentalUnsignedTypes constructor(data: List<Byte>) : BaseDataModel() {

    /**
     * Assigned from MotionEvent.obtain at the end of init, so it is set on every instance whose
     * constructor returns.
     */
    var motionEvent: MotionEvent? = null


    init {
        // mVariableSize is companion state from the last setFrameVariableSize call, so this check
        // covers the pointer records only if that call saw the same count that this frame holds at
        // Offsets.PointerCount.
        if (data.size < frameConstantSize + mVariableSize) {
            throw IndexOutOfBoundsException("TcpMotionEventModel need ${frameConstantSize + mVariableSize} Byte")
        }

        // Both times are 8-byte longs at offsets 0 and 8; their byte order is whatever
        // DataTransformUtil.toLong uses.
        val downTime =
            DataTransformUtil.toLong(data.subList(Offsets.DownTime, Offsets.DownTime + Size.long8Byte))
        val eventTime =
            DataTransformUtil.toLong(data.subList(Offsets.EventTime, Offsets.EventTime + Size.long8Byte))
        val action =
            DataTransformUtil.toInt(data.subList(Offsets.Action, Offsets.Action + Size.int4Byte))
        val metaState =
            DataTransformUtil.toInt(data.subList(Offsets.MetaState, Offsets.MetaState + Size.int4Byte))
        val buttonState =
            DataTransformUtil.toInt(data.subList(Offsets.ButtonState, Offsets.ButtonState + Size.int4Byte))
        // Float fields travel as their 32-bit IEEE 754 bit pattern: the four bytes are read as an
        // Int, and Float.fromBits reinterprets those bits without any numeric conversion.
        val xPrecision =
            Float.fromBits(
                DataTransformUtil.toInt(
                    data.subList(
                        Offsets.XPrecision,
                        Offsets.XPrecision + Size.float4Byte
                    )
                )
            )
        val yPrecision =
            Float.fromBits(
                DataTransformUtil.toInt(
                    data.subList(
                        Offsets.YPrecision,
                        Offsets.YPrecision + Size.float4Byte
                    )
                )
            )
        val deviceId =
            DataTransformUtil.toInt(data.subList(Offsets.DeviceId, Offsets.DeviceId + Size.int4Byte))
        val edgeFlags =
            DataTransformUtil.toInt(data.subList(Offsets.EdgeFlags, Offsets.EdgeFlags + Size.int4Byte))
        val source =
            DataTransformUtil.toInt(data.subList(Offsets.Source, Offsets.Source + Size.int4Byte))
        // this field is parsed but not used
        DataTransformUtil.toInt(data.subList(Offsets.Offset, Offsets.Offset + Size.int4Byte))
        val flags =
            DataTransformUtil.toInt(data.subList(Offsets.Flags, Offsets.Flags + Size.int4Byte))

        // The count is read unsigned from byte 56, so it allows up to 255 pointers; it also sets
        // how many records the loop reads.
        val pointerCount = data[Offsets.PointerCount].toUByte().toInt()

        val properties = mutableListOf<MotionEvent.PointerProperties>()
        val coords = mutableListOf<MotionEvent.PointerCoords>()

        if (pointerCount > 0) {
            for (i in 0 until pointerCount) {
                val pointer = MotionEvent.PointerProperties()
                // Each pointer record is 38 bytes, so pointer i starts at 57 + 38 * i; for
                // example, pointer 1 starts at 95.
                val offset = i * PointerOffsets.Self
                // Id and tool type are single unsigned bytes, so each ranges from 0 to 255.
                pointer.id =
                    data[Offsets.PointerProperties + PointerOffsets.Id + offset].toUByte()
                        .toInt()
                pointer.toolType =
                    data[Offsets.PointerProperties + PointerOffsets.ToolType + offset].toUByte()
                        .toInt()
                properties.add(pointer)

                val touch = MotionEvent.PointerCoords()
                // Offsets.PointerCoords equals Offsets.PointerProperties, so coordinates are
                // addressed inside the same record: x of pointer 1 occupies bytes 57 + 2 + 38 = 97
                // through 100.
                touch.x = Float.fromBits(
                    DataTransformUtil.toInt(
                        data.subList(
                            Offsets.PointerCoords + PointerOffsets.X + offset,
                            Offsets.PointerCoords + PointerOffsets.X + Size.float4Byte + offset
                        )
                    )
                )
                touch.y = Float.fromBits(
                    DataTransformUtil.toInt(
                        data.subList(
                            Offsets.PointerCoords + PointerOffsets.Y + offset,
                            Offsets.PointerCoords + PointerOffsets.Y + Size.float4Byte + offset
                        )
                    )
                )
                touch.pressure = Float.fromBits(
                    DataTransformUtil.toInt(
                        data.subList(
                            Offsets.PointerCoords + PointerOffsets.Pressure + offset,
                            Offsets.PointerCoords + PointerOffsets.Pressure + Size.float4Byte + offset
                        )
                    )
                )
                // CoordSize is the offset of the size field, 14 bytes into the record; it is
                // separate from Size, which holds field widths.
                touch.size = Float.fromBits(
                    DataTransformUtil.toInt(
                        data.subList(
                            Offsets.PointerCoords + PointerOffsets.CoordSize + offset,
                            Offsets.PointerCoords + PointerOffsets.CoordSize + Size.float4Byte + offset
                        )
                    )
                )
                touch.touchMajor = Float.fromBits(
                    DataTransformUtil.toInt(
                        data.subList(
                            Offsets.PointerCoords + PointerOffsets.TouchMajor + offset,
                            Offsets.PointerCoords + PointerOffsets.TouchMajor + Size.float4Byte + offset
                        )
                    )
                )
                touch.touchMinor = Float.fromBits(
                    DataTransformUtil.toInt(
                        data.subList(
                            Offsets.PointerCoords + PointerOffsets.TouchMinor + offset,
                            Offsets.PointerCoords + PointerOffsets.TouchMinor + Size.float4Byte + offset
                        )
                    )
                )
                touch.toolMajor = Float.fromBits(
                    DataTransformUtil.toInt(
                        data.subList(
                            Offsets.PointerCoords + PointerOffsets.ToolMajor + offset,
                            Offsets.PointerCoords + PointerOffsets.ToolMajor + Size.float4Byte + offset
                        )
                    )
                )
                touch.toolMinor = Float.fromBits(
                    DataTransformUtil.toInt(
                        data.subList(
                            Offsets.PointerCoords + PointerOffsets.ToolMinor + offset,
                            Offsets.PointerCoords + PointerOffsets.ToolMinor + Size.float4Byte + offset
                        )
                    )
                )
                touch.orientation = Float.fromBits(
                    DataTransformUtil.toInt(
                        data.subList(
                            Offsets.PointerCoords + PointerOffsets.Orientation + offset,
                            Offsets.PointerCoords + PointerOffsets.Orientation + Size.float4Byte + offset
                        )
                    )
                )
                // properties and coords grow in the same iteration, so index i in both lists
                // describes the same pointer.
                coords.add(touch)
            }
        }

        val property = properties.toTypedArray()

        val coord = coords.toTypedArray()

        // The pointer count passed here is the one read from data, and each of the two arrays
        // holds exactly that many entries.
        motionEvent = MotionEvent.obtain(
            downTime,
            eventTime,
            action,
            pointerCount,
            property,
            coord,
            metaState,
            buttonState,
            xPrecision,
            yPrecision,
            deviceId,
            edgeFlags,
            source,
            flags
        )
    }


    override fun toString(): String {
        return "TcpMotionEventModel(motionEvent=$motionEvent)"
    }

    companion object : DynamicLongDataFeature<TcpMotionEventModel>() {

        /**
         * Shared by every instance through the companion and reset on each setFrameVariableSize
         * call.
         */
        var mVariableSize: Int = 0

        override fun setFrameVariableSize(byteList: List<Byte>) {
            mVariableSize = 0
            // variableFlagLen is one byte; input of any other length leaves the variable size at
            // 0, so only the 57-byte header is expected.
            if (byteList.size == variableFlagLen) {
                LogUtil.i("byteList[0] is ${byteList[0].toUByte()}")
                // The count byte is read unsigned and multiplied by the record size: 2 pointers
                // give 2 * 38 = 76, and getFrameSize then returns 57 + 76 = 133.
                mVariableSize = byteList[0].toUByte()
                    .toInt().times(PointerOffsets.Self)
            }
            LogUtil.i("mVariableSize is $mVariableSize")
        }

        // layout of one pointer record: properties followed by coords
        private object PointerOffsets {
            /**
             * Within one record, Id is at 0 and ToolType at 1, followed by nine 4-byte floats from
             * X at 2 to Orientation at 34; Self is 38.
             */
            const val Id: Int = 0
            const val ToolType: Int = Id + Size.ubyte1Byte
            const val X = ToolType + Size.ubyte1Byte
            const val Y = X + Size.float4Byte
            const val Pressure = Y + Size.float4Byte
            const val CoordSize = Pressure + Size.float4Byte
            const val TouchMajor = CoordSize + Size.float4Byte
            const val TouchMinor = TouchMajor + Size.float4Byte
            const val ToolMajor = TouchMinor + Size.float4Byte
            const val ToolMinor = ToolMajor + Size.float4Byte
            const val Orientation = ToolMinor + Size.float4Byte
            const val Self = Orientation + Size.float4Byte
        }

        private object Offsets {
            /**
             * The header has two longs at 0 and 8, then ten 4-byte fields from Action at 16 to
             * Flags at 52, and the count byte at 56; Self is 57, the fixed part of the frame.
             */
            const val DownTime: Int = 0
            const val EventTime: Int = DownTime + Size.long8Byte
            const val Action: Int = EventTime + Size.long8Byte
            const val MetaState: Int = Action + Size.int4Byte
            const val ButtonState: Int = MetaState + Size.int4Byte
            const val XPrecision: Int = ButtonState + Size.int4Byte
            const val YPrecision: Int = XPrecision + Size.float4Byte
            const val DeviceId: Int = YPrecision + Size.float4Byte
            const val EdgeFlags: Int = DeviceId + Size.int4Byte
            const val Source: Int = EdgeFlags + Size.int4Byte
            const val Offset: Int = Source + Size.int4Byte
            const val Flags: Int = Offset + Size.int4Byte
            const val PointerCount: Int = Flags + Size.int4Byte
            const val PointerProperties: Int = PointerCount + Size.ubyte1Byte
            /**
             * Pointer properties and coordinates share one base offset, and PointerOffsets places
             * both kinds of field inside each record.
             */
            const val PointerCoords: Int = PointerProperties
            const val Self: Int = PointerCoords
        }

        private object Size {
            const val int4Byte = 4
            const val long8Byte = 8
            const val ubyte1Byte = 1
            const val float4Byte = int4Byte

        }

        override fun getInstance(data: List<Byte>): TcpMotionEventModel {
            return TcpMotionEventModel(data)
        }

        override fun getFrameConstantSize(): Int =
                 Offsets.Self
        /**
         * A single byte carries the pointer count that sizes the variable part.
         */
        override fun getVariableFlagLen(): Int =
                 Size.ubyte1Byte

        override fun getFrameSize(): Int =
                 frameConstantSize + mVariableSize
    }
}
