/*
 * Holds the MeshFragment given at construction; MeshFragment sets an instance as its layout
 * binding's handler.
 */
package com.transsion.tslrouter.home.mash;

public final class MeshFragmentHandler {
    public final MeshFragment fragment;

    public MeshFragmentHandler(MeshFragment fragment) {
        this.fragment = fragment;
    }
}
