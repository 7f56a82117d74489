/*
 * Keeps one MQTT client for the whole service lifetime, created in onCreate and shut down in
 * onDestroy, and turns each result into an app-local broadcast, so screens only need a receiver
 * and never touch Paho. Bound callers get the service through LocalBinder and call connect,
 * subscribe or unsubscribe. Each call hands Paho a listener from listener(), whose asynchronous
 * success or failure becomes the matching broadcast. An exception thrown at call time is mapped to
 * the same failure action. Incoming messages and connection loss arrive through the MqttCallback
 * installed in onCreate.
 */
package com.sollanor.celektron.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.sollanor.celektron.R;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.UUID;

/**
 * Bound service holding one MQTT connection to the broker named by R.string.mqtt_broker_uri. Every outcome is
 * sent to this app as an "ACTION_MQTT_*" broadcast; a received message arrives as ACTION_MQTT_DATA_RECEIVED with
 * its payload bytes under the extra "ACTION_MQTT_EXTRA_DATA".
 */
public class MqttClientService extends Service {

    /**
     * One binder object is returned for every bind, so all clients share this single service
     * instance.
     */
    private final IBinder mBinder = new LocalBinder();
    private MqttAsyncClient mClient;

    /**
     * Gives bound clients in this process the service itself.
     */
    public class LocalBinder extends Binder {
        public MqttClientService getService() {
            return MqttClientService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // The client id is "android-" plus the first 15 characters of a random UUID, 23
            // characters in all. MemoryPersistence keeps in-flight state only in memory, so it is
            // lost when the service goes away.
            mClient = new MqttAsyncClient(getString(R.string.mqtt_broker_uri),
                    "android-" + UUID.randomUUID().toString().substring(0, 15), new MemoryPersistence());
        } catch (MqttException e) {
            // A bad broker URI stops the service from being created at all, instead of leaving
            // mClient null for the later calls.
            throw new IllegalStateException(e);
        }
        mClient.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                broadcast("ACTION_MQTT_CONNECTION_LOST", null);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                // Only the payload is broadcast and the topic is dropped, so receivers cannot tell
                // which subscription a message came from.
                broadcast("ACTION_MQTT_DATA_RECEIVED", message.getPayload());
            }

            // Left empty because this service only subscribes.
            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
    }

    /**
     * Connects to the broker. When already connected, success is reported again; while a connection attempt is
     * under way, nothing happens.
     */
    public void connect() {
        // Reports success again so a caller that binds late still gets a success broadcast.
        if (mClient.isConnected()) {
            broadcast("ACTION_MQTT_CONNECT_SUCCESS", null);
            return;
        }
        try {
            // The null context and missing options make Paho connect with its default settings.
            mClient.connect(null, listener("ACTION_MQTT_CONNECT_SUCCESS", "ACTION_MQTT_CONNECT_FAILURE"));
        } catch (MqttException e) {
            // While an attempt is in progress, that attempt's own listener will broadcast the
            // outcome, so a second failure broadcast here would be wrong.
            if (e.getReasonCode() != MqttException.REASON_CODE_CONNECT_IN_PROGRESS) {
                broadcast("ACTION_MQTT_CONNECT_FAILURE", null);
            }
        }
    }

    public void subscribe(String topic, int qos) {
        try {
            // A call-time exception gives the same failure action as an asynchronous failure, so
            // receivers handle one action either way.
            mClient.subscribe(topic, qos, null, listener("ACTION_MQTT_SUBSCRIBE_SUCCESS", "ACTION_MQTT_SUBSCRIBE_FAILURE"));
        } catch (MqttException e) {
            broadcast("ACTION_MQTT_SUBSCRIBE_FAILURE", null);
        }
    }

    public void unsubscribe(String topic) {
        try {
            mClient.unsubscribe(topic, null, listener("ACTION_MQTT_UNSUBSCRIBE_SUCCESS", "ACTION_MQTT_UNSUBSCRIBE_FAILURE"));
        } catch (MqttException e) {
            broadcast("ACTION_MQTT_UNSUBSCRIBE_FAILURE", null);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // A quiesce time of 0 drops pending work, and the client waits at most 1000 ms for the
            // disconnect. Paho's close needs a disconnected client, hence this order.
            mClient.disconnectForcibly(0, 1000);
        } catch (MqttException ignored) {
            // not connected
        }
        try {
            mClient.close();
        } catch (MqttException ignored) {
            // still connecting: the attempt fails on its own
        }
        super.onDestroy();
    }

    /**
     * The token and exception are dropped, so receivers learn only whether the call succeeded.
     */
    private IMqttActionListener listener(final String success, final String failure) {
        return new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {
                broadcast(success, null);
            }

            @Override
            public void onFailure(IMqttToken token, Throwable exception) {
                broadcast(failure, null);
            }
        };
    }

    private void broadcast(String action, byte[] data) {
        // setPackage limits delivery to receivers in this app.
        Intent intent = new Intent(action).setPackage(getPackageName());
        // The extra is only added for received messages; every other action carries no data.
        if (data != null) {
            intent.putExtra("ACTION_MQTT_EXTRA_DATA", data);
        }
        sendBroadcast(intent);
    }
}
