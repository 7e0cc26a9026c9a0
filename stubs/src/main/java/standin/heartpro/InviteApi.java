// Stand-in for heartpro's invitations on the rewards service (:8085): who invited whom, and what each invitation
// earned. queryInvitations pages an account's invitees (what the account earned from each directly, and through
// each one's own invitees); basicInfoOfAccount adds the account's totals from here (counts of first- and
// second-level invitees, earned, taken out, left).
package standin.heartpro;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class InviteApi {

    public static class Invitation {
        public String inviter, invitee;
        /** what the inviter earned from the invitee (fen, xin), and what the inviter's inviter earned from them */
        public int bonus, xin, secondBonus, secondXin;
        /** the parts of those already taken out */
        public int receivedBonus, receivedXin, receivedSecondBonus, receivedSecondXin;
    }

    public static final List<Invitation> invitations = new CopyOnWriteArrayList<>();

    public static void register(HeartproServer s) {
        s.on("queryInvitations", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Invitation i : invitedBy(r.param("account"))) {
                Map<String, Object> d = new LinkedHashMap<>();
                AccountApi.Account a = AccountApi.accounts.get(i.invitee);
                d.put("account", i.invitee);
                d.put("headImage", a == null ? "" : a.headImage);
                d.put("accountAuthentication", a != null && a.authentication);
                d.put("firstBonus", i.bonus);
                d.put("firstXin", i.xin);
                int secondBonus = 0, secondXin = 0;
                for (Invitation j : invitedBy(i.invitee)) {
                    secondBonus += j.secondBonus;
                    secondXin += j.secondXin;
                }
                d.put("secondBonus", secondBonus);
                d.put("secondXin", secondXin);
                out.add(d);
            }
            int index = r.param("index") == null ? 0 : Integer.parseInt(r.param("index"));
            int size = r.param("size") == null ? out.size() : Integer.parseInt(r.param("size"));
            return MonitorApi.data(out.subList(Math.min(index, out.size()), Math.min(index + size, out.size())));
        });
    }

    static List<Invitation> invitedBy(String account) {
        List<Invitation> out = new ArrayList<>();
        for (Invitation i : invitations) if (i.inviter.equals(account)) out.add(i);
        return out;
    }

    /** The account's invitation totals, under basicInfoOfAccount's names. */
    static Map<String, Object> totals(String account) {
        int[] first = new int[5], second = new int[5];
        for (Invitation i : invitedBy(account)) {
            add(first, i.bonus, i.receivedBonus, i.xin, i.receivedXin);
            for (Invitation j : invitedBy(i.invitee)) add(second, j.secondBonus, j.receivedSecondBonus, j.secondXin, j.receivedSecondXin);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        put(d, "first", first);
        put(d, "second", second);
        return d;
    }

    static void add(int[] t, int bonus, int receivedBonus, int xin, int receivedXin) {
        t[0]++;
        t[1] += bonus;
        t[2] += receivedBonus;
        t[3] += xin;
        t[4] += receivedXin;
    }

    static void put(Map<String, Object> d, String level, int[] t) {
        d.put(level + "InviterCount", t[0]);
        d.put(level + "InviterTotalBonus", t[1]);
        d.put(level + "InviterReceiveBonus", t[2]);
        d.put(level + "InviterBonus", t[1] - t[2]);
        d.put(level + "InviterTotalXin", t[3]);
        d.put(level + "InviterReceiveXin", t[4]);
        d.put(level + "InviterXin", t[3] - t[4]);
    }
}
