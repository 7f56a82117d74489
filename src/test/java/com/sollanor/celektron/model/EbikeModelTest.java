/*
 * Calls EbikeModelImpl.toBound against a BackendServer and records which OnObjectHttpCallBack
 * method fires, as a string in results. A token the server knows binds the bike and ends in
 * onSuccessful with the device number. Replacing the stored token with one the server rejects
 * sends the same call to onAuthority. The callbacks arrive asynchronously, so each step polls the
 * size of results.
 */
package com.sollanor.celektron.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sollanor.celektron.AppRunner;
import com.sollanor.celektron.AppRun;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.VINNumber;
import com.sollanor.celektron.model.impl.EbikeModelImpl;
import com.sollanor.celektron.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.server.BackendServer;
import standin.server.Store;

/** EbikeModelImpl through the backend stand-in: its codes reach the matching callback, and the bind carries a valid sign. */
@RunWith(AppRunner.class)
public class EbikeModelTest {
    /**
     * One string per callback, in arrival order: ok plus the device number, failed plus the
     * message, or authority.
     */
    private final List<String> results = new ArrayList<>();

    @Test
    public void bindSucceedsWithTheSignedRequestAndAStaleTokenReachesOnAuthority() throws Exception {
        BackendServer server = AppRun.server();
        Store.Account owner = server.store.seedOwner("15100000002");
        // A bike with no owner, free to be bound.
        server.store.addBike("EB777", null);
        // The owner's token is put in preferences first because toBound reads the token from
        // there.
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "token", owner.token);
        // The owner id and a fixed millisecond timestamp are both passed as text.
        bind("EB777", "" + owner.id, "1700000000000");
        assertTrue(AppRun.runUntil(() -> results.size() == 1, 5000));
        assertEquals("ok EB777", results.get(0));
        // A successful bind also sets the owner's chosen bike in the store.
        assertEquals("EB777", owner.choose);

        // The server does not accept this token, so the second call must end in onAuthority rather
        // than onFailed.
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "token", "stale");
        bind("EB777", "" + owner.id, "1700000000000");
        assertTrue(AppRun.runUntil(() -> results.size() == 2, 5000));
        assertEquals("authority", results.get(1));
    }

    private void bind(String deviceNo, String ownerId, String timestamp) {
        new EbikeModelImpl().toBound(RuntimeEnvironment.getApplication(), deviceNo, "Bavaria", "Munich", ownerId, timestamp,
                new OnObjectHttpCallBack<VINNumber>() {
                    @Override
                    public void onSuccessful(VINNumber number) {
                        results.add("ok " + number.getDvcNo());
                    }

                    @Override
                    public void onFailed(String message) {
                        results.add("failed " + message);
                    }

                    @Override
                    public void onAuthority() {
                        results.add("authority");
                    }
                });
    }
}
