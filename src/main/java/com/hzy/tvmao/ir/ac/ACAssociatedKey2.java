/*
 * Serializable value pairing a list of int-array filters with a destination fid and value. equals
 * and hashCode compare the two ints directly and hand the list to ListUtils.isEqual and
 * ListUtils.hashOf, since Java arrays have only identity equality of their own. toString prints
 * the contents of each array.
 */
package com.hzy.tvmao.ir.ac;

import com.hzy.tvmao.utils.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class ACAssociatedKey2 implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<int[]> filters;
    private int destFid, destValue;

    public ACAssociatedKey2() {
        // Only this constructor guarantees a non-null list; the other constructor and setFilters
        // keep whatever list reference they are given, null included.
        this.filters = new ArrayList<int[]>();
    }

    public ACAssociatedKey2(List<int[]> filters, int destFid, int destValue) {
        this.filters = filters;
        this.destFid = destFid;
        this.destValue = destValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Comparing classes rather than using instanceof means a subclass instance never equals a
        // base instance.
        if (getClass() != o.getClass()) {
            return false;
        }
        ACAssociatedKey2 other = (ACAssociatedKey2) o;
        if (destFid != other.destFid || destValue != other.destValue) {
            return false;
        }
        if (!ListUtils.isEqual(filters, other.filters)) {
            return false;
        }
        return true;
    }

    public int getDestFid() {
        return destFid;
    }

    public int getDestValue() {
        return destValue;
    }

    public List<int[]> getFilters() {
        return filters;
    }

    @Override
    public int hashCode() {
        // Hashes the same three parts that equals compares, so keys that are equal also hash
        // alike.
        return Objects.hash(destFid, destValue, ListUtils.hashOf(filters));
    }

    public void setDestFid(int destFid) {
        this.destFid = destFid;
    }

    public void setDestValue(int destValue) {
        this.destValue = destValue;
    }

    public void setFilters(List<int[]> filters) {
        this.filters = filters;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder()
                .append("ACAssociatedKey2 [filters=[");
        if (filters == null) {
            sb.append("null");
        } else {
            for (int[] data : filters) {
                sb.append(Arrays.toString(data)).append(",");
            }
            // Removes the trailing comma after the last array. Example: filters [[1,2]], fid 3 and
            // value 4 print ACAssociatedKey2 [filters=[[1, 2]], destFid=3, destValue=4].
            if (filters.size() > 0) {
                sb.setLength(sb.length() - 1);
            }
        }
        sb.append("], destFid=").append(destFid).append(", destValue=");
        return sb.append(destValue).append("]").toString();
    }

}
