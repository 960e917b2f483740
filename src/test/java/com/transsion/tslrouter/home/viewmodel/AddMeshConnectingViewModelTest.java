/*
 * Seeds a local RouterDeviceServer with the router's mesh list and the searched nodes, links the
 * static TCPClient to it, then asks AddMeshConnectingViewModel to add two nodes in turn and
 * expects connectSuccess to turn TRUE for each. Every test leaves the process-wide state as it
 * found it: tearDown closes the TCP link, clears the helper's connected flag, stops the server and
 * stops Koin's global context.
 */
package com.transsion.tslrouter.home.viewmodel;

import static com.syretro.nebula.start.Waits.await;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.transsion.iot.communication.tcp.TCPClient;
import com.transsion.tslrouter.helper.RequestHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import routerdevice.RouterDeviceServer;

/** Adding a mesh node: the router's mesh list is taken first, then the node is told to join. */
@RunWith(RobolectricTestRunner.class)
public class AddMeshConnectingViewModelTest {

    private RouterDeviceServer router;

    @After
    public void tearDown() throws Exception {
        TCPClient.disconnect();
        RequestHelper.connectedState.setValue(false);
        if (router != null) router.stop();
        GlobalContext.INSTANCE.stopKoin();
    }

    /**
     * Builds a one-entry node object, {key: name, "mac": mac}; the key differs by list, "ssid" in
     * the mesh list and "meshnode" in the searched list.
     */
    private static JsonObject node(String key, String name, String mac) {
        JsonObject node = new JsonObject();
        node.addProperty(key, name);
        node.addProperty("mac", mac);
        return node;
    }

    /** Nodes that join at once are each reported joined: first without a mesh list known, then with one. */
    @Test
    public void nodesThatJoinAtOnceAreReportedJoined() throws Exception {
        router = RouterDeviceServer.start();
        // Zero join delay on the server, matching the nodes that join at once in this test.
        router.joinMillis = 0;
        JsonObject mesh = new JsonObject();
        mesh.add("list", new JsonArray());
        mesh.getAsJsonArray("list").add(node("ssid", "Home", "AABBCC001001"));
        // The mesh list served for getWIFIMeshInfo holds one existing node, Home, so the second
        // pass finds a list already known.
        router.state.add("getWIFIMeshInfo", mesh);
        JsonObject searched = new JsonObject();
        searched.add("list", new JsonArray());
        searched.getAsJsonArray("list").add(node("meshnode", "Node-2", "AABBCC002002"));
        searched.getAsJsonArray("list").add(node("meshnode", "Node-3", "AABBCC003003"));
        router.state.add("getSearchedMeshNodes", searched);
        TCPClient.connect();
        await(Duration.ofMillis(10), () -> TCPClient.mConnectState == 2);
        // The helper's connected flag is set by hand once the link reaches state 2; tearDown sets
        // it back to false.
        RequestHelper.connectedState.setValue(true);

        AddMeshConnectingViewModel model = new AddMeshConnectingViewModel(RuntimeEnvironment.getApplication());
        for (String ssid : new String[] {"Node-2", "Node-3"}) {
            // Cleared before each add, so the wait below sees this node's answer and not the TRUE
            // left by the previous node.
            model.connectSuccess.setValue(null);
            model.addMesh(ssid);
            await(Duration.ofSeconds(1), () -> model.connectSuccess.getValue() != null);
            // The ssid is the failure message, so a failing assertion names the node that did not
            // join.
            assertEquals(ssid, Boolean.TRUE, model.connectSuccess.getValue());
        }
    }
}
