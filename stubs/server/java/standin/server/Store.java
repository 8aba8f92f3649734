// Part of the stand-in back end, written for this project: its state and the ways to read it.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.Set;

/**
 * The state: the seed's JSON tree (with "${server}" replaced by the server's URL), changed in place by the
 * endpoints. Tables are top-level arrays of objects with an "id". Feeds and banners refer to rows of the
 * tables, and {@link #expand} turns such a reference into the entry the app reads:
 * <ul>
 * <li>"article": id: the article's list fields (id, title, location, imgUrl1, createDate, timeLast, isFrom,
 * picType 2 for an article and 1 for a media item); with "section": true also its subjectId/subjectName;</li>
 * <li>"subject": id: subjectId and subjectName;</li>
 * <li>"children": [article ids]: childList; "categories": [category ids]: categoryList (id, sortName, picPath);
 * "images": [urls]: imgUrls as [{"imgUrls": url}];</li>
 * <li>every other field is copied as it is and wins over the ones above.</li>
 * </ul>
 */
final class Store {

    private static final Set<String> DIRECTIVES = Set.of("article", "section", "subject", "children", "categories", "images");

    final JsonObject data;
    final String base;
    /** Uploaded files by name, served under /files/NAME. */
    final Map<String, ApiRequest.FilePart> files = new java.util.HashMap<>();

    Store(String seed, String base) {
        this.base = base;
        this.data = JsonParser.parseString(seed.replace("${server}", base)).getAsJsonObject();
    }

