package account.helper;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import androidx.camera.core.impl.CameraCaptureMetaData$AeState;
import androidx.camera.core.impl.CameraCaptureMetaData$AfState;
import androidx.camera.core.impl.CameraCaptureMetaData$AwbState;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.TagBundle;

import androidx.compose.runtime.Anchor;
import androidx.compose.runtime.GroupSourceInformation;
import androidx.compose.runtime.SlotWriter;
import androidx.compose.runtime.Updater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.ArraysKt___ArraysKt;
import kotlin.collections.EmptyList;

import storage.PasswordEncoder;

// The rest of AccountApiHelper: Compose runtime's SlotWriter.moveGroup, a CameraX capture result and a
// non-pooling Glide BitmapPool
// (their internals), merged in by R8.
public class AccountApiHelper implements CameraCaptureResult, BitmapPool {
    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        // Nothing is pooled, so every call allocates a new bitmap; getDirty behaves the same.
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void put(Bitmap bitmap) {
        // The bitmap is recycled at once instead of kept, so callers must not use it after handing
        // it back.
        bitmap.recycle();
    }

    @Override
    public void clearMemory() {
    }

    @Override
    public void trimMemory(int level) {
    }

    @Override
    public TagBundle getTagBundle() {
        return TagBundle.EMPTY_TAGBUNDLE;
    }

    @Override
    public long getTimestamp() {
        // -1 stands for no timestamp on this capture result.
        return -1;
    }

    @Override
    public CameraCaptureMetaData$AeState getAeState() {
        return CameraCaptureMetaData$AeState.UNKNOWN;
    }

    @Override
    public CameraCaptureMetaData$AfState getAfState() {
        return CameraCaptureMetaData$AfState.UNKNOWN;
    }

    @Override
    public CameraCaptureMetaData$AwbState getAwbState() {
        return CameraCaptureMetaData$AwbState.UNKNOWN;
    }

