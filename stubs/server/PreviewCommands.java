// Part of the stand-in backend (see StandInServer): the PPT page and its data - template catalogue/search (1047),
// page data (1059 template, 1061 work), generation from the outline screen's key (/h5/generate), works (1046, 1048,
// 1068), collections (1062, 1063) and the files (a .pptx built from a work's outline, covers).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class PreviewCommands {
    private PreviewCommands() {
    }

    public static final class Work {
        public final String id, userid, outline, outlineId, taskId, time;
        public volatile String pptName;
        volatile boolean deleted;

        Work(String id, String userid, String pptName, String outline) {
            this.id = id;
            this.userid = userid;
            this.pptName = pptName;
            this.outline = outline;
            outlineId = "o" + id;
            taskId = "t" + id;
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        }
    }

    private static final String[][] TEMPLATES = {{"春节联欢活动策划", "节日庆典", "18"}, {"中秋佳节主题班会", "节日庆典", "15"},
            {"医院护理质量汇报", "医疗医学", "22"}, {"健康知识科普讲座", "医疗医学", "16"}, {"新品上市营销方案", "营销推广", "20"},
            {"品牌推广年度计划", "营销推广", "24"}, {"年终工作总结汇报", "总结汇报", "25"}, {"季度工作总结汇报", "总结汇报", "19"},
            {"商务合作洽谈方案", "商务办公", "17"}, {"简约商务项目介绍", "商务办公", "21"}, {"新员工入职培训", "培训教学", "23"},
            {"高效学习方法分享", "培训教学", "14"}};
    private static final Map<String, AtomicInteger> VIEWS = new ConcurrentHashMap<>();
    private static final List<Work> WORKS = new CopyOnWriteArrayList<>();
    private static final Map<String, Set<String>> COLLECTED = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_WORK = new AtomicInteger(1);

    static void register() {
        StandInServer.command("1047", PreviewCommands::templates);
        StandInServer.command("1059", ex -> {
            String[] t = template(ex.str("templateId"));
            if (t == null) {
                ex.fail("模板不存在");
                return;
            }
            views(ex.str("templateId")).incrementAndGet();
            ex.chat(200, "success", pageData(ex.str("templateId"), t[0] + "PPT模板", slides(t[0] + "PPT模板", templateOutline(t)), "t"));
        });
        StandInServer.command("1061", ex -> {
            Work w = work(ex.userId(), ex.str("outlineId"), ex.str("taskId"), null);
            if (w == null) {
                ex.fail("作品不存在");
            } else {
                ex.chat(200, "success", pageData(w.id, w.pptName, slides(w.pptName, w.outline), "w"));
            }
        });
        StandInServer.command("1046", PreviewCommands::works);
        StandInServer.command("1048", ex -> {
            Work w = work(ex.userId(), null, null, ex.str("id"));
            if (w == null) {
                ex.fail("作品不存在");
                return;
            }
            if ("1".equals(ex.str("delFlag"))) {
                w.deleted = true;
            } else if (!ex.str("pptName").trim().isEmpty()) {
                w.pptName = ex.str("pptName").trim();
            }
            ex.chat(200, "success", null);
        });
        StandInServer.command("1068", ex -> {
            State.User u = ex.user();
            Work w = u == null ? null : work(u.userid, ex.str("outlineId"), null, null);
            if (w == null || !vip(u)) {
                ex.fail(w == null ? "作品不存在" : "当前功能需要开通会员使用");
            } else {
                ex.chat(200, "success", Map.of("url", StandInServer.url() + "/files/ppt/w" + w.id + ".pptx"));
            }
        });
        StandInServer.command("1062", ex -> {
            if (ex.user() == null || template(ex.str("templateId")) == null) {
                ex.fail(ex.user() == null ? "用户id不存在" : "模板不存在");
                return;
            }
            int status = num(ex, "status", 1);
            if (status == 1) {
                collected(ex.userId()).add(ex.str("templateId"));
            } else {
                collected(ex.userId()).remove(ex.str("templateId"));
            }
            ex.chat(200, "success", Map.of("status", status));
        });
        StandInServer.command("1063", ex -> {
            List<Map<String, Object>> records = new ArrayList<>();
            for (String id : new ArrayList<>(collected(ex.userId()))) {
                records.add(templateItem(id, ex.userId()));
            }
            answerPage(ex, records, 20);
        });
        StandInServer.path("/h5/ppt", ex -> ex.bytes("text/html; charset=utf-8", PAGE.getBytes(StandardCharsets.UTF_8)));
        StandInServer.path("/h5/generate", PreviewCommands::generate);
        StandInServer.path("/files/ppt/", PreviewCommands::pptFile);
        StandInServer.path("/files/cover/", ex -> ex.bytes("image/png", png(ex.path().hashCode())));
    }

    public static List<Work> worksOf(String userid) {
        List<Work> list = new ArrayList<>();
        for (Work w : WORKS) {
            if (w.userid.equals(userid) && !w.deleted) {
                list.add(0, w);
            }
        }
        return list;
    }

    private static boolean vip(State.User u) {
        return u.vipEnd > System.currentTimeMillis() / 1000;
    }

    private static int num(StandInServer.Exchange ex, String key, int dflt) {
        JsonElement e = ex.param.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? dflt : (int) e.getAsDouble();
    }

    private static Set<String> collected(String userid) {
        return COLLECTED.computeIfAbsent(userid, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private static AtomicInteger views(String id) {
        return VIEWS.computeIfAbsent(id, k -> new AtomicInteger());
    }

    private static String[] template(String id) {
        int i = id.matches("\\d+") ? Integer.parseInt(id) - 1001 : -1;
        return i >= 0 && i < TEMPLATES.length ? TEMPLATES[i] : null;
    }

    private static String templateOutline(String[] t) {
        return "## 目录\n## " + t[1] + "\n## 谢谢观看";
    }

    private static Map<String, Object> templateItem(String id, String userid) {
        String[] t = template(id);
        String url = StandInServer.url();
        return Map.of("id", id, "fileName", t[0] + "PPT模板", "cover", "t" + id + ".png", "coverurl", url + "/files/cover/t" + id + ".png",
                "foldname", "t" + id + "/", "labelName", t[1], "browseNum", views(id).get() + "次浏览", "sizey", Integer.parseInt(t[2]),
                "status", collected(userid).contains(id) ? 1 : 0, "fileLink", url + "/files/ppt/t" + id + ".pptx");
    }

    private static void answerPage(StandInServer.Exchange ex, List<?> all, int size) throws Exception {
        if (ex.user() == null && !"1047".equals(ex.cmd)) {
            ex.fail("用户id不存在");
            return;
        }
        int pageSize = num(ex, "pageSize", size), from = Math.max(0, (num(ex, "pageNo", 1) - 1) * pageSize);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("prefixUrl", StandInServer.url() + "/files/cover/");
        data.put("record", from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + pageSize)));
        ex.chat(200, "success", data);
    }

    private static void templates(StandInServer.Exchange ex) throws Exception {
        String keywords = ex.str("keywords").trim(), label = ex.str("labelName");
        List<Map<String, Object>> found = new ArrayList<>();
        for (int i = 0; i < TEMPLATES.length; i++) {
            if ((TEMPLATES[i][0] + "PPT模板").contains(keywords) && (label.isEmpty() || label.equals(TEMPLATES[i][1]))) {
                found.add(templateItem(String.valueOf(1001 + i), ex.userId()));
            }
        }
        answerPage(ex, found, 10);
    }

    private static Work work(String userid, String outlineId, String taskId, String id) {
        for (Work w : WORKS) {
            if (w.userid.equals(userid) && !w.deleted && (w.outlineId.equals(outlineId) || w.taskId.equals(taskId) || w.id.equals(id))) {
                return w;
            }
        }
        return null;
    }

    private static Map<String, Object> pageData(String id, String title, List<String[]> slides, String kind) {
        List<String> pages = new ArrayList<>();
        slides.forEach(s -> pages.add(s[0]));
        return Map.of("id", id, "title", title, "pages", pages, "fileLink", StandInServer.url() + "/files/ppt/" + kind + id + ".pptx");
    }

    private static void generate(StandInServer.Exchange ex) throws Exception {
        JsonObject key = JsonParser.parseString(ex.body).getAsJsonObject();
        State.User u = State.user(text(key, "userid"));
        String outline = text(key, "outline").trim(), name = text(key, "title").isEmpty() ? text(key, "mainIdea") : text(key, "title");
        Map<String, Object> answer = new LinkedHashMap<>();
        int code = u == null ? 401 : outline.isEmpty() || name.isEmpty() ? 400
                : !vip(u) && State.trialsUsed(u.userid, "ppt") >= AccountCommands.FREE_USES ? 403 : 200;
        answer.put("code", code);
        answer.put("message", code == 401 ? "用户id不存在" : code == 400 ? "大纲内容为空" : code == 403 ? "次数已用完" : "生成成功");
        if (code == 200) {
            if (!vip(u)) {
                State.useTrial(u.userid, "ppt");
            }
            Work w = new Work(String.valueOf(NEXT_WORK.getAndIncrement()), u.userid, name, outline);
            WORKS.add(w);
            answer.put("data", pageData(w.id, name, slides(name, outline), "w"));
        }
        ex.json(answer);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void works(StandInServer.Exchange ex) throws Exception {
        List<Map<String, Object>> records = new ArrayList<>();
        for (Work w : worksOf(ex.userId())) {
            records.add(Map.of("id", w.id, "pptName", w.pptName, "time", w.time, "cover", "w" + w.id + ".png", "status", 1,
                    "outlineId", w.outlineId, "taskId", w.taskId));
        }
        answerPage(ex, records, 20);
    }

    static List<String[]> slides(String title, String outline) {
        List<List<String>> slides = new ArrayList<>(List.of(new ArrayList<>(List.of(title))));
        for (String raw : outline.split("\n")) {
            String line = raw.trim();
            if (line.startsWith("#")) {
                String heading = line.replaceFirst("^#+\\s*", "");
                if (!heading.isEmpty() && !(slides.size() == 1 && heading.equals(title))) {
                    slides.add(new ArrayList<>(List.of(heading)));
                }
            } else if (line.startsWith("-") && line.length() > 1) {
                slides.get(slides.size() - 1).add(line.substring(1).trim());
            }
        }
        List<String[]> out = new ArrayList<>();
        slides.forEach(s -> out.add(s.toArray(new String[0])));
        return out;
    }

    private static void pptFile(StandInServer.Exchange ex) throws Exception {
        String name = ex.path().substring("/files/ppt/".length()).replace(".pptx", "");
        List<String[]> slides = null;
        for (Work w : WORKS) {
            if (name.equals("w" + w.id) && !w.deleted) {
                slides = slides(w.pptName, w.outline);
            }
        }
        String[] t = name.startsWith("t") ? template(name.substring(1)) : null;
        if (t != null) {
            slides = slides(t[0], templateOutline(t));
        }
        if (slides == null) {
            throw new java.io.FileNotFoundException(ex.path());
        }
        ex.bytes("application/vnd.openxmlformats-officedocument.presentationml.presentation", pptx(slides));
    }

    private static final String NS = " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" xmlns:r=\"http://schemas."
            + "openxmlformats.org/officeDocument/2006/relationships\" xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\"";
    private static final String CT = "application/vnd.openxmlformats-officedocument.";
    private static final String TREE = "<p:cSld><p:spTree><p:nvGrpSpPr><p:cNvPr id=\"1\" name=\"\"/><p:cNvGrpSpPr/><p:nvPr/></p:nvGrpSpPr><p:grpSpPr/>";

    private static String rels(String... typeTarget) {
        StringBuilder sb = new StringBuilder("<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">");
        for (int i = 0; i < typeTarget.length; i += 2) {
            sb.append("<Relationship Id=\"rId").append(i / 2 + 1).append("\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/")
                    .append(typeTarget[i]).append("\" Target=\"").append(typeTarget[i + 1]).append("\"/>");
        }
        return sb.append("</Relationships>").toString();
    }

    private static String textBox(int id, int y, int size, String[] lines, int from, int to) {
        StringBuilder sb = new StringBuilder("<p:sp><p:nvSpPr><p:cNvPr id=\"" + id + "\" name=\"T" + id + "\"/><p:cNvSpPr txBox=\"1\"/><p:nvPr/>"
                + "</p:nvSpPr><p:spPr><a:xfrm><a:off x=\"609600\" y=\"" + y + "\"/><a:ext cx=\"10972800\" cy=\"1143000\"/></a:xfrm>"
                + "<a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom></p:spPr><p:txBody><a:bodyPr/><a:lstStyle/>");
        for (int i = from; i < to; i++) {
            sb.append("<a:p><a:r><a:rPr lang=\"zh-CN\" sz=\"").append(size).append("\"/><a:t>")
                    .append(lines[i].replace("&", "&amp;").replace("<", "&lt;")).append("</a:t></a:r></a:p>");
        }
        return sb.append(from == to ? "<a:p/>" : "").append("</p:txBody></p:sp>").toString();
    }

    static byte[] pptx(List<String[]> slides) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            StringBuilder types = new StringBuilder("<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                    + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                    + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>");
            String[][] parts = {{"presentation", "presentationml.presentation.main"}, {"slideMasters/slideMaster1", "presentationml.slideMaster"},
                    {"slideLayouts/slideLayout1", "presentationml.slideLayout"}, {"theme/theme1", "theme"}};
            for (String[] p : parts) {
                types.append("<Override PartName=\"/ppt/").append(p[0]).append(".xml\" ContentType=\"").append(CT).append(p[1]).append("+xml\"/>");
            }
            List<String> presRels = new ArrayList<>(List.of("slideMaster", "slideMasters/slideMaster1.xml", "theme", "theme/theme1.xml"));
            StringBuilder ids = new StringBuilder();
            for (int i = 1; i <= slides.size(); i++) {
                String[] s = slides.get(i - 1);
                types.append("<Override PartName=\"/ppt/slides/slide").append(i).append(".xml\" ContentType=\"").append(CT).append("presentationml.slide+xml\"/>");
                presRels.addAll(List.of("slide", "slides/slide" + i + ".xml"));
                ids.append("<p:sldId id=\"").append(255 + i).append("\" r:id=\"rId").append(2 + i).append("\"/>");
                put(zip, "ppt/slides/slide" + i + ".xml", "<p:sld" + NS + ">" + TREE + textBox(2, 457200, 3600, s, 0, 1)
                        + textBox(3, 1828800, 2000, s, 1, s.length) + "</p:spTree></p:cSld></p:sld>");
                put(zip, "ppt/slides/_rels/slide" + i + ".xml.rels", rels("slideLayout", "../slideLayouts/slideLayout1.xml"));
            }
            put(zip, "[Content_Types].xml", types.append("</Types>").toString());
            put(zip, "_rels/.rels", rels("officeDocument", "ppt/presentation.xml"));
            put(zip, "ppt/presentation.xml", "<p:presentation" + NS + "><p:sldMasterIdLst><p:sldMasterId id=\"2147483648\" r:id=\"rId1\"/>"
                    + "</p:sldMasterIdLst><p:sldIdLst>" + ids + "</p:sldIdLst><p:sldSz cx=\"12192000\" cy=\"6858000\"/>"
                    + "<p:notesSz cx=\"6858000\" cy=\"9144000\"/></p:presentation>");
            put(zip, "ppt/_rels/presentation.xml.rels", rels(presRels.toArray(new String[0])));
            StringBuilder map = new StringBuilder("<p:clrMap bg1=\"lt1\" tx1=\"dk1\" bg2=\"lt2\" tx2=\"dk2\" hlink=\"hlink\" folHlink=\"folHlink\"");
            StringBuilder colors = new StringBuilder();
            String[] names = {"dk1", "lt1", "dk2", "lt2", "accent1", "accent2", "accent3", "accent4", "accent5", "accent6", "hlink", "folHlink"};
            String[] rgb = {"000000", "FFFFFF", "1F2D3D", "EEF1F6", "3A6FF7", "ED7D31", "A5A5A5", "FFC000", "5B9BD5", "70AD47", "0563C1", "954F72"};
            for (int i = 0; i < names.length; i++) {
                colors.append("<a:").append(names[i]).append("><a:srgbClr val=\"").append(rgb[i]).append("\"/></a:").append(names[i]).append('>');
                if (names[i].startsWith("accent")) {
                    map.append(' ').append(names[i]).append("=\"").append(names[i]).append('"');
                }
            }
            put(zip, "ppt/slideMasters/slideMaster1.xml", "<p:sldMaster" + NS + ">" + TREE + "</p:spTree></p:cSld>" + map
                    + "/><p:sldLayoutIdLst><p:sldLayoutId id=\"2147483649\" r:id=\"rId1\"/></p:sldLayoutIdLst></p:sldMaster>");
            put(zip, "ppt/slideMasters/_rels/slideMaster1.xml.rels", rels("slideLayout", "../slideLayouts/slideLayout1.xml", "theme", "../theme/theme1.xml"));
            put(zip, "ppt/slideLayouts/slideLayout1.xml", "<p:sldLayout" + NS + ">" + TREE + "</p:spTree></p:cSld></p:sldLayout>");
            put(zip, "ppt/slideLayouts/_rels/slideLayout1.xml.rels", rels("slideMaster", "../slideMasters/slideMaster1.xml"));
            String font = "<a:latin typeface=\"Calibri\"/><a:ea typeface=\"\"/><a:cs typeface=\"\"/>";
            String fill = "<a:solidFill><a:schemeClr val=\"phClr\"/></a:solidFill>";
            put(zip, "ppt/theme/theme1.xml", "<a:theme xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" name=\"T\"><a:themeElements>"
                    + "<a:clrScheme name=\"T\">" + colors + "</a:clrScheme><a:fontScheme name=\"T\"><a:majorFont>" + font + "</a:majorFont><a:minorFont>"
                    + font + "</a:minorFont></a:fontScheme><a:fmtScheme name=\"T\"><a:fillStyleLst>" + fill.repeat(3) + "</a:fillStyleLst><a:lnStyleLst>"
                    + ("<a:ln>" + fill + "</a:ln>").repeat(3) + "</a:lnStyleLst><a:effectStyleLst>" + "<a:effectStyle><a:effectLst/></a:effectStyle>".repeat(3)
                    + "</a:effectStyleLst><a:bgFillStyleLst>" + fill.repeat(3) + "</a:bgFillStyleLst></a:fmtScheme></a:themeElements></a:theme>");
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, String xml) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n" + xml).getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    static byte[] png(int seed) {
        byte[] raw = new byte[90 * 481];
        for (int i = 0; i < raw.length; i++) {
            int x = i % 481;
            raw[i] = x == 0 ? 0 : (byte) (seed >> (8 * ((x - 1) % 3)) | 0x80);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(160).putInt(90).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", Arrays.copyOf(buf, deflater.deflate(buf)));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><div id=\"s\"></div><script>\n"
            + "var info=null;function post(u,b,cb){var x=new XMLHttpRequest();x.open('POST',u);x.onload=function(){cb(JSON.parse(x.responseText));};x.send(b);}\n"
            + "function show(d){info=d;var s=document.getElementById('s');s.innerHTML='';[d.title].concat(d.pages).forEach(function(p){"
            + "var h=document.createElement('h3');h.textContent=p;s.appendChild(h);});}\n"
            + "function loaded(r){if(r.code==200)show(r.data);trans_obj.loadSuccess(r.code,r.message);}\n"
            + "function getPreviewJSON(d){post('/aippt/api/c=1059&v=4&a=andpptsq',d,loaded);}\n"
            + "function previewWorkID(d){post('/aippt/api/c=1061&v=4&a=andpptsq',d,loaded);}\n"
            + "function sendUserInfo(k){post('/h5/generate',k,function(r){if(r.code==200)show(r.data);trans_obj.endFlow(r.code,r.message);});}\n"
            + "function startDownload(){if(info)trans_obj.startDownload(info.fileLink);else trans_obj.error(404,'no ppt');}\n"
            + "function executiveEdit(){document.getElementById('s').contentEditable=true;}\n"
            + "trans_obj.loadJosn(new URLSearchParams(location.search).get('type'));\n</script></body></html>";
}
