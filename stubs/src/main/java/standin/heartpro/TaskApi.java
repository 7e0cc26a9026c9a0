// Stand-in for heartpro's task service (taskMvc on 203.0.113.10:8081): the tasks (a user's request taken up by a
// doctor) live in memory; currentTask answers the newest unfinished task of an account.
package standin.heartpro;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskApi {

    public static class Task {
        public String taskNo, conversation, accountName, accountHead, taskDescription, createTime, expertNo,
                acceptAccountName, acceptAccountHead, acceptAccountJob, acceptAccountHospital;
        /** create, accept or finish */
        public String status = "create";
    }

    /** every task, oldest first */
    public static final List<Task> tasks = new CopyOnWriteArrayList<>();

    public static void register(HeartproServer s) {
        s.on("taskMvc/task/currentTask", req -> {
            Task current = null;
            for (Task t : tasks) {
                if (t.conversation.equals(req.param("account")) && !"finish".equals(t.status)) current = t;
            }
            Map<String, Object> d = new LinkedHashMap<>();
            if (current != null) d.put("task", taskData(current));
            return AccountApi.data(d);
        });
    }

    /** A task as taskMvc answers it: the doctor who took it up is in information, a json string. */
    static Map<String, Object> taskData(Task t) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("taskNo", t.taskNo);
        d.put("conversation", t.conversation);
        d.put("accountName", t.accountName);
        d.put("accountHead", t.accountHead);
        d.put("taskDescription", t.taskDescription);
        d.put("createTime", t.createTime);
        d.put("status", t.status);
        d.put("expertNo", t.expertNo);
        Map<String, Object> information = new LinkedHashMap<>();
        information.put("expertNo", t.expertNo);
        information.put("acceptAccountName", t.acceptAccountName);
        information.put("acceptAccountHead", t.acceptAccountHead);
        information.put("acceptAccountJob", t.acceptAccountJob);
        information.put("acceptAccountHospital", t.acceptAccountHospital);
        d.put("information", AccountApi.gson.toJson(information));
        return d;
    }
}
