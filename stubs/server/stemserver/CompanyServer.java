// Stand-in for the company's web server, which can't be had here. It loads a plain data file
// (stubs/server/company.data), answers on 127.0.0.1:9090 as ../shared/SERVER.md describes, and
// computes every reply from that data and the request. Sign-ups, approvals and rejections change
// the data it holds in memory; a new start reads the file again.
package stemserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CompanyServer {
    public static final String DATA_FILE = "stubs/server/company.data";
    static final String BASE = "http://stemapi.example:9090/portal/webservice/";

    // Column numbers of the rows, as the data file's comments name them.
    static final int SUP_ID = 1, SUP_NAME = 2, SUP_MAIL = 3, SUP_USER = 4, SUP_PWD = 5, SUP_ROLE = 6,
            SUP_STATE = 7, SUP_DEVICE = 8, SUP_MANAGER = 9;
    static final int EMP_ID = 1, EMP_NAME = 2, EMP_MOBILE = 3, EMP_SUP = 4;
    static final int ORD_ID = 1, ORD_EMP = 2, ORD_DEALER = 3, ORD_QTY = 7, ORD_COST = 8, ORD_STATE = 11;
    static final int LV_ID = 1, LV_EMP = 2, LV_FROM = 4, LV_TO = 5, LV_DAYS = 6, LV_STATE = 7;

    final Map<String, List<String[]>> tables = new HashMap<>();
    /** Each request as "service?query body", in the order they came. */
    public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());
    HttpServer http;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? args[0] : DATA_FILE);
        System.out.println("Company server stand-in on http://127.0.0.1:9090/portal/webservice/");
    }

    public static CompanyServer start(String dataFile) throws IOException {
        CompanyServer server = new CompanyServer();
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                String[] row = line.split("\\|", -1);
                server.rows(row[0]).add(row);
            }
        }
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 9090), 0);
        server.http.createContext("/portal/webservice/", server::handle);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public List<String[]> rows(String kind) {
        return tables.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    public String[] find(String kind, int column, String value) {
        for (String[] row : rows(kind)) {
            if (row[column].equals(value)) return row;
        }
        return null;
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        readParams(exchange.getRequestURI().getRawQuery(), params);
        String posted;
        try (InputStream body = exchange.getRequestBody()) {
            readParams(posted = new String(readAll(body), StandardCharsets.UTF_8), params);
        }
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".jsp", "");
        requests.add(name + "?" + exchange.getRequestURI().getRawQuery() + " " + posted);
        String reply;
        synchronized (this) {
            reply = answer(name, params);
        }
        byte[] bytes = ("\n" + (reply == null ? "unknown service" : reply)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (reply != null && reply.startsWith("<html>") ? "text/html" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return buffer.toByteArray();
    }

    static void readParams(String encoded, Map<String, String> params) throws IOException {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    String answer(String name, Map<String, String> p) {
        String supid = p.getOrDefault("supid", "");
        switch (name) {
            case "Mainlogin_Verification": return companyLogin(p.get("empid"), p.get("pwd"));
            case "google_login": return googleLogin(p);
            case "sup_signupapprove": return signup(p);
            case "suplogin": return supLogin(p.get("supname"), p.get("suppwd"), p.get("imeino"));
            case "status":
            case "statusdropdown": return status(supid, p.get("cdate"), p.get("imei"));
            case "attendance": return attendance(supid, p.get("tdate"));
            case "sales": return sales(supid);
            case "sup_leave_history": return leaves(supid);
            case "suplist": return supervisors(supid);
            case "salesedit": return approveOrders(p);
            case "salesreject": return rejectOrders(list(p.get("orderid")));
            case "sup_leave_approve": return approveLeaves(p);
            case "sup_leave_reject": return rejectLeaves(list(p.get("rowid")));
            case "mgrwebreport":
            case "sales_webview":
            case "sales_webview_Acc": return report(supid);
            default: return null;
        }
    }

    String companyLogin(String name, String pwd) {
        String[] company = find("company", 1, String.valueOf(name));
        if (company == null || !company[2].equals(pwd)) return xml(group("urllist", element("failure", "failure")));
        if (company[4].equals("expired")) return xml(group("urllist", element("failure", "expired")));
        StringBuilder rows = new StringBuilder();
        for (String[] service : rows("service")) {
            rows.append(group("urllist", element("custid", company[3]) + element("webservice", BASE + service[1] + ".jsp")
                    + element("webservice_name", service[1])));
        }
        return xml(rows.toString());
    }

    String googleLogin(Map<String, String> p) {
        String mail = p.getOrDefault("mailid", ""), device = p.getOrDefault("imeino", "");
        String[] sup = find("sup", SUP_MAIL, mail);
        if (sup == null) {
            addPendingSupervisor(p.get("fname") + " " + p.get("lname"), mail, mail, "", device);
            return "registration success..contact admin";
        }
        if (sup[SUP_STATE].equals("pending")) return "already registered ..contact admin";
        if (!sup[SUP_DEVICE].equals(device)) return "alreadyregistered";
        return sup[SUP_ID] + "," + sup[SUP_ROLE] + "," + sup[10] + "," + sup[11] + "," + sup[12];
    }

    String signup(Map<String, String> p) {
        String username = p.getOrDefault("username", ""), device = p.getOrDefault("imeino", "");
        if (find("sup", SUP_USER, username) != null) return "usernamealraedy";
        if (!device.isEmpty() && find("sup", SUP_DEVICE, device) != null) return "imeialready";
        addPendingSupervisor(p.get("fname") + " " + p.get("lname"), username, username, p.getOrDefault("pwd_sup", ""), device);
        return "success";
    }

    void addPendingSupervisor(String name, String mail, String username, String pwd, String device) {
        int next = 1;
        for (String[] sup : rows("sup")) next = Math.max(next, Integer.parseInt(sup[SUP_ID]) + 1);
        rows("sup").add(new String[]{"sup", String.valueOf(next), name, mail, username, pwd, "Supervisor", "pending",
                device, "0", "yes", "yes", "yes"});
    }

    String supLogin(String username, String pwd, String device) {
        String[] sup = find("sup", SUP_USER, String.valueOf(username));
        if (sup == null) return "nodata";
        if (!sup[SUP_PWD].equals(pwd)) return "wronglogins";
        if (sup[SUP_STATE].equals("pending")) return "failure";
        if (!sup[SUP_DEVICE].equals(device)) return "alreadyregistered";
        return sup[SUP_ID] + "," + sup[SUP_ROLE];
    }

    /** The supervisor and every approved supervisor below him, at any depth. */
    Set<String> under(String supid) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(supid);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (String[] sup : rows("sup")) {
                if (sup[SUP_STATE].equals("approved") && ids.contains(sup[SUP_MANAGER])) grew |= ids.add(sup[SUP_ID]);
            }
        }
        return ids;
    }

    List<String[]> employees(String supid) {
        Set<String> sups = under(supid);
        List<String[]> emps = new ArrayList<>();
        for (String[] emp : rows("emp")) if (sups.contains(emp[EMP_SUP])) emps.add(emp);
        return emps;
    }

    /** The employee's row for that date, or his row for any day. */
    String[] day(String empid, String date) {
        String[] anyday = null;
        for (String[] day : rows("day")) {
            if (!day[2].equals(empid)) continue;
            if (day[1].equals(date)) return day;
            if (day[1].equals("*")) anyday = day;
        }
        return anyday;
    }

    /** The device is the supervisor's own or that of a supervisor above him. */
    boolean deviceOf(String supid, String device) {
        for (String[] sup = find("sup", SUP_ID, supid); sup != null; sup = find("sup", SUP_ID, sup[SUP_MANAGER])) {
            if (sup[SUP_DEVICE].equals(device)) return true;
        }
        return false;
    }

    String status(String supid, String date, String imei) {
        if (imei != null && !deviceOf(supid, imei)) return xml(group("nodata", element("response", "imeinotfound")));
        StringBuilder rows = new StringBuilder();
        for (String[] emp : employees(supid)) {
            String[] day = day(emp[EMP_ID], date);
            if (day == null) continue;
            rows.append(group("empdet", element("empname", emp[EMP_NAME]) + element("starttime", day[5])
                    + element("endtime", day[6]) + element("status", day[3]) + element("distance", day[7])
                    + element("empid", emp[EMP_ID]) + element("mobile", emp[EMP_MOBILE]) + element("attendance", day[4])
                    + element("location", day[8]) + element("end_latlng", day[9])
                    + element("officername", find("sup", SUP_ID, emp[EMP_SUP])[SUP_NAME])));
        }
        return xml(rows.toString());
    }

    String attendance(String supid, String date) {
        int total = 0, present = 0, onleave = 0;
        for (String[] emp : employees(supid)) {
            String[] day = day(emp[EMP_ID], date);
            if (day == null) continue;
            total++;
            if (day[3].equals("Present") || day[3].equals("Less than 1 Hr") || day[3].equals("More than 1 Hr")) present++;
            if (day[3].equals("On Leave")) onleave++;
        }
        return xml(group("tracking", element("totalempcount", "" + total) + element("presentcount", "" + present)
                + element("absentcount", "" + (total - present - onleave)) + element("onleave", "" + onleave)));
    }

    List<String[]> orders(String supid, boolean pendingOnly) {
        List<String[]> orders = new ArrayList<>();
        List<String[]> emps = supid.equals("0") ? rows("emp") : employees(supid);
        for (String[] order : rows("order")) {
            if (pendingOnly && !order[ORD_STATE].equals("pending")) continue;
            for (String[] emp : emps) if (emp[EMP_ID].equals(order[ORD_EMP])) orders.add(order);
        }
        return orders;
    }

    String sales(String supid) {
        StringBuilder rows = new StringBuilder();
        for (String[] o : orders(supid, true)) {
            String[] emp = find("emp", EMP_ID, o[ORD_EMP]);
            rows.append(group("order", element("empid", o[ORD_EMP]) + element("dealer", find("dealer", 1, o[ORD_DEALER])[2])
                    + element("cat_name", o[4]) + element("product", o[5]) + element("item", o[6])
                    + element("order_qty", o[ORD_QTY]) + element("emp_name", emp[EMP_NAME]) + element("dealer_id", o[ORD_DEALER])
                    + element("orderid", o[ORD_ID]) + element("order_date", o[9]) + element("supid", emp[EMP_SUP])
                    + element("item_cost", o[ORD_COST]) + element("drowid", o[10])));
        }
        return xml(rows.toString());
    }

    String leaves(String supid) {
        StringBuilder rows = new StringBuilder();
        for (String[] emp : employees(supid)) {
            for (String[] leave : rows("leave")) {
                if (!leave[LV_EMP].equals(emp[EMP_ID]) || !leave[LV_STATE].equals("pending")) continue;
                rows.append(group("leavehistory", element("empname", emp[EMP_NAME]) + element("leave_reason", leave[3])
                        + element("fromdt", leave[LV_FROM]) + element("todt", leave[LV_TO])
                        + element("noofdays", leave[LV_DAYS]) + element("rowid", leave[LV_ID])));
            }
        }
        return xml(rows.toString());
    }

    String supervisors(String supid) {
        StringBuilder rows = new StringBuilder();
        for (String id : under(supid)) {
            if (id.equals(supid)) continue;
            rows.append(group("sup", element("supid", id) + element("supervisor_name", find("sup", SUP_ID, id)[SUP_NAME])));
        }
        return xml(rows.toString());
    }

    String approveOrders(Map<String, String> p) {
        List<String> ids = list(p.get("orderid")), dispatched = list(p.get("disqty"));
        if (ids.isEmpty() || dispatched.size() < ids.size()) return "failure";
        Map<String, Double> amounts = new LinkedHashMap<>();
        try {
            for (int i = 0; i < ids.size(); i++) {
                String[] order = find("order", ORD_ID, ids.get(i));
                if (order == null || !order[ORD_STATE].equals("pending")) return "failure";
                double quantity = Double.parseDouble(dispatched.get(i));
                if (quantity > Double.parseDouble(order[ORD_QTY])) return "dispatchexceeded";
                amounts.merge(order[ORD_DEALER], quantity * Double.parseDouble(order[ORD_COST]), Double::sum);
            }
        } catch (NumberFormatException e) {
            return "failure";
        }
        for (Map.Entry<String, Double> amount : amounts.entrySet()) {
            if (Double.parseDouble(find("dealer", 1, amount.getKey())[3]) < amount.getValue()) return "creditlimitexceeded";
        }
        for (Map.Entry<String, Double> amount : amounts.entrySet()) {
            String[] dealer = find("dealer", 1, amount.getKey());
            dealer[3] = String.valueOf(Double.parseDouble(dealer[3]) - amount.getValue());
        }
        for (int i = 0; i < ids.size(); i++) {
            String[] order = find("order", ORD_ID, ids.get(i));
            order[ORD_QTY] = dispatched.get(i);
            order[ORD_STATE] = "approved";
        }
        return "success";
    }

    String rejectOrders(List<String> ids) {
        for (String id : ids) {
            String[] order = find("order", ORD_ID, id);
            if (order != null && order[ORD_STATE].equals("pending")) order[ORD_STATE] = "rejected";
        }
        return "success";
    }

    String approveLeaves(Map<String, String> p) {
        List<String> ids = list(p.get("rowid")), from = list(p.get("fromdate")), to = list(p.get("todate")), days = list(p.get("noofdays"));
        if (ids.isEmpty() || from.size() < ids.size() || to.size() < ids.size() || days.size() < ids.size()) return "failure";
        for (String id : ids) if (find("leave", LV_ID, id) == null) return "failure";
        try {
            SimpleDateFormat sent = new SimpleDateFormat("yyyy-MM-dd"), kept = new SimpleDateFormat("dd-MM-yyyy");
            for (int i = 0; i < ids.size(); i++) {
                String[] leave = find("leave", LV_ID, ids.get(i));
                leave[LV_FROM] = kept.format(sent.parse(from.get(i)));
                leave[LV_TO] = kept.format(sent.parse(to.get(i)));
                leave[LV_DAYS] = days.get(i);
                leave[LV_STATE] = "approved";
            }
        } catch (java.text.ParseException e) {
            return "failure";
        }
        return "success";
    }

    String rejectLeaves(List<String> ids) {
        if (ids.isEmpty()) return "failure";
        for (String id : ids) if (find("leave", LV_ID, id) == null) return "failure";
        for (String id : ids) find("leave", LV_ID, id)[LV_STATE] = "rejected";
        return "success";
    }

    String report(String supid) {
        StringBuilder html = new StringBuilder("<html><body><table border=\"1\"><tr><th>Order</th><th>Date</th><th>Dealer</th>"
                + "<th>Employee</th><th>Item</th><th>Quantity</th><th>Cost</th><th>State</th></tr>");
        for (String[] o : orders(supid, false)) {
            html.append("<tr>");
            for (String cell : new String[]{o[ORD_ID], o[9], find("dealer", 1, o[ORD_DEALER])[2],
                    find("emp", EMP_ID, o[ORD_EMP])[EMP_NAME], o[6], o[ORD_QTY], o[ORD_COST], o[ORD_STATE]}) {
                html.append("<td>").append(escape(cell)).append("</td>");
            }
            html.append("</tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    /** A "~"-terminated list such as "12~15~". */
    static List<String> list(String joined) {
        List<String> items = new ArrayList<>();
        if (joined == null) return items;
        for (String item : joined.split("~")) if (!item.trim().isEmpty()) items.add(item.trim());
        return items;
    }

    static String xml(String rows) {
        return group("data", rows);
    }

    static String element(String tag, String value) {
        return group(tag, escape(value));
    }

    static String group(String tag, String elements) {
        return "<" + tag + ">" + elements + "</" + tag + ">";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
