/*
 * Immutable value pair of an action-type string and an optional template bean, with equality, hash
 * and text form all derived from both fields.
 */
package com.transsion.iotcardsdk.bean;

import oneid.Intrinsics;

public final class IotCardTemplateActionWrapper {
    public final String actionType;
    public final IotCardTemplateBean controlAction;

    public IotCardTemplateActionWrapper(String actionType, IotCardTemplateBean controlAction) {
        this.actionType = actionType;
        this.controlAction = controlAction;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IotCardTemplateActionWrapper)) {
            return false;
        }
        IotCardTemplateActionWrapper iotCardTemplateActionWrapper = (IotCardTemplateActionWrapper) obj;
        // Both fields must match for equality, the same fields hashCode combines, so equal
        // wrappers hash alike.
        if (!Intrinsics.areEqual(this.actionType, iotCardTemplateActionWrapper.actionType)) {
            return false;
        }
        return Intrinsics.areEqual(this.controlAction, iotCardTemplateActionWrapper.controlAction);
    }

    @Override
    public final int hashCode() {
        // A null controlAction adds 0, so actionType hash h with no bean gives h * 31; actionType
        // is hashed directly and must be non-null here.
        int hashCode = this.actionType.hashCode() * 31;
        IotCardTemplateBean iotCardTemplateBean = this.controlAction;
        return hashCode + (iotCardTemplateBean == null ? 0 : iotCardTemplateBean.hashCode());
    }

    @Override
    public final String toString() {
        // For actionType "x" and no bean this gives IotCardTemplateActionWrapper(actionType=x,
        // controlAction=null).
        return "IotCardTemplateActionWrapper(actionType=" + this.actionType + ", controlAction=" + this.controlAction + ')';
    }
}
