// Stand-in for the Kookong IR SDK's BrandList: the brands offered for one device type.
package com.kookong.app.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrandList implements Serializable {
    public List<Brand> brandList = new ArrayList<>();

    public static class Brand implements Serializable {
        public int brandId;
        public String cname = "";
        public String ename = "";
        public String initial = "";
    }
}
