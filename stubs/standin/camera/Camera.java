// Stand-in for the Wi-Fi action camera itself (the device is not here): the camera's state and
// what it does with each command. CameraServer puts it on HTTP; Link (the SDK stand-in) talks to
// it. Every answer follows from this state and the commands received.
package standin.camera;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelveren.open.link.LinkCode.BatteryState;
import com.pelveren.open.link.LinkCode.FileCopyState;
import com.pelveren.open.link.LinkCode.NotifyCode;
import com.pelveren.open.link.LinkCode.StateCode;
import com.pelveren.open.link.LinkCode.StorageState;
import com.pelveren.open.link.LinkCode.WorkMode;
import com.pelveren.open.link.LinkFile;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The camera: settings menus, two storages (0 = eMMC, 1 = TF card) with their files, recording,
 * work mode, battery, Wi-Fi name and password, versions, an on-camera copy job and a queue of the
 * events it reports. Each command returns a {@link Reply} holding a LinkCode.StateCode and data.
 * Methods named after buttons and the card slot ({@link #pressRecord}, {@link #removeCard}...) are
 * what happens on the device itself; those report events.
 */
public class Camera {

    /** A camera answer: a LinkCode.StateCode (0 = done) and its data. */
    public static final class Reply {
        public final int state;
        public final Object data;

        Reply(int state, Object data) {
            this.state = state;
            this.data = data;
        }
    }

    static final class Menu {
        int cmd;
        String name;
        int group;
        int active;
        boolean enabled = true;
        String rule;
        String derived;
        List<String[]> options = new ArrayList<>(); // {name, extra}
    }

    static final class Storage {
        int id;
        String name;
        long total;
        long systemUsed;
        boolean inserted;
        final List<CamFile> files = new ArrayList<>();
    }

    static final class CamFile {
        String name;
        int dir;
        long timestamp;
        int seconds;
        byte[] data;
        byte[] thumb;
        byte[] live;

        long size() {
            return data.length + (live == null ? 0 : live.length);
        }
    }

    private static final class CopyJob {
        CamFile file;
        int target;
        long start;
        long duration;
        boolean done;
    }

    private static final int MAX_EVENTS = 200;

    private final JsonObject table;
    private final List<Menu> menus = new ArrayList<>();
    private final Storage[] storages = new Storage[2];
    private final List<Integer> workModes = new ArrayList<>();
    private final List<Integer> dirs = new ArrayList<>();
    private final Map<Integer, String> versions = new HashMap<>();
    private final Map<String, Integer> uploads = new HashMap<>();
    private final ArrayDeque<JsonObject> events = new ArrayDeque<>();
    private final List<String> pirPeriods = new ArrayList<>();
    private int capabilities;
    private String ssid;
    private String password;
    private int workMode;
    private int selectedStorage;
    private int pirInterval;
    private int battery;
    private boolean charging;
    private boolean recording;
    private long recordStart;
    private int recordStorage;
    private long clockOffset;
    private long eventSeq;
    private int fileCounter;
    private int sessions;
    private CopyJob copyJob;
    private boolean poweredOff;

    /** A camera in the state the table describes (see camera.json). */
    public Camera(JsonObject table) {
        this.table = table;
        for (JsonElement e : table.getAsJsonArray("capabilities")) {
            capabilities |= 1 << e.getAsInt();
        }
        for (Map.Entry<String, JsonElement> e : table.getAsJsonObject("versions").entrySet()) {
            versions.put(Integer.parseInt(e.getKey()), e.getValue().getAsString());
        }
        for (JsonElement e : table.getAsJsonArray("workModes")) {
            workModes.add(e.getAsInt());
        }
        for (JsonElement e : table.getAsJsonArray("dirs")) {
            dirs.add(e.getAsInt());
        }
        battery = table.get("battery").getAsInt();
        charging = table.get("charging").getAsBoolean();
        for (JsonElement e : table.getAsJsonArray("storages")) {
            JsonObject o = e.getAsJsonObject();
            Storage s = new Storage();
            s.id = o.get("id").getAsInt();
            s.name = o.get("name").getAsString();
            s.total = o.get("total").getAsLong();
            s.systemUsed = o.get("systemUsed").getAsLong();
            s.inserted = o.get("inserted").getAsBoolean();
            storages[s.id] = s;
        }
        applySettings();
        long now = now();
        int age = 0;
        for (JsonElement e : table.getAsJsonArray("files")) {
            JsonObject o = e.getAsJsonObject();
            int seconds = o.has("seconds") ? o.get("seconds").getAsInt() : 0;
            boolean live = o.has("live") && o.get("live").getAsBoolean();
            for (int i = 0; i < o.get("count").getAsInt(); i++) {
                age++;
                addFile(storages[o.get("storage").getAsInt()], o.get("dir").getAsInt(), seconds, live,
                        now - age * 3_600_000L);
            }
        }
    }

    /** Settings a factory reset brings back: menus, Wi-Fi, work mode, storage choice, PIR. */
    private void applySettings() {
        ssid = table.get("ssid").getAsString();
        password = table.get("password").getAsString();
        workMode = table.get("workMode").getAsInt();
        selectedStorage = table.get("selectedStorage").getAsInt();
        pirInterval = table.get("pirInterval").getAsInt();
        pirPeriods.clear();
        for (JsonElement e : table.getAsJsonArray("pirPeriods")) {
            pirPeriods.add(e.getAsString());
        }
        menus.clear();
        for (JsonElement e : table.getAsJsonArray("menus")) {
            JsonObject o = e.getAsJsonObject();
            Menu m = new Menu();
            m.cmd = o.get("cmd").getAsInt();
            m.name = o.has("name") ? o.get("name").getAsString() : "CMD_" + m.cmd;
            m.group = o.get("group").getAsInt();
            m.active = o.has("active") ? o.get("active").getAsInt() : 0;
            m.enabled = !o.has("enabled") || o.get("enabled").getAsBoolean();
            m.rule = o.has("rule") ? o.get("rule").getAsString() : null;
            m.derived = o.has("derived") ? o.get("derived").getAsString() : null;
            if (o.has("options")) {
                for (JsonElement oe : o.getAsJsonArray("options")) {
                    JsonObject opt = oe.getAsJsonObject();
                    m.options.add(new String[]{opt.get("name").getAsString(),
                            opt.has("extra") ? opt.get("extra").getAsString() : null});
                }
            }
            menus.add(m);
        }
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    // ---- session ----

    public synchronized Reply connect() {
        sessions++;
        JsonObject info = new JsonObject();
        info.addProperty("capabilities", capabilities);
        info.addProperty("ssid", ssid);
        info.addProperty("eventSeq", eventSeq);
        return ok(info);
    }

    public synchronized Reply disconnect() {
        sessions = Math.max(0, sessions - 1);
        return ok(null);
    }

    public synchronized Reply heartbeat() {
        return ok(sessions);
    }

    public synchronized boolean isPoweredOff() {
        return poweredOff;
    }

    // ---- menus ----

    /** The settings as the camera reports them; derived entries show the current values. */
    public synchronized Reply menus() {
        JsonArray list = new JsonArray();
        for (Menu m : menus) {
            JsonObject o = new JsonObject();
            o.addProperty("cmd", m.cmd);
            o.addProperty("name", m.name);
            o.addProperty("group", m.group);
            o.addProperty("enabled", m.enabled);
            if (m.rule != null) {
                o.addProperty("rule", m.rule);
            }
            List<String[]> options = m.derived == null ? m.options : derivedOptions(m.derived);
            JsonArray opts = new JsonArray();
            for (String[] opt : options) {
                JsonObject jo = new JsonObject();
                jo.addProperty("name", opt[0]);
                jo.addProperty("display", opt[0]);
                if (opt[1] != null) {
                    jo.addProperty("extra", opt[1]);
                }
                opts.add(jo);
            }
            o.add("options", opts);
            o.addProperty("active", options.isEmpty() ? -1 : Math.min(m.active, options.size() - 1));
            list.add(o);
        }
        return ok(list);
    }

    private List<String[]> derivedOptions(String derived) {
        List<String[]> list = new ArrayList<>();
        switch (derived) {
            case "ssid":
                list.add(new String[]{ssid, null});
                break;
            case "password":
                list.add(new String[]{password, null});
                break;
            case "version":
                list.add(new String[]{versions.get(1), null});
                break;
            case "pirInterval":
                list.add(new String[]{String.format(Locale.US, "%02d:%02d", pirInterval / 60, pirInterval % 60), null});
                break;
            case "pirPeriod":
                list.add(new String[]{pirPeriods.get(0), null});
                break;
            case "space0":
            case "space1": {
                Storage s = storages[derived.charAt(5) - '0'];
                list.add(new String[]{s.inserted ? sizeText(free(s)) + "/" + sizeText(s.total) : "--", null});
                break;
            }
            default: // actions (format, reset) have no choices
                break;
        }
        return list;
    }

    private static String sizeText(long bytes) {
        return String.format(Locale.US, "%.2fG", bytes / 1024f / 1024f / 1024f);
    }

    /** Makes the option named {@code value} the active one of setting {@code cmd}. */
    public synchronized Reply setMenu(int cmd, String value) {
        Menu m = findMenu(cmd);
        if (m == null) {
            return fail(StateCode.LINK_STATE_UNKNOWN_PROTOCOL);
        }
        if (!m.enabled || m.derived != null) {
            return fail(StateCode.LINK_STATE_ILLEGAL_STATE);
        }
        for (int i = 0; i < m.options.size(); i++) {
            if (m.options.get(i)[0].equals(value)) {
                m.active = i;
                return ok(null);
            }
        }
        return fail(StateCode.LINK_STATE_PARAM_ERROR);
    }

    private Menu findMenu(int cmd) {
        for (Menu m : menus) {
            if (m.cmd == cmd) {
                return m;
            }
        }
        return null;
    }

    private String activeOption(int cmd) {
        Menu m = findMenu(cmd);
        return m == null || m.options.isEmpty() ? null : m.options.get(m.active)[0];
    }

    public synchronized Reply setPirInterval(int seconds) {
        if (seconds < 1 || seconds > 3599) {
            return fail(StateCode.LINK_STATE_PARAM_ERROR);
        }
        pirInterval = seconds;
        return ok(null);
    }

    /** Sets the monitoring period {@code index} to start-end, both "HH:mm". */
    public synchronized Reply setPirPeriod(int index, String start, String end) {
        if (index < 0 || index > pirPeriods.size() || !isHourMinute(start) || !isHourMinute(end)) {
            return fail(StateCode.LINK_STATE_PARAM_ERROR);
        }
        String period = start + "-" + end;
        if (index == pirPeriods.size()) {
            pirPeriods.add(period);
        } else {
            pirPeriods.set(index, period);
        }
        return ok(null);
    }

    private static boolean isHourMinute(String s) {
        if (s == null || !s.matches("\\d{2}:\\d{2}")) {
            return false;
        }
        return Integer.parseInt(s.substring(0, 2)) < 24 && Integer.parseInt(s.substring(3)) < 60;
    }

    // ---- files ----

    /**
     * Files of one folder of the selected storage, newest first, from index {@code start}.
     *
     * @param base the address the camera was reached at, for the file links
     */
    public synchronized Reply fileList(int dir, int start, int count, String base) {
        tickCopy();
        Storage s = storages[selectedStorage];
        if (!s.inserted) {
            return fail(StateCode.LINK_STATE_STORAGE_NONE);
        }
        if (start < 0 || count < 0) {
            return fail(StateCode.LINK_STATE_PARAM_ERROR);
        }
        List<CamFile> inDir = new ArrayList<>();
        for (CamFile f : s.files) {
            if (f.dir == dir) {
                inDir.add(f);
            }
        }
        inDir.sort((a, b) -> Long.compare(b.timestamp, a.timestamp));
        List<LinkFile> page = new ArrayList<>();
        for (int i = start; i < inDir.size() && i < (long) start + count; i++) {
            page.add(toLinkFile(s, inDir.get(i), base));
        }
        return ok(page);
    }

    private static LinkFile toLinkFile(Storage s, CamFile f, String base) {
        LinkFile lf = new LinkFile();
        String media = base + "/media/" + s.id + "/" + f.name;
        lf.setName(f.name);
        lf.setSize(f.data.length);
        lf.setTimestamp(f.timestamp);
        lf.setThumbUrl(base + "/thumb/" + s.id + "/" + f.name);
        lf.setShowUrl(media);
        lf.setDownloadUrl(media);
        if (f.seconds > 0) {
            lf.setExtra(String.valueOf(f.seconds));
        }
        if (f.live != null) {
            lf.setLivePhoto(true);
            lf.setLiveVideoUrl(media + "/live");
            lf.setLiveVideoLength(f.live.length);
        }
        return lf;
    }

    public synchronized Reply dirs() {
        return ok(new ArrayList<>(dirs));
    }

    /** The camera has no GPS receiver, so no file carries a position. */
    public synchronized Reply gps(String name) {
        return findFile(name) == null ? fail(StateCode.LINK_STATE_FILE_NOT_EXIST) : fail(StateCode.LINK_STATE_FILE_NO_EXIF);
    }

    public synchronized Reply delete(String name) {
        tickCopy();
        for (Storage s : storages) {
            CamFile f = find(s, fileName(name));
            if (f != null) {
                if (copyJob != null && !copyJob.done && copyJob.file == f) {
                    return fail(StateCode.LINK_STATE_FILE_DELETE_FAIL);
                }
                s.files.remove(f);
                return ok(null);
            }
        }
        return fail(StateCode.LINK_STATE_FILE_NOT_EXIST);
    }

    /** Starts copying a file to the other storage; it takes a couple of seconds. */
    public synchronized Reply copy(String name) {
        tickCopy();
        if (copyJob != null && !copyJob.done) {
            return fail(StateCode.LINK_STATE_ILLEGAL_STATE);
        }
        for (Storage s : storages) {
            CamFile f = find(s, fileName(name));
            if (f != null) {
                Storage target = storages[1 - s.id];
                if (!target.inserted) {
                    return fail(StateCode.LINK_STATE_STORAGE_NONE);
                }
                if (free(target) < f.size()) {
                    return fail(StateCode.LINK_STATE_STORAGE_FULL);
                }
                CopyJob job = new CopyJob();
                job.file = f;
                job.target = target.id;
                job.start = System.currentTimeMillis();
                job.duration = 2000 + f.size() / 2048;
                copyJob = job;
                return ok(null);
            }
        }
        return fail(StateCode.LINK_STATE_FILE_NOT_EXIST);
    }

    public synchronized Reply copyProgress() {
        tickCopy();
        if (copyJob == null) {
            return ok(0);
        }
        if (copyJob.done) {
            return ok(100);
        }
        return ok((int) ((System.currentTimeMillis() - copyJob.start) * 100 / copyJob.duration));
    }

    public synchronized Reply copyState() {
        tickCopy();
        return ok(copyJob != null && !copyJob.done ? FileCopyState.LINK_FILE_COPY_EXECUTING : FileCopyState.LINK_FILE_COPY_NONE);
    }

    /** Finishes the copy job once its time is up: the copy appears on the target storage. */
    private void tickCopy() {
        CopyJob job = copyJob;
        if (job == null || job.done || System.currentTimeMillis() < job.start + job.duration) {
            return;
        }
        job.done = true;
        Storage target = storages[job.target];
        if (target.inserted) {
            CamFile old = find(target, job.file.name);
            if (old != null) {
                target.files.remove(old);
            }
            target.files.add(job.file);
        }
    }

    private static String fileName(String nameOrUrl) {
        String s = nameOrUrl == null ? "" : nameOrUrl;
        int q = s.indexOf('?');
        if (q >= 0) {
            s = s.substring(0, q);
        }
        return s.substring(s.lastIndexOf('/') + 1);
    }

    private CamFile findFile(String name) {
        for (Storage s : storages) {
            CamFile f = find(s, fileName(name));
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private static CamFile find(Storage s, String name) {
        if (!s.inserted) {
            return null;
        }
        for (CamFile f : s.files) {
            if (f.name.equals(name)) {
                return f;
            }
        }
        return null;
    }

    /** Bytes of a stored file, its live clip ({@code live}) or its thumbnail; null if absent. */
    public synchronized byte[] content(int storage, String name, boolean live, boolean thumb) {
        tickCopy();
        if (storage < 0 || storage > 1) {
            return null;
        }
        CamFile f = find(storages[storage], name);
        if (f == null) {
            return null;
        }
        return thumb ? f.thumb : live ? f.live : f.data;
    }

    // ---- storage ----

    private static long free(Storage s) {
        long used = s.systemUsed;
        for (CamFile f : s.files) {
            used += f.size();
        }
        return Math.max(0, s.total - used);
    }

    public synchronized Reply space(int id) {
        tickCopy();
        Reply refused = checkStorage(id);
        if (refused != null) {
            return refused;
        }
        Storage s = storages[id];
        Map<String, Long> space = new LinkedHashMap<>();
        space.put("free", free(s));
        space.put("total", s.total);
        return ok(space);
    }

    public synchronized Reply select(int id) {
        Reply refused = checkStorage(id);
        if (refused != null) {
            return refused;
        }
        if (recording) {
            return fail(StateCode.LINK_STATE_ILLEGAL_STATE);
        }
        selectedStorage = id;
        return ok(null);
    }

    /** The refusal for a storage id that is out of range or has no card; null when it can be used. */
    private Reply checkStorage(int id) {
        if (id < 0 || id > 1) {
            return fail(StateCode.LINK_STATE_PARAM_ERROR);
        }
        return storages[id].inserted ? null : fail(StateCode.LINK_STATE_STORAGE_NONE);
    }

    /** Empties a storage. */
    public synchronized Reply format(int id) {
        tickCopy();
        Reply refused = checkStorage(id);
        if (refused != null) {
            return refused;
        }
        Storage s = storages[id];
        if (recording && recordStorage == id) {
            return fail(StateCode.LINK_STATE_ILLEGAL_STATE);
        }
        if (copyJob != null && !copyJob.done) {
            copyJob.done = true; // the copy is lost with the formatted storage
        }
        s.files.clear();
        return ok(null);
    }

    /** LinkCode.StorageState of the TF card. */
    public synchronized Reply externalState() {
        Storage s = storages[1];
        if (!s.inserted) {
            return ok(StorageState.LINK_CARD_REMOVED);
        }
        return ok(free(s) == 0 ? StorageState.LINK_CARD_FULL : StorageState.LINK_CARD_OK);
    }

    // ---- live view, recording, capture, mode ----

    public synchronized Reply streams(String base) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int mode : workModes) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("mode", mode);
            m.put("url", base + "/live/" + mode);
            list.add(m);
        }
        return ok(list);
    }

    public synchronized Reply recordState() {
        return ok(recording ? 1 : 0);
    }

    public synchronized Reply recordTime() {
        return ok(recording ? (int) ((System.currentTimeMillis() - recordStart) / 1000) : 0);
    }

    /** 1 starts recording to the selected storage; 0 stops it and saves the clip. */
    public synchronized Reply setRecord(int state) {
        if (state != 0 && state != 1) {
            return fail(StateCode.LINK_STATE_PARAM_ERROR);
        }
        if (state == 1) {
            if (recording) {
                return ok(null);
            }
            if (!isVideoMode(workMode)) {
                return fail(StateCode.LINK_STATE_ILLEGAL_STATE);
            }
            Storage s = storages[selectedStorage];
            if (!s.inserted) {
                return fail(StateCode.LINK_STATE_STORAGE_NONE);
            }
            if (free(s) == 0) {
                return fail(StateCode.LINK_STATE_STORAGE_FULL);
            }
            recording = true;
            recordStart = System.currentTimeMillis();
            recordStorage = selectedStorage;
            return ok(null);
        }
        if (!recording) {
            return ok(null);
        }
        recording = false;
        int seconds = (int) Math.max(1, (System.currentTimeMillis() - recordStart) / 1000);
        return store(storages[recordStorage], 1, seconds, false);
    }

    /** Takes a photo in photo mode; with live photo on, a short clip goes with it. */
    public synchronized Reply takePhoto() {
        if (!isPhotoMode(workMode) || recording) {
            return fail(StateCode.LINK_STATE_ILLEGAL_STATE);
        }
        return store(storages[selectedStorage], 0, 0, "ON".equals(activeOption(2007)));
    }

    /** A photo taken while recording. */
    public synchronized Reply snapshot() {
        if (!recording) {
            return fail(StateCode.LINK_STATE_ILLEGAL_STATE);
        }
        return store(storages[recordStorage], 0, 0, false);
    }

    /** Saves a new file; a storage without room refuses it and reports the card full. */
    private Reply store(Storage s, int dir, int seconds, boolean live) {
        if (!s.inserted) {
            return fail(StateCode.LINK_STATE_STORAGE_NONE);
        }
        CamFile f = addFile(s, dir, seconds, live, now());
        if (sumSizes(s) + s.systemUsed > s.total) {
            s.files.remove(f);
            report(NotifyCode.LINK_NOTIFY_CARD_FULL, String.valueOf(s.id));
            return fail(StateCode.LINK_STATE_STORAGE_FULL);
        }
        return ok(null);
    }

    private static long sumSizes(Storage s) {
        long sum = 0;
        for (CamFile f : s.files) {
            sum += f.size();
        }
        return sum;
    }

    private CamFile addFile(Storage s, int dir, int seconds, boolean live, long timestamp) {
        fileCounter++;
        CamFile f = new CamFile();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(timestamp));
        f.name = String.format(Locale.US, "%s_%04d.%s", stamp, fileCounter, dir == 1 ? "MP4" : "JPG");
        f.dir = dir;
        f.timestamp = timestamp;
        f.seconds = seconds;
        int[] size = videoSize();
        f.data = dir == 1 ? CameraMedia.clip(fileCounter, seconds, size[0], size[1])
                : CameraMedia.photo(fileCounter, 640, 480);
        f.thumb = CameraMedia.photo(fileCounter, 160, 120);
        f.live = live ? CameraMedia.clip(fileCounter, 3, size[0], size[1]) : null;
        s.files.add(f);
        return f;
    }

    /** {width, height} of the video resolution menu's (1002) choice: "4K30", "2.7K60", "1080P60"... */
    private int[] videoSize() {
        String option = activeOption(1002);
        if (option == null) {
            return new int[]{1920, 1080};
        } else if (option.startsWith("4K")) {
            return new int[]{3840, 2160};
        } else if (option.startsWith("2.7K")) {
            return new int[]{2704, 1520};
        }
        int height = Integer.parseInt(option.substring(0, option.indexOf('P')));
        return new int[]{height * 16 / 9, height};
    }

    /** The SDK's video family (0x1xx), or the app's time-lapse video id (1016). */
    private static boolean isVideoMode(int mode) {
        return (mode & 0xF00) == 0x100 || mode == 1016;
    }

    /** The SDK's photo family (0x2xx), or the app's timed photo id (2001). */
    private static boolean isPhotoMode(int mode) {
        return (mode & 0xF00) == 0x200 || mode == 2001;
    }

    public synchronized Reply workMode() {
        return ok(workMode);
    }

    /** Any mode the camera has, or playback (LINK_WORKMODE_PLAYBACK, 0) for browsing its files. */
    public synchronized Reply setWorkMode(int mode) {
        if (mode != WorkMode.LINK_WORKMODE_PLAYBACK && !workModes.contains(mode)) {
            return fail(StateCode.LINK_STATE_PARAM_ERROR);
        }
        if (recording && mode != workMode) {
            return fail(StateCode.LINK_STATE_ILLEGAL_STATE);
        }
        workMode = mode;
        return ok(null);
    }

    /** A frame of the live view in the given mode (JPEG); null for a mode the camera lacks. */
    public synchronized byte[] liveFrame(int mode) {
        if (!workModes.contains(mode)) {
            return null;
        }
        return CameraMedia.photo((int) (System.currentTimeMillis() / 1000) + mode, 320, 180);
    }

    // ---- system ----

    public synchronized Reply battery() {
        return ok(batteryState());
    }

    private int batteryState() {
        if (charging) {
            return BatteryState.LINK_BATTERY_CHARGE;
        }
        if (battery >= 90) {
            return BatteryState.LINK_BATTERY_FULL;
        }
        if (battery >= 60) {
            return BatteryState.LINK_BATTERY_HIGH;
        }
        if (battery >= 30) {
            return BatteryState.LINK_BATTERY_MED;
        }
        if (battery >= 10) {
            return BatteryState.LINK_BATTERY_LOW;
        }
        return battery >= 3 ? BatteryState.LINK_BATTERY_EXHAUSTED : BatteryState.LINK_BATTERY_EMPTY;
    }

    public synchronized Reply version(int type) {
        String v = versions.get(type);
        return v == null ? fail(StateCode.LINK_STATE_UNKNOWN_PROTOCOL) : ok(v);
    }

    /** Sets the camera clock to the phone's time (new files are stamped with it). */
    public synchronized Reply timeSync(long phoneTime) {
        clockOffset = phoneTime - System.currentTimeMillis();
        return ok(null);
    }

    /** Factory reset: settings go back to the table; files stay. */
    public synchronized Reply reset() {
        if (recording) {
            setRecord(0);
        }
        applySettings();
        return ok(null);
    }

    public synchronized Reply upload(int type, String name, byte[] image) {
        if (image.length == 0 || name == null || name.isEmpty()) {
            return fail(StateCode.LINK_STATE_PARAM_ERROR);
        }
        uploads.put(type + "/" + name, image.length);
        return ok(null);
    }

    /** Applies an image uploaded before under that name. */
    public synchronized Reply update(int type, String name) {
        if (uploads.remove(type + "/" + name) == null) {
            return fail(StateCode.LINK_STATE_FILE_NOT_EXIST);
        }
        return ok(null);
    }

    // ---- Wi-Fi ----

    public synchronized Reply ssid() {
        return ok(ssid);
    }

    public synchronized Reply password() {
        return ok(password);
    }

    public synchronized Reply setSsid(String value) {
        if (value == null || value.isEmpty() || value.getBytes(java.nio.charset.StandardCharsets.UTF_8).length > 32) {
            return fail(StateCode.LINK_STATE_PARAM_ERROR);
        }
        ssid = value;
        return ok(null);
    }

    /** WPA2 needs 8 to 63 characters. */
    public synchronized Reply setPassword(String value) {
        if (value == null || value.length() < 8 || value.length() > 63) {
            return fail(StateCode.LINK_STATE_PARAM_ERROR);
        }
        password = value;
        return ok(null);
    }

    // ---- events ----

    private void report(int code, String data) {
        JsonObject e = new JsonObject();
        e.addProperty("seq", ++eventSeq);
        e.addProperty("code", code);
        e.addProperty("data", data);
        events.addLast(e);
        while (events.size() > MAX_EVENTS) {
            events.removeFirst();
        }
        notifyAll();
    }

    /** Events after sequence number {@code after}, waiting up to {@code waitMs} for one. */
    public synchronized Reply events(long after, long waitMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + waitMs;
        while (eventSeq <= after && System.currentTimeMillis() < deadline && !poweredOff) {
            wait(Math.max(1, deadline - System.currentTimeMillis()));
        }
        JsonArray list = new JsonArray();
        for (JsonObject e : events) {
            if (e.get("seq").getAsLong() > after) {
                list.add(e);
            }
        }
        return ok(list);
    }

    // ---- on the device itself ----

    /** The record button: starts or stops recording and reports it. */
    public synchronized Reply pressRecord() {
        boolean wasRecording = recording;
        Reply r = setRecord(wasRecording ? 0 : 1);
        if (r.state == 0) {
            report(wasRecording ? NotifyCode.LINK_NOTIFY_REC_STOPPED : NotifyCode.LINK_NOTIFY_REC_STARTED, null);
        }
        return r;
    }

    /** The shutter button in photo mode: takes a photo and reports it. */
    public synchronized Reply pressShutter() {
        Reply r = takePhoto();
        if (r.state == 0) {
            report(NotifyCode.LINK_NOTIFY_CAPTURE_SUCCESS, null);
        }
        return r;
    }

    /** The mode button: switches the work mode and reports the new family. */
    public synchronized Reply switchMode(int mode) {
        Reply r = setWorkMode(mode);
        if (r.state == 0) {
            report(isVideoMode(mode) ? NotifyCode.LINK_NOTIFY_VIDEO_MODE
                    : isPhotoMode(mode) ? NotifyCode.LINK_NOTIFY_PHOTO_MODE : NotifyCode.LINK_NOTIFY_PLAYBACK_MODE, null);
        }
        return r;
    }

    public synchronized Reply insertCard() {
        Storage s = storages[1];
        if (!s.inserted) {
            s.inserted = true;
            report(NotifyCode.LINK_NOTIFY_CARD_INSERT, null);
        }
        return ok(null);
    }

    /** Pulling the TF card: a recording to it ends without a clip. */
    public synchronized Reply removeCard() {
        Storage s = storages[1];
        if (s.inserted) {
            s.inserted = false;
            if (recording && recordStorage == 1) {
                recording = false;
            }
            report(NotifyCode.LINK_NOTIFY_CARD_REMOVE, null);
        }
        return ok(null);
    }

    /** Battery level (percent) and charger; a change of battery state is reported. */
    public synchronized Reply setBattery(int level, boolean onCharger) {
        int before = batteryState();
        battery = Math.max(0, Math.min(100, level));
        charging = onCharger;
        int after = batteryState();
        if (after != before) {
            report(NotifyCode.LINK_NOTIFY_BATTERY_CHANGE, String.valueOf(after));
        }
        return ok(after);
    }

    /** The power button: reports power-off; the server then stops answering. */
    public synchronized Reply powerOff() {
        if (recording) {
            setRecord(0);
        }
        report(NotifyCode.LINK_NOTIFY_POWER_OFF, null);
        poweredOff = true;
        notifyAll();
        return ok(null);
    }

    private static Reply ok(Object data) {
        return new Reply(StateCode.LINK_STATE_OK, data);
    }

    private static Reply fail(int state) {
        return new Reply(state, null);
    }
}
