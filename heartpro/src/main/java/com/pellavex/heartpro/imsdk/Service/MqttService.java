/*
 * Publishes MqttEntity messages to a fixed MQTT broker from a single shared instance. processTask
 * takes each queued object and publishes its topic and content when the client is connected. If
 * the client is not connected, it rebuilds the connection and puts the object back on the queue.
 */
package com.pellavex.heartpro.imsdk.Service;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import com.pellavex.heartpro.bean.HttpEntity.MqttEntity;

public class MqttService extends WorkQueue {

    String topic = "MQTT Examples";
    String content = "Message from MqttPublishSample";
    int qos = 2;
    MqttClient sampleClient;
    /**
     * The id is generated once for each instance, so every reconnect from initMqtt reuses the same
     * client id.
     */
    String clientId = MqttClient.generateClientId();
    MemoryPersistence persistence = new MemoryPersistence();

    public static MqttService getInstance() {

        return SingletonHolder.mqttService;
    }

    private MqttService() {
        initMqtt();
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates and connects
     * the client exactly once.
     */
    private static class SingletonHolder {
        static MqttService mqttService = new MqttService();
    }

    /**
     * The old client is closed first. Connection failures are only printed, so sampleClient can be
     * left unconnected, and processTask then takes its reconnect branch.
     */
    public void initMqtt() {
        if (sampleClient != null) {
            try {
                sampleClient.close();
            } catch (Exception ce) {
                ce.printStackTrace();
            }
        }
        try {
            sampleClient = new MqttClient("tcp://203.0.113.10:1883", clientId, persistence);
            MqttConnectOptions connOpts = new MqttConnectOptions();
            connOpts.setCleanSession(true);
            sampleClient.connect(connOpts);
        } catch (Exception me) {
            me.printStackTrace();
        }
    }

    @Override
    public void processTask(Object obj) throws InterruptedException {
        if (obj instanceof MqttEntity) {
            MqttEntity mqttEntity = (MqttEntity) obj;

            try {
                //当链接断开的时候执行重连
                if (sampleClient != null && sampleClient.isConnected()) {
                    MqttMessage message = new MqttMessage();
                    message.setQos(qos);
                    // Publishes at QoS 1, not retained. The message built above is not the one
                    // sent.
                    sampleClient.publish(mqttEntity.topic, mqttEntity.content.getBytes(), 1, false);
                } else {
                    // Reconnects, then re-queues the same object. If the broker stays unreachable,
                    // the object keeps cycling through the queue.
                    initMqtt();
                    getInstance().enqueue(obj);
                }
            } catch (MqttException e) {
                e.printStackTrace();
                // An MqttException puts the object back for retry, while any other exception drops
                // it.
                getInstance().enqueue(obj);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }
}
