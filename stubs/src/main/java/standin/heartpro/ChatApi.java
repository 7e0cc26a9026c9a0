// Stand-in for the file store the chat uploads its media to (filestoreageMvc on 203.0.113.10: addFile takes a
// multipart "file" and answers its id, file answers a download address for an id, the address serves the bytes),
// and for the count of an account's tasks in a status the chat shows as a badge (taskMvc/task/queryTaskCount, over
// TaskApi's tasks as queryTasks lists them).
package standin.heartpro;

import standin.server.StandInServer.Response;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ChatApi {

    /** The uploaded files by id. */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    static void register(HeartproServer s) {
        s.on("filestoreageMvc/filestoreage/addFile", req -> {
            byte[] data = req.files.get("file");
            if (data == null) return Response.json("{\"error\":\"no file\",\"data\":null}");
            String id = UUID.randomUUID().toString().replace("-", "");
            files.put(id, data);
            return Response.json("{\"error\":null,\"data\":\"" + id + "\"}");
        });
        s.on("filestoreageMvc/filestoreage/file", req -> {
            String id = req.param("fileId");
            if (id == null || !files.containsKey(id)) return Response.json("{\"error\":\"no such file\",\"data\":null}");
            return Response.json("{\"error\":null,\"data\":\"http://203.0.113.10/filestoreageMvc/filestoreage/download/" + id + "\"}");
        });
        s.on("taskMvc/task/queryTaskCount", req -> {
            int n = 0;
            for (TaskApi.Task t : TaskApi.tasks) {
                if (t.conversation.equals(req.param("acceptAccount")) && t.status.equals(req.param("status"))) n++;
            }
            return Response.json("{\"error\":null,\"data\":" + n + "}");
        });
        s.onPrefix("filestoreageMvc/filestoreage/download", req -> {
            byte[] data = files.get(req.path.substring(req.path.lastIndexOf('/') + 1));
            return data == null ? new Response(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8))
                    : new Response(200, "application/octet-stream", data);
        });
    }
}