    // Copies a group with its slots and anchors into the target writer, optionally removing it from the source.
    public static List moveGroup(SlotWriter $this$moveGroup, final int group, final SlotWriter to, final boolean updateFacts, final boolean allowInserts, final boolean removeSourceGroup) {
        int hasMarks;
        boolean anchorsRemoved;
        // The moved range is group up to groupEnd, exclusive. For example, group 4 with size 3
        // covers 4, 5 and 6, and groupEnd is 7.
        final int groupSize = $this$moveGroup.groupSize(group);
        final int groupEnd = group + groupSize;
        final int dataStart = $this$moveGroup.dataIndex($this$moveGroup.groupIndexToAddress(group), $this$moveGroup.groups);
        final int dataEnd = $this$moveGroup.dataIndex($this$moveGroup.groupIndexToAddress(groupEnd), $this$moveGroup.groups);
        final int slotCount = dataEnd - dataStart;
        // hasMarks is set when any 0xc000000 bit of the group's second int is set. Each group
        // takes five ints. A negative group skips the lookup.
        if (group >= 0 && ($this$moveGroup.groups[$this$moveGroup.groupIndexToAddress(group) * 5 + 1] & 0xc000000) != 0x0) {
            hasMarks = 1;
        }
        else {
            hasMarks = 0;
        }
        // Room is reserved in the target first, so the copies land at to.currentGroup and
        // to.currentSlot.
        to.insertGroups(groupSize);
        to.insertSlots(slotCount, to.currentGroup);
        // Moving the source gaps past the group makes its ints and slots contiguous, so the single
        // range copies below are valid.
        if ($this$moveGroup.groupGapStart < groupEnd) {
            $this$moveGroup.moveGroupGapTo(groupEnd);
        }
        if ($this$moveGroup.slotsGapStart < dataEnd) {
            $this$moveGroup.moveSlotGapTo(dataEnd, groupEnd);
        }
        final int[] groups = to.groups;
        final int currentGroup = to.currentGroup;
        // Copies five ints per group, so 3 groups copy 15 ints.
        ArraysKt___ArraysKt.copyInto(currentGroup * 5, group * 5, groupEnd * 5, $this$moveGroup.groups, groups);
        final Object[] slots = to.slots;
        final int currentSlot = to.currentSlot;
        ArraysKt___ArraysKt.copyInto($this$moveGroup.slots, currentSlot, slots, dataStart, dataEnd);
        final int parent = to.parent;
        // Only the moved root is re-parented to the target's parent. The loop shifts descendants'
        // parents by groupOffset.
        groups[5 * currentGroup + 2] = parent;
        final int groupOffset = currentGroup - group;
        final int moveEnd = currentGroup + groupSize;
        final int slotEnd = currentSlot + slotCount;
        // dataOffset shifts data anchors, which are still relative to the source, to the target's
        // slot positions.
        final int dataOffset = currentSlot - to.dataIndex(currentGroup, groups);
        final int slotsGapOwner = to.slotsGapOwner;
        final int slotsGapLen = to.slotsGapLen;
        final int length = slots.length;
        int gapOwner = slotsGapOwner;
        // Each moved group's data anchor is re-encoded. Groups after the gap owner use a gap start
        // of 0. The owner advances while it equals the index, so it ends past the moved groups it
        // reached.
        for (int i = currentGroup; i < moveEnd; ++i) {
            if (i != currentGroup) {
                groups[5 * i + 2] = groups[5 * i + 2] + groupOffset;
            }
            final int dataIndex = to.dataIndex(i, groups);
            int gapStart;
            if (gapOwner < i) {
                gapStart = 0;
            }
            else {
                gapStart = to.slotsGapStart;
            }
            groups[i * 5 + 4] = SlotWriter.dataIndexToDataAnchor(dataIndex + dataOffset, gapStart, slotsGapLen, length);
            if (i == gapOwner) {
                ++gapOwner;
            }
        }
        to.slotsGapOwner = gapOwner;
        // Source anchors between these locations fall inside the moved group. They are shifted,
        // inserted at the target's current group and cleared from the source, so each Anchor
        // object moves rather than being copied.
        final int startLocation = PasswordEncoder._access$locationOf($this$moveGroup.anchors, group, $this$moveGroup.getSize$runtime_release());
        final int endLocation = PasswordEncoder._access$locationOf($this$moveGroup.anchors, groupEnd, $this$moveGroup.getSize$runtime_release());
        List anchors;
        if (startLocation < endLocation) {
            final ArrayList sourceAnchors = $this$moveGroup.anchors;
            final ArrayList list = new ArrayList(endLocation - startLocation);
            anchors = list;
            for (int index = startLocation; index < endLocation; ++index) {
                final Anchor anchor = (Anchor) sourceAnchors.get(index);
                // Moving group 4 to target index 10 gives groupOffset 6, so an anchor at 5 becomes
                // 11.
                anchor.location += groupOffset;
                list.add(anchor);
            }
            final int insertLocation = PasswordEncoder._access$locationOf(to.anchors, to.currentGroup, to.getSize$runtime_release());
            to.anchors.addAll(insertLocation, list);
            sourceAnchors.subList(startLocation, endLocation).clear();
        }
        else {
            anchors = EmptyList.INSTANCE;
        }
        if (!anchors.isEmpty()) {
            final HashMap sourceInformationMap = $this$moveGroup.sourceInformationMap;
            if (sourceInformationMap != null) {
                HashMap targetSourceInformationMap = to.sourceInformationMap;
                for (int size = anchors.size(), index = 0; index < size; ++index) {
                    final GroupSourceInformation groupSourceInformation = (GroupSourceInformation) sourceInformationMap.get((Anchor) anchors.get(index));
                    if (groupSourceInformation != null) {
                        sourceInformationMap.remove((Anchor) anchors.get(index));
                        if (targetSourceInformationMap == null) {
                            targetSourceInformationMap = new HashMap();
                            to.sourceInformationMap = targetSourceInformationMap;
                        }
                        targetSourceInformationMap.put((Anchor) anchors.get(index), groupSourceInformation);
                    }
                }
                // An emptied source map is replaced with null.
                if (sourceInformationMap.isEmpty()) {
                    $this$moveGroup.sourceInformationMap = null;
                }
            }
        }
        to.sourceInformationOf(parent);
        final int sourceParent = $this$moveGroup.parent(group, $this$moveGroup.groups);
        // Without removeSourceGroup the source keeps the group and anchorsRemoved stays false.
        if (!removeSourceGroup) {
            anchorsRemoved = false;
        }
        else if (updateFacts) {
            // With updateFacts the group is removed through the writer's cursor, entering the
            // parent first. The parent is then closed in reverse order, so the start and end calls
            // stay balanced.
            final boolean hasParent = sourceParent >= 0;
            if (hasParent) {
                $this$moveGroup.startGroup();
                $this$moveGroup.advanceBy(sourceParent - $this$moveGroup.currentGroup);
                $this$moveGroup.startGroup();
            }
            $this$moveGroup.advanceBy(group - $this$moveGroup.currentGroup);
            anchorsRemoved = $this$moveGroup.removeGroup();
            if (hasParent) {
                $this$moveGroup.skipToGroupEnd();
                $this$moveGroup.endGroup();
                $this$moveGroup.skipToGroupEnd();
                $this$moveGroup.endGroup();
            }
        }
        else {
            // Otherwise groups and slots are deleted directly by range.
            anchorsRemoved = $this$moveGroup.removeGroups(group, groupSize);
            $this$moveGroup.removeSlots(dataStart, slotCount, group - 1);
        }
        // The anchors were already moved out, so finding any removed here is an error.
        if (anchorsRemoved) {
            Updater.composeRuntimeError("Unexpectedly removed anchors".toString());
            throw null;
        }
        // A node group adds one to the target's node count; otherwise its own node count is added.
        to.nodeCount += (PasswordEncoder._access$isNode(currentGroup, groups) ? 1 : PasswordEncoder._access$nodeCount(currentGroup, groups));
        // Only with allowInserts does the target cursor move past the inserted groups and slots.
        if (allowInserts) {
            to.currentGroup = moveEnd;
            to.currentSlot = slotEnd;
        }
        if (hasMarks != 0) {
            to.updateContainsMark(parent);
        }
        // Returns the moved anchors, or an empty list when the group had none.
        return anchors;
    }

}
