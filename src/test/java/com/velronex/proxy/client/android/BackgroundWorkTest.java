package com.velronex.proxy.client.android;

import static org.junit.Assert.assertEquals;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.model.ChannelEntity;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.client.android.websocket.WebSocketConnectionStatus;
import com.velronex.proxy.common.websocket.model.client.Login;

import org.junit.Test;

import java.util.Collections;
import java.util.UUID;

public class BackgroundWorkTest extends AppTestBase {

    @Test
    public void theWebsocketWorkerConnects() throws Exception {
        signIn("c3wake");
        assertEquals(ListenableWorker.Result.success(), run(ApiRequestWorker.WebsocketWorker.class, Data.EMPTY));
        waitUntil(() -> WebSocketClient.getInstance().getConnectionStatus() == WebSocketConnectionStatus.ON_IRC);
        assertEquals(1, received("c3wake", Login.TYPE).size());
    }

    @Test
    public void theApiRequestWorkerLeavesTheChannelOrRetries() throws Exception {
        signIn("c3leave");
        connect();
        String chatId = join("#c3leave");

        assertEquals(ListenableWorker.Result.success(), run(ApiRequestWorker.class, new Data.Builder().putString("chatId", chatId).build()));
        waitUntil(() -> !channel("#c3leave").isJoined());

        // A channel the account does not have is refused, so the work is to be retried.
        Data unknown = new Data.Builder().putString("chatId", UUID.randomUUID().toString()).build();
        assertEquals(ListenableWorker.Result.retry(), run(ApiRequestWorker.class, unknown));
    }

    private ChannelEntity channel(String name) {
        return AppDatabase.getInstance(app()).channelDao().findByName(name);
    }

    /** Creates the worker through WorkManager's factory and runs it on WorkManager's executor. */
    private ListenableWorker.Result run(Class<? extends ListenableWorker> type, Data input) throws Exception {
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(app());
        Configuration configuration = workManager.getConfiguration();
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), input, Collections.singleton(type.getName()),
                new WorkerParameters.RuntimeExtras(), 0, configuration.getExecutor(), workManager.getWorkTaskExecutor(),
                configuration.getWorkerFactory(), null, null);
        // The factory falls back to constructing the class by reflection when no custom factory
        // takes the name.
        ListenableWorker worker = configuration.getWorkerFactory().createWorkerWithDefaultFallback(app(), type.getName(), parameters);
        // get() blocks until the worker's future completes, so the value returned is the worker's
        // final result.
        return worker.startWork().get();
    }
}
