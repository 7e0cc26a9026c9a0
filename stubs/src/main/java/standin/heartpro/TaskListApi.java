// heartpro's task requests beside TaskApi's currentTask (taskMvc on 203.0.113.10:8081 and .222): a user's request
// to a doctor is added as a task, and the tasks of an account are listed; appMvc/imIdentitysOfPhone gives the
// IM identity of an account the task is sent to.
package standin.heartpro;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskListApi {
    static final AtomicInteger next = new AtomicInteger(1);

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    public static void register(HeartproServer s) {
        s.on("appMvc/imIdentitysOfPhone", r -> {
            AccountApi.Account a = AccountApi.accounts.get(String.valueOf(r.param("phone")));
            return a == null ? WalletApi.error("账号不存在") : WalletApi.data(a.imIdentity);
        });
        s.on("taskMvc/task/addTask", r -> {
            JsonObject info = JsonParser.parseString(r.param("information")).getAsJsonObject();
            TaskApi.Task t = new TaskApi.Task();
            t.taskNo = "T" + next.getAndIncrement();
            t.conversation = r.param("account");
            t.accountName = str(info, "accountName");
            t.accountHead = str(info, "accountHead");
            t.taskDescription = str(info, "taskDescription");
            t.expertNo = str(info, "expertNo");
            t.acceptAccountName = str(info, "acceptAccountName");
            t.acceptAccountHead = str(info, "acceptAccountHead");
            t.acceptAccountJob = str(info, "acceptAccountJob");
            t.acceptAccountHospital = str(info, "acceptAccountHospital");
            t.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            TaskApi.tasks.add(t);
            return WalletApi.data(t.taskNo);
        });
        // the account's tasks in the given status, newest first
        s.on("taskMvc/task/queryTasks", r -> {
            List<Object> out = new ArrayList<>();
            for (TaskApi.Task t : TaskApi.tasks) {
                if (t.conversation.equals(r.param("acceptAccount")) && (r.param("status") == null || r.param("status").equals(t.status))) {
                    out.add(0, TaskApi.taskData(t));
                }
            }
            return WalletApi.data(WalletApi.page(out, r));
        });
    }
}
