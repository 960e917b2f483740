// The Kookong IR stand-in's own small code set, in place of the vendor's code cloud: brands by
// device type, the remotes of each brand, and each remote's keys as NEC frames addressed by its
// remote id (the air conditioners' remotes send their whole state, see KKACManagerV2).
package com.hzy.tvmao;

import com.kookong.app.data.BrandList;
import com.kookong.app.data.IrData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CodeSet {
    static final int FREQUENCY = 38000;

    /** Brand id -> remote ids, by device type. */
    private static final Map<Integer, Map<Integer, int[]>> REMOTES = new LinkedHashMap<>();
    /** Brand id -> English name. */
    private static final Map<Integer, String> BRANDS = new LinkedHashMap<>();
    /** Key function ids of each device type's remotes, the first one the power key. */
    private static final Map<Integer, int[]> KEYS = new LinkedHashMap<>();

    static {
        brand(15, "Acme");
        brand(16, "Brightview");
        brand(30, "Cinemax");
        brand(50, "Coolair");
        brand(80, "Breeze");
        REMOTES.put(2, remotes(15, new int[] {7, 8}, 16, new int[] {9}));
        REMOTES.put(4, remotes(30, new int[] {41, 42}, 0, null));
        REMOTES.put(5, remotes(50, new int[] {61, 62}, 0, null));
        REMOTES.put(8, remotes(80, new int[] {81}, 0, null));
        // TV: power, volume, mute, home, input, menu, back, exit and the digits 1-9, 0.
        KEYS.put(2, new int[] {1, 50, 51, 106, 136, 111, 45, 116, 121, 61, 66, 71, 76, 81, 86, 91, 96, 101, 56});
        // DVD: power, volume, mute, play, pause, stop, rewind, fast forward, previous, next.
        KEYS.put(4, new int[] {1, 50, 51, 106, 146, 166, 161, 141, 151, 201, 206});
        // AC (keys of a type-1 remote): power and mode.
        KEYS.put(5, new int[] {1, 3});
        // Fan: power, speed, swing, timer.
        KEYS.put(8, new int[] {1, 9367, 6, 23});
    }

    private static void brand(int id, String name) {
        BRANDS.put(id, name);
    }

    private static Map<Integer, int[]> remotes(int brandA, int[] a, int brandB, int[] b) {
        Map<Integer, int[]> map = new LinkedHashMap<>();
        map.put(brandA, a);
        if (b != null) map.put(brandB, b);
        return map;
    }

    static BrandList brands(int deviceType) {
        BrandList list = new BrandList();
        Map<Integer, int[]> byBrand = REMOTES.get(deviceType);
        if (byBrand == null) return list;
        for (Integer id : byBrand.keySet()) {
            BrandList.Brand brand = new BrandList.Brand();
            brand.brandId = id;
            brand.ename = BRANDS.get(id);
            brand.cname = brand.ename;
            brand.initial = brand.ename.substring(0, 1);
            list.brandList.add(brand);
        }
        return list;
    }

    static List<Integer> remoteIds(int deviceType, int brandId) {
        List<Integer> ids = new ArrayList<>();
        Map<Integer, int[]> byBrand = REMOTES.get(deviceType);
        int[] remotes = byBrand == null ? null : byBrand.get(brandId);
        if (remotes != null) for (int rid : remotes) ids.add(rid);
        return ids;
    }

    /** The remote's codes, or null for a remote id not in the set. */
    static IrData irData(int rid) {
        for (Map.Entry<Integer, Map<Integer, int[]>> type : REMOTES.entrySet()) {
            for (int[] remotes : type.getValue().values()) {
                for (int id : remotes) {
                    if (id == rid) return irData(rid, type.getKey());
                }
            }
        }
        return null;
    }

    private static IrData irData(int rid, int deviceType) {
        IrData data = new IrData();
        data.rid = rid;
        // An AC remote of an even id sends its whole state (type 2); the others send keys (type 1).
        data.type = deviceType == 5 && rid % 2 == 0 ? 2 : 1;
        data.fre = FREQUENCY;
        for (int fid : KEYS.get(deviceType)) {
            IrData.IrKey key = new IrData.IrKey();
            key.fid = fid;
            key.fname = String.valueOf(fid);
            key.pulse = KKACManagerV2.nec(rid & 0xFF, fid);
            data.keys.add(key);
        }
        return data;
    }
}
