// Stand-in for RxPermissions' Permission (the library is not served): one permission's result.
package com.tbruyelle.rxpermissions3;

public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        // Leaves out shouldShowRequestPermissionRationale, which RxPermissions' own toString also
        // prints.
        return "Permission{name='" + name + "', granted=" + granted + '}';
    }
}
