// heartpro's reminder service (remindMvc on 203.0.113.17/.20:8083): each account's reminders, the days they fall
// on (once, or every day from the start to the end when they repeat) and the days each was checked in; the
// older plan page's event marks come from EventApi's diary events.
package standin.heartpro;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class RemindApi {

    public static class Remind {
        public String remindNo, account, title, startTime, endTime, repeat, linkType, link;
        /** Days (yyyy-MM-dd) it was checked in. */
        public final Set<String> completed = ConcurrentHashMap.newKeySet();

        public Remind(String account, String title, String startTime, String endTime, String repeat) {
            this.remindNo = "R" + next.getAndIncrement();
            this.account = account;
            this.title = title;
            this.startTime = startTime;
            this.endTime = endTime;
            this.repeat = repeat;
        }

        boolean fallsOn(LocalDate day) {
            LocalDate start = LocalDate.parse(startTime.substring(0, 10));
            if (repeat == null || repeat.isEmpty()) return day.equals(start);
            return !day.isBefore(start) && (endTime == null || !day.isAfter(LocalDate.parse(endTime.substring(0, 10))));
        }
    }

    static final AtomicInteger next = new AtomicInteger(1);
    public static final List<Remind> reminds = new CopyOnWriteArrayList<>();

    static List<Object> ofDate(String account, LocalDate day) {
        List<Object> out = new ArrayList<>();
        for (Remind r : reminds) {
            if (!r.account.equals(account) || !r.fallsOn(day)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("remindNo", r.remindNo);
            m.put("title", r.title);
            m.put("startTime", day + r.startTime.substring(10));
            m.put("endTime", r.endTime);
            m.put("repeat", r.repeat);
            m.put("linkType", r.linkType);
            m.put("link", r.link);
            m.put("completeStatus", r.completed.contains(day.toString()));
            out.add(m);
        }
        return out;
    }

    public static void register(HeartproServer s) {
        s.on("remindMvc/remind/remindsOfDate", r -> WalletApi.data(ofDate(r.param("account"), LocalDate.parse(r.param("date")))));
        // every day of the date's month, and whether a reminder falls on it
        s.on("remindMvc/remind/queryRemindsExist", r -> {
            LocalDate first = LocalDate.parse(r.param("date")).withDayOfMonth(1);
            List<Object> days = new ArrayList<>();
            for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("date", d.toString());
                m.put("exist", !ofDate(r.param("account"), d).isEmpty());
                days.add(m);
            }
            return WalletApi.data(days);
        });
        // the older plan page's marks: the days of the date's month with diary events (EventApi)
        s.on("ecgMonitorMvc/ecgMonitor/queryEventsExist", r -> {
            LocalDate first = LocalDate.parse(r.param("date")).withDayOfMonth(1);
            List<Object> days = new ArrayList<>();
            for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
                boolean exist = false;
                synchronized (EventApi.events) {
                    for (com.google.gson.JsonObject e : EventApi.events) {
                        exist |= String.valueOf(r.param("account")).equals(e.get("account").getAsString())
                                && e.get("createTime").getAsString().startsWith(d.toString());
                    }
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("date", d.toString());
                m.put("exist", exist);
                days.add(m);
            }
            return WalletApi.data(days);
        });
        s.on("remindMvc/remind/addComplete", r -> {
            for (Remind m : reminds) {
                if (m.remindNo.equals(r.param("remindNo"))) {
                    m.completed.add(r.param("date"));
                    return WalletApi.data(true);
                }
            }
            return WalletApi.error("没有这个提醒");
        });
        s.on("remindMvc/remind/addRemind", r -> {
            Remind m = new Remind(r.param("account"), r.param("title"), r.param("remindTime"), null, null);
            m.linkType = r.param("knowledgeType");
            reminds.add(m);
            return WalletApi.data(m.remindNo);
        });
    }
}
