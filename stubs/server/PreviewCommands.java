// Part of the stand-in backend (see StandInServer): the PPT page and what it asks for - the template catalogue and
// its search (1047), a template's / work's page data (1059 / 1061), the generation of a work from the outline
// screen's "key" (/h5/generate, counting the free uses), the user's works (1046 list, 1048 rename/delete, 1068
// export), collections (1062 collect, 1063 list), and the files: a work's .pptx built from its outline, covers.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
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

    static final class Template {
        final String id, fileName, labelName;
        final int pages;
        final AtomicInteger views = new AtomicInteger();

        Template(String id, String fileName, String labelName, int pages, int views) {
            this.id = id;
            this.fileName = fileName;
            this.labelName = labelName;
            this.pages = pages;
            this.views.set(views);
        }

    }

    public static final class Work {
        public final String id, userid, outline, outlineId, taskId, time;
        public volatile String pptName;
        public volatile boolean deleted;
        /** 0 making, 1 made, 2 failed */
        public volatile int status = 1;

        Work(String id, String userid, String pptName, String outline) {
            this.id = id;
            this.userid = userid;
            this.pptName = pptName;
            this.outline = outline;
            this.outlineId = "o" + id;
            this.taskId = "t" + id;
            this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        }
    }

    /** The catalogue: name, label, pages, views. */
    private static final List<Template> TEMPLATES = new ArrayList<>();
    public static final List<Work> WORKS = new CopyOnWriteArrayList<>();
    private static final Map<String, Set<String>> COLLECTED = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_WORK = new AtomicInteger(1);

    static {
        String[][] rows = {{"春节联欢活动策划", "节日庆典", "18"}, {"中秋佳节主题班会", "节日庆典", "15"},
                {"医院护理质量汇报", "医疗医学", "22"}, {"健康知识科普讲座", "医疗医学", "16"},
                {"新品上市营销方案", "营销推广", "20"}, {"品牌推广年度计划", "营销推广", "24"},
                {"年终工作总结汇报", "总结汇报", "25"}, {"季度工作总结汇报", "总结汇报", "19"},
                {"商务合作洽谈方案", "商务办公", "17"}, {"简约商务项目介绍", "商务办公", "21"},
                {"新员工入职培训", "培训教学", "23"}, {"高效学习方法分享", "培训教学", "14"}};
        for (int i = 0; i < rows.length; i++) {
            TEMPLATES.add(new Template(String.valueOf(1001 + i), rows[i][0], rows[i][1],
                    Integer.parseInt(rows[i][2]), 300 + 137 * i));
        }
    }

    static void register() {
        StandInServer.command("1047", PreviewCommands::templates);
        StandInServer.command("1059", PreviewCommands::templatePage);
        StandInServer.command("1061", PreviewCommands::workPage);
        StandInServer.command("1046", PreviewCommands::works);
        StandInServer.command("1048", PreviewCommands::updateWork);
        StandInServer.command("1068", PreviewCommands::exportWork);
        StandInServer.command("1062", PreviewCommands::collect);
        StandInServer.command("1063", PreviewCommands::collections);
        StandInServer.path("/h5/ppt", ex -> ex.bytes("text/html; charset=utf-8", PAGE.getBytes(StandardCharsets.UTF_8)));
        StandInServer.path("/h5/generate", PreviewCommands::generate);
        StandInServer.path("/files/ppt/", PreviewCommands::pptFile);
        StandInServer.path("/files/cover/", ex -> ex.bytes("image/png", png(ex.path().hashCode())));
    }

    /** The user's works, newest first (deleted ones left out). */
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
        return COLLECTED.computeIfAbsent(userid, k -> java.util.Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private static Map<String, Object> templateItem(Template t, String userid) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.id);
        m.put("fileName", t.fileName);
        m.put("cover", "t" + t.id + ".png");
        m.put("coverurl", StandInServer.url() + "/files/cover/t" + t.id + ".png");
        m.put("foldname", "t" + t.id + "/");
        m.put("labelName", t.labelName);
        m.put("browseNum", t.views.get() + "次浏览");
        m.put("sizey", t.pages);
        m.put("status", collected(userid).contains(t.id) ? 1 : 0);
        m.put("fileLink", StandInServer.url() + "/files/ppt/t" + t.id + ".pptx");
        return m;
    }

    private static Map<String, Object> page(List<?> records) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("prefixUrl", StandInServer.url() + "/files/cover/");
        data.put("record", records);
        return data;
    }

    private static <T> List<T> slice(List<T> all, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    /** 1047: templates whose names hold the keywords (and of the label, when given), a page of them. */
    private static void templates(StandInServer.Exchange ex) throws Exception {
        String keywords = ex.str("keywords").trim().toLowerCase(Locale.ROOT);
        String label = ex.str("labelName");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Template t : TEMPLATES) {
            if (t.fileName.toLowerCase(Locale.ROOT).contains(keywords) && (label.isEmpty() || label.equals(t.labelName))) {
                found.add(templateItem(t, ex.userId()));
            }
        }
        ex.chat(200, "success", page(slice(found, num(ex, "pageNo", 1), num(ex, "pageSize", 10))));
    }

    private static Template template(String id) {
        for (Template t : TEMPLATES) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** 1059 (the page of a template): its title, slide titles and file. */
    private static void templatePage(StandInServer.Exchange ex) throws Exception {
        Template t = template(ex.str("templateId"));
        if (t == null) {
            ex.fail("模板不存在");
            return;
        }
        t.views.incrementAndGet();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", t.id);
        data.put("title", t.fileName);
        data.put("pages", List.of(t.fileName, "目录", t.labelName, "谢谢观看"));
        data.put("fileLink", StandInServer.url() + "/files/ppt/t" + t.id + ".pptx");
        ex.chat(200, "success", data);
    }

    private static Work work(String userid, String outlineId, String taskId, String id) {
        for (Work w : WORKS) {
            if (w.userid.equals(userid) && !w.deleted
                    && (w.outlineId.equals(outlineId) || w.taskId.equals(taskId) || w.id.equals(id))) {
                return w;
            }
        }
        return null;
    }

    private static Map<String, Object> workPageData(Work w) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", w.id);
        data.put("title", w.pptName);
        data.put("outlineId", w.outlineId);
        data.put("taskId", w.taskId);
        List<String> pages = new ArrayList<>();
        for (Slide s : slides(w.pptName, w.outline)) {
            pages.add(s.title);
        }
        data.put("pages", pages);
        data.put("fileLink", StandInServer.url() + "/files/ppt/w" + w.id + ".pptx");
        return data;
    }

    /** 1061 (the page of a work): the sender's work of that outline / task. */
    private static void workPage(StandInServer.Exchange ex) throws Exception {
        Work w = work(ex.userId(), ex.str("outlineId"), ex.str("taskId"), null);
        if (w == null) {
            ex.fail("作品不存在");
            return;
        }
        ex.chat(200, "success", workPageData(w));
    }

    /**
     * /h5/generate: the page sends the outline screen's key (JSON: userid, title, mainIdea, outline); a user without
     * VIP has AccountCommands.FREE_USES generations (trial kind "ppt"), then gets "次数已用完". The work is stored as made.
     */
    private static void generate(StandInServer.Exchange ex) throws Exception {
        JsonObject key = JsonParser.parseString(ex.body).getAsJsonObject();
        State.User u = State.user(text(key, "userid"));
        Map<String, Object> answer = new LinkedHashMap<>();
        String outline = text(key, "outline").trim();
        String name = text(key, "title").isEmpty() ? text(key, "mainIdea") : text(key, "title");
        if (u == null) {
            answer.put("code", 401);
            answer.put("message", "用户id不存在");
        } else if (outline.isEmpty() || name.isEmpty()) {
            answer.put("code", 400);
            answer.put("message", "大纲内容为空");
        } else if (!vip(u) && State.trialsUsed(u.userid, "ppt") >= AccountCommands.FREE_USES) {
            answer.put("code", 403);
            answer.put("message", "次数已用完");
        } else {
            if (!vip(u)) {
                State.useTrial(u.userid, "ppt");
            }
            Work w = new Work(String.valueOf(NEXT_WORK.getAndIncrement()), u.userid, name, outline);
            WORKS.add(w);
            answer.put("code", 200);
            answer.put("message", "生成成功");
            answer.put("data", workPageData(w));
        }
        ex.json(answer);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** 1046: the sender's works, a page of them. */
    private static void works(StandInServer.Exchange ex) throws Exception {
        if (ex.user() == null) {
            ex.fail("用户id不存在");
            return;
        }
        List<Map<String, Object>> records = new ArrayList<>();
        for (Work w : slice(worksOf(ex.userId()), num(ex, "pageNo", 1), num(ex, "pageSize", 20))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", w.id);
            m.put("pptName", w.pptName);
            m.put("time", w.time);
            m.put("cover", "w" + w.id + ".png");
            m.put("status", w.status);
            m.put("outlineId", w.outlineId);
            m.put("taskId", w.taskId);
            records.add(m);
        }
        ex.chat(200, "success", page(records));
    }

    /** 1048: renames (pptName) or deletes (delFlag "1") one of the sender's works. */
    private static void updateWork(StandInServer.Exchange ex) throws Exception {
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
    }

    /** 1068: the download URL of one of a VIP sender's works. */
    private static void exportWork(StandInServer.Exchange ex) throws Exception {
        State.User u = ex.user();
        Work w = u == null ? null : work(u.userid, ex.str("outlineId"), null, null);
        if (w == null) {
            ex.fail("作品不存在");
        } else if (!vip(u)) {
            ex.fail("当前功能需要开通会员使用");
        } else {
            ex.chat(200, "success", Map.of("url", StandInServer.url() + "/files/ppt/w" + w.id + ".pptx"));
        }
    }

    /** 1062: collects (status 1) or lets go (0) a template for the sender. */
    private static void collect(StandInServer.Exchange ex) throws Exception {
        Template t = template(ex.str("templateId"));
        if (ex.user() == null || t == null) {
            ex.fail(ex.user() == null ? "用户id不存在" : "模板不存在");
            return;
        }
        int status = num(ex, "status", 1);
        if (status == 1) {
            collected(ex.userId()).add(t.id);
        } else {
            collected(ex.userId()).remove(t.id);
        }
        ex.chat(200, "success", Map.of("status", status));
    }

    /** 1063: the sender's collected templates, a page of them. */
    private static void collections(StandInServer.Exchange ex) throws Exception {
        if (ex.user() == null) {
            ex.fail("用户id不存在");
            return;
        }
        List<Map<String, Object>> records = new ArrayList<>();
        for (String id : new ArrayList<>(collected(ex.userId()))) {
            records.add(templateItem(template(id), ex.userId()));
        }
        ex.chat(200, "success", page(slice(records, num(ex, "pageNo", 1), num(ex, "pageSize", 20))));
    }

    // ---- files ----

    static final class Slide {
        final String title;
        final List<String> lines = new ArrayList<>();

        Slide(String title) {
            this.title = title;
        }
    }

    /** A title slide, then one slide per heading of the markdown outline with its "-" items as lines. */
    static List<Slide> slides(String title, String outline) {
        List<Slide> slides = new ArrayList<>();
        slides.add(new Slide(title));
        for (String raw : outline.split("\n")) {
            String line = raw.trim();
            if (line.startsWith("#")) {
                String heading = line.replaceFirst("^#+\\s*", "");
                if (!heading.isEmpty() && !(slides.size() == 1 && heading.equals(title))) {
                    slides.add(new Slide(heading));
                }
            } else if (line.startsWith("-") && line.length() > 1) {
                slides.get(slides.size() - 1).lines.add(line.substring(1).trim());
            }
        }
        return slides;
    }

    /** /files/ppt/w<id>.pptx (a work, from its outline) or t<id>.pptx (a template). */
    private static void pptFile(StandInServer.Exchange ex) throws Exception {
        String name = ex.path().substring("/files/ppt/".length()).replace(".pptx", "");
        List<Slide> slides = null;
        if (name.startsWith("w")) {
            for (Work w : WORKS) {
                if (w.id.equals(name.substring(1)) && !w.deleted) {
                    slides = slides(w.pptName, w.outline);
                }
            }
        } else if (name.startsWith("t") && template(name.substring(1)) != null) {
            Template t = template(name.substring(1));
            slides = slides(t.fileName, "## 目录\n## " + t.labelName + "\n## 谢谢观看");
        }
        if (slides == null) {
            throw new java.io.FileNotFoundException(ex.path());
        }
        ex.bytes("application/vnd.openxmlformats-officedocument.presentationml.presentation", pptx(slides));
    }

    private static final String NS = " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\""
            + " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\""
            + " xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\"";
    private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n";
    private static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";
    private static final String TYPE = "application/vnd.openxmlformats-officedocument.";
    private static final String EMPTY_TREE = "<p:nvGrpSpPr><p:cNvPr id=\"1\" name=\"\"/><p:cNvGrpSpPr/><p:nvPr/></p:nvGrpSpPr><p:grpSpPr/>";

    private static String rels(String... targets) {
        StringBuilder sb = new StringBuilder(HEAD + "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">");
        for (int i = 0; i < targets.length; i += 2) {
            sb.append("<Relationship Id=\"rId").append(i / 2 + 1).append("\" Type=\"").append(REL).append(targets[i])
                    .append("\" Target=\"").append(targets[i + 1]).append("\"/>");
        }
        return sb.append("</Relationships>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String textBox(int id, int y, int height, int size, List<String> paragraphs) {
        StringBuilder sb = new StringBuilder("<p:sp><p:nvSpPr><p:cNvPr id=\"" + id + "\" name=\"Text " + id + "\"/>"
                + "<p:cNvSpPr txBox=\"1\"/><p:nvPr/></p:nvSpPr><p:spPr><a:xfrm><a:off x=\"609600\" y=\"" + y + "\"/>"
                + "<a:ext cx=\"10972800\" cy=\"" + height + "\"/></a:xfrm><a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom>"
                + "</p:spPr><p:txBody><a:bodyPr wrap=\"square\"/><a:lstStyle/>");
        for (String p : paragraphs) {
            sb.append("<a:p><a:r><a:rPr lang=\"zh-CN\" sz=\"").append(size).append("\"/><a:t>").append(esc(p)).append("</a:t></a:r></a:p>");
        }
        if (paragraphs.isEmpty()) {
            sb.append("<a:p/>");
        }
        return sb.append("</p:txBody></p:sp>").toString();
    }

    /** A .pptx (Office Open XML) of the slides: one master, one layout, a theme, a title and a text box per slide. */
    static byte[] pptx(List<Slide> slides) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            StringBuilder types = new StringBuilder(HEAD + "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                    + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                    + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                    + "<Override PartName=\"/ppt/presentation.xml\" ContentType=\"" + TYPE + "presentationml.presentation.main+xml\"/>"
                    + "<Override PartName=\"/ppt/slideMasters/slideMaster1.xml\" ContentType=\"" + TYPE + "presentationml.slideMaster+xml\"/>"
                    + "<Override PartName=\"/ppt/slideLayouts/slideLayout1.xml\" ContentType=\"" + TYPE + "presentationml.slideLayout+xml\"/>"
                    + "<Override PartName=\"/ppt/theme/theme1.xml\" ContentType=\"" + TYPE + "theme+xml\"/>");
            List<String> presRels = new ArrayList<>(List.of("slideMaster", "slideMasters/slideMaster1.xml", "theme", "theme/theme1.xml"));
            StringBuilder ids = new StringBuilder();
            for (int i = 1; i <= slides.size(); i++) {
                Slide s = slides.get(i - 1);
                types.append("<Override PartName=\"/ppt/slides/slide").append(i).append(".xml\" ContentType=\"").append(TYPE)
                        .append("presentationml.slide+xml\"/>");
                presRels.add("slide");
                presRels.add("slides/slide" + i + ".xml");
                ids.append("<p:sldId id=\"").append(255 + i).append("\" r:id=\"rId").append(2 + i).append("\"/>");
                put(zip, "ppt/slides/slide" + i + ".xml", HEAD + "<p:sld" + NS + "><p:cSld><p:spTree>" + EMPTY_TREE
                        + textBox(2, i == 1 ? 2286000 : 457200, 1143000, i == 1 ? 4400 : 3200, List.of(s.title))
                        + textBox(3, i == 1 ? 3657600 : 1828800, 4572000, 2000, s.lines)
                        + "</p:spTree></p:cSld><p:clrMapOvr><a:masterClrMapping/></p:clrMapOvr></p:sld>");
                put(zip, "ppt/slides/_rels/slide" + i + ".xml.rels", rels("slideLayout", "../slideLayouts/slideLayout1.xml"));
            }
            put(zip, "[Content_Types].xml", types.append("</Types>").toString());
            put(zip, "_rels/.rels", rels("officeDocument", "ppt/presentation.xml"));
            put(zip, "ppt/presentation.xml", HEAD + "<p:presentation" + NS + "><p:sldMasterIdLst><p:sldMasterId id=\"2147483648\" r:id=\"rId1\"/>"
                    + "</p:sldMasterIdLst><p:sldIdLst>" + ids + "</p:sldIdLst><p:sldSz cx=\"12192000\" cy=\"6858000\"/>"
                    + "<p:notesSz cx=\"6858000\" cy=\"9144000\"/></p:presentation>");
            put(zip, "ppt/_rels/presentation.xml.rels", rels(presRels.toArray(new String[0])));
            put(zip, "ppt/slideMasters/slideMaster1.xml", HEAD + "<p:sldMaster" + NS + "><p:cSld><p:spTree>" + EMPTY_TREE
                    + "</p:spTree></p:cSld><p:clrMap bg1=\"lt1\" tx1=\"dk1\" bg2=\"lt2\" tx2=\"dk2\" accent1=\"accent1\" accent2=\"accent2\""
                    + " accent3=\"accent3\" accent4=\"accent4\" accent5=\"accent5\" accent6=\"accent6\" hlink=\"hlink\" folHlink=\"folHlink\"/>"
                    + "<p:sldLayoutIdLst><p:sldLayoutId id=\"2147483649\" r:id=\"rId1\"/></p:sldLayoutIdLst></p:sldMaster>");
            put(zip, "ppt/slideMasters/_rels/slideMaster1.xml.rels", rels("slideLayout", "../slideLayouts/slideLayout1.xml", "theme", "../theme/theme1.xml"));
            put(zip, "ppt/slideLayouts/slideLayout1.xml", HEAD + "<p:sldLayout" + NS + "><p:cSld><p:spTree>" + EMPTY_TREE
                    + "</p:spTree></p:cSld><p:clrMapOvr><a:masterClrMapping/></p:clrMapOvr></p:sldLayout>");
            put(zip, "ppt/slideLayouts/_rels/slideLayout1.xml.rels", rels("slideMaster", "../slideMasters/slideMaster1.xml"));
            put(zip, "ppt/theme/theme1.xml", theme());
        }
        return bytes.toByteArray();
    }

    private static String theme() {
        StringBuilder colors = new StringBuilder("<a:dk1><a:srgbClr val=\"000000\"/></a:dk1><a:lt1><a:srgbClr val=\"FFFFFF\"/></a:lt1>"
                + "<a:dk2><a:srgbClr val=\"1F2D3D\"/></a:dk2><a:lt2><a:srgbClr val=\"EEF1F6\"/></a:lt2>");
        String[] accents = {"3A6FF7", "ED7D31", "A5A5A5", "FFC000", "5B9BD5", "70AD47"};
        for (int i = 0; i < accents.length; i++) {
            colors.append("<a:accent").append(i + 1).append("><a:srgbClr val=\"").append(accents[i]).append("\"/></a:accent").append(i + 1).append('>');
        }
        colors.append("<a:hlink><a:srgbClr val=\"0563C1\"/></a:hlink><a:folHlink><a:srgbClr val=\"954F72\"/></a:folHlink>");
        String font = "<a:latin typeface=\"Calibri\"/><a:ea typeface=\"\"/><a:cs typeface=\"\"/>";
        String fill = "<a:solidFill><a:schemeClr val=\"phClr\"/></a:solidFill>";
        return HEAD + "<a:theme xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" name=\"Office\"><a:themeElements>"
                + "<a:clrScheme name=\"Office\">" + colors + "</a:clrScheme><a:fontScheme name=\"Office\"><a:majorFont>" + font
                + "</a:majorFont><a:minorFont>" + font + "</a:minorFont></a:fontScheme><a:fmtScheme name=\"Office\"><a:fillStyleLst>"
                + fill.repeat(3) + "</a:fillStyleLst><a:lnStyleLst>" + ("<a:ln w=\"9525\">" + fill + "</a:ln>").repeat(3)
                + "</a:lnStyleLst><a:effectStyleLst>" + "<a:effectStyle><a:effectLst/></a:effectStyle>".repeat(3)
                + "</a:effectStyleLst><a:bgFillStyleLst>" + fill.repeat(3) + "</a:bgFillStyleLst></a:fmtScheme></a:themeElements></a:theme>";
    }

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    /** A 160x90 PNG in one colour taken from seed. */
    static byte[] png(int seed) {
        int w = 160, h = 90;
        byte[] rgb = {(byte) (80 + (seed & 0x7F)), (byte) (80 + ((seed >> 8) & 0x7F)), (byte) (120 + ((seed >> 16) & 0x7F))};
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = rgb[0];
                raw[i++] = rgb[1];
                raw[i++] = rgb[2];
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length];
        byte[] idat = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The PPT page: asks the app for its data (trans_obj.loadJosn), fetches it from the server and shows the slides. */
    private static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>PPT</title></head><body><div id=\"s\"></div><script>\n"
            + "var type=new URLSearchParams(location.search).get('type')||'1',info=null;\n"
            + "function esc(t){return String(t).replace(/[&<>]/g,function(c){return {'&':'&amp;','<':'&lt;','>':'&gt;'}[c];});}\n"
            + "function show(d){info=d;var h='<h2>'+esc(d.title)+'</h2>';(d.pages||[]).forEach(function(p,i){"
            + "h+='<section><h3>'+(i+1)+'. '+esc(p)+'</h3></section>';});document.getElementById('s').innerHTML=h;}\n"
            + "function post(url,body,cb){var x=new XMLHttpRequest();x.open('POST',url);"
            + "x.onload=function(){cb(JSON.parse(x.responseText));};x.send(body);}\n"
            + "function loaded(r){if(r.code==200)show(r.data);trans_obj.loadSuccess(r.code,r.message);}\n"
            + "function getPreviewJSON(d){post('/aippt/api/c=1059&v=4&a=andpptsq',d,loaded);}\n"
            + "function previewWorkID(d){post('/aippt/api/c=1061&v=4&a=andpptsq',d,loaded);}\n"
            + "function sendUserInfo(k){post('/h5/generate',k,function(r){if(r.code==200)show(r.data);trans_obj.endFlow(r.code,r.message);});}\n"
            + "function startDownload(){if(info)trans_obj.startDownload(info.fileLink);else trans_obj.error(404,'no ppt');}\n"
            + "function executiveEdit(){document.getElementById('s').contentEditable=true;}\n"
            + "trans_obj.loadJosn(type);\n</script></body></html>";
}