    /** A top-level table (created empty when missing). */
    JsonArray table(String name) {
        if (!data.has(name) || !data.get(name).isJsonArray()) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** A top-level object (created empty when missing). */
    JsonObject object(String name) {
        if (!data.has(name) || !data.get(name).isJsonObject()) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    /** The row of the table with this id, or null. */
    JsonObject find(String table, long id) {
        for (JsonElement row : table(table)) {
            JsonObject object = row.getAsJsonObject();
            if (object.has("id") && object.get("id").getAsLong() == id) {
                return object;
            }
        }
        return null;
    }

    JsonObject need(String table, long id) {
        JsonObject row = find(table, id);
        if (row == null) {
            throw new ApiError("没有找到 " + table + " " + id);
        }
        return row;
    }

    /** The next free id of a table. */
    long nextId(String table) {
        long max = 0;
        for (JsonElement row : table(table)) {
            max = Math.max(max, row.getAsJsonObject().get("id").getAsLong());
        }
        return max + 1;
    }

    int pageSize() {
        return data.has("pageSize") ? data.get("pageSize").getAsInt() : 10;
    }

    /** One page (1-based) of the rows: {"totalpage", "count", "list"}. */
    JsonObject page(JsonArray rows, int pageCurrent) {
        int size = pageSize();
        int count = rows.size();
        int page = Math.max(1, pageCurrent);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(count, page * size); i++) {
            list.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalpage", (count + size - 1) / size);
        result.addProperty("count", count);
        result.add("list", list);
        return result;
    }

    /**
     * A feed page as HomeArticleBean / ExampleSection: {"carousel": [...] (page 1 only), "newsList": page}.
     * A missing feed is an empty one.
     */
    JsonObject feed(JsonObject feed, int pageCurrent) {
        JsonArray rows = new JsonArray();
        JsonArray carousel = new JsonArray();
        if (feed != null) {
            if (feed.has("rows")) {
                for (JsonElement row : feed.getAsJsonArray("rows")) {
                    rows.add(expand(row.getAsJsonObject()));
                }
            }
            if (feed.has("carousel") && pageCurrent <= 1) {
                for (JsonElement row : feed.getAsJsonArray("carousel")) {
                    carousel.add(expand(row.getAsJsonObject()));
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("carousel", carousel);
        result.add("newsList", page(rows, pageCurrent));
        return result;
    }

    /** See the class comment. */
    JsonObject expand(JsonObject row) {
        JsonObject entry = new JsonObject();
        if (row.has("article")) {
            JsonObject article = need("articles", row.get("article").getAsLong());
            copy(news(article), entry);
            if (row.has("section") && row.get("section").getAsBoolean() && article.has("subject")) {
                addSubject(entry, article.get("subject").getAsLong());
            }
        }
        if (row.has("subject")) {
            addSubject(entry, row.get("subject").getAsLong());
        }
        if (row.has("children")) {
            JsonArray children = new JsonArray();
            for (JsonElement id : row.getAsJsonArray("children")) {
                children.add(news(need("articles", id.getAsLong())));
            }
            entry.add("childList", children);
        }
        if (row.has("categories")) {
            JsonArray categories = new JsonArray();
            for (JsonElement id : row.getAsJsonArray("categories")) {
                JsonObject category = need("categories", id.getAsLong());
                JsonObject item = new JsonObject();
                item.add("id", category.get("id"));
                item.add("sortName", category.get("sortName"));
                item.add("picPath", category.get("picPath"));
                categories.add(item);
            }
            entry.add("categoryList", categories);
        }
        if (row.has("images")) {
            JsonArray images = new JsonArray();
            for (JsonElement url : row.getAsJsonArray("images")) {
                JsonObject image = new JsonObject();
                image.add("imgUrls", url);
                images.add(image);
            }
            entry.add("imgUrls", images);
        }
        for (Map.Entry<String, JsonElement> field : row.entrySet()) {
            if (!DIRECTIVES.contains(field.getKey())) {
                entry.add(field.getKey(), field.getValue().deepCopy());
            }
        }
        return entry;
    }

    /** An article's fields as CommonNewsBean reads them. */
    JsonObject news(JsonObject article) {
        long id = article.get("id").getAsLong();
        boolean media = "media".equals(text(article, "type"));
        JsonObject news = new JsonObject();
        news.addProperty("id", id);
        news.add("title", article.get("title"));
        news.addProperty("location", article.has("location") ? text(article, "location")
                : base + "/page/articles/" + id + ".html");
        for (String field : new String[]{"imgUrl1", "createDate", "timeLast", "isFrom"}) {
            if (article.has(field)) {
                news.add(field, article.get(field));
            }
        }
        news.addProperty("picType", media ? 1 : 2);
        return news;
    }

    private void addSubject(JsonObject entry, long subjectId) {
        JsonObject subject = need("subjects", subjectId);
        entry.addProperty("subjectId", subjectId);
        entry.add("subjectName", subject.get("name"));
    }

    /**
     * The HTML page for a /page/ path: "TABLE/ID.html" shows that row's title and content (articles,
     * activities, situations, meetings...), "NAME.html" the seed's "pages" entry of that name; else null.
     */
    String page(String path) {
        String name = path.endsWith(".html") ? path.substring(0, path.length() - 5) : path;
        JsonObject row = null;
        int slash = name.indexOf('/');
        if (slash > 0) {
            try {
                row = find(name.substring(0, slash), Long.parseLong(name.substring(slash + 1)));
            } catch (NumberFormatException e) {
                return null;
            }
        } else if (object("pages").has(name)) {
            row = object("pages").getAsJsonObject(name);
        }
        if (row == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(escape(text(row, "title"))).append("</title></head><body><h2>")
                .append(escape(text(row, "title"))).append("</h2>");
        String from = (text(row, "isFrom") + " " + text(row, "createDate")).trim();
        if (!from.isEmpty()) {
            html.append("<p style=\"color:#888\">").append(escape(from)).append("</p>");
        }
        if (row.has("imgUrl1") && !text(row, "imgUrl1").startsWith("snssdk")) {
            html.append("<p><img style=\"width:100%\" src=\"").append(escape(text(row, "imgUrl1"))).append("\"></p>");
        }
        for (String paragraph : text(row, "content").split("\n")) {
            if (!paragraph.isEmpty()) {
                html.append("<p>").append(escape(paragraph)).append("</p>");
            }
        }
        return html.append("</body></html>").toString();
    }

    static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The answer with its "lists" and the highest and lowest id (by the field idField) in them. */
    static JsonObject withRange(JsonObject result, JsonArray list, String idField) {
        long max = 0;
        long min = 0;
        for (JsonElement item : list) {
            long id = item.getAsJsonObject().get(idField).getAsLong();
            max = Math.max(max, id);
            min = min == 0 ? id : Math.min(min, id);
        }
        result.addProperty("max_record_id", max);
        result.addProperty("min_record_id", min);
        result.add("lists", list);
        return result;
    }

    static boolean contains(JsonArray array, long value) {
        if (array != null) {
            for (JsonElement element : array) {
                if (element.getAsLong() == value) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void copy(JsonObject from, JsonObject to) {
        for (Map.Entry<String, JsonElement> field : from.entrySet()) {
            to.add(field.getKey(), field.getValue().deepCopy());
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
